/*
 * Holds three names, six series lists and a count. The constructor gives every series field its
 * own empty ArrayList and sets count to 0, while the names start null.
 */
package unnamed;

import java.util.ArrayList;

public final class DataSet {
private void initFields() {

			series1 	= new ArrayList();
			series2 	= new ArrayList();
			series3 	= new ArrayList();
			series4 	= new ArrayList();
			series5 	= new ArrayList();
			series6 	= new ArrayList();
			count = 0;

		}


	public  String name1;
	public  String name2;
	public  String name3;
	public  ArrayList series1;
	public  ArrayList series2;
	public  ArrayList series3;
	public  ArrayList series4;
	public  ArrayList series5;
	public  ArrayList series6;
	public  int count;


		public DataSet() {
		initFields();
		};

} // END public final class DataSet
