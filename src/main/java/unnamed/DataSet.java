package unnamed;

import java.util.ArrayList;

/**
 * All lists start empty and count starts at 0. This class does not keep count in step with the
 * list sizes.
 */
public final class DataSet {
private void initFields() {

			dates 	= new ArrayList();
			series1 	= new ArrayList();
			series2 	= new ArrayList();
			series3 	= new ArrayList();
			series4 	= new ArrayList();
			series5 	= new ArrayList();
			count = 0;

		}


	public  String title;
	public  String xLabel;
	public  String yLabel;
	public  ArrayList dates;
	public  ArrayList series1;
	public  ArrayList series2;
	public  ArrayList series3;
	public  ArrayList series4;
	public  ArrayList series5;
	public  int count;


		public DataSet() {
		initFields();
		};

} // END public final class DataSet
