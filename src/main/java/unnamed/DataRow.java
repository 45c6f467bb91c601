package unnamed;

import java.util.Date;

/**
 * Text fields start empty rather than null and numbers start at 0.0. The date is left null.
 */
public final class DataRow {

    public  Date date;
    public  String host;
    public  String label	;
    public  String comment ;
    public  String type		;
    public  String mode		;
    public  double average	;
    public  double peak	;
    public  double minimum ;
    public  double maximum ;
    public  double total	;
    public  double sum 	;
    public  double sumSquares ;
    public  double count	 ;


		private void initDefaults() {

				 this.host = "";
				 this.label= "";
				 this.comment= "";
				 this.type= "";
				 this.mode= "";

				 this.average=0.0;
				 this.peak=0.0;
				 this.minimum=0.0;
				 this.maximum=0.0;
				 this.total=0.0;
				 this.sum=0.0;
				 this.sumSquares=0.0;
				 this.count=0.0;
			 }

		public DataRow() {
		initDefaults();
	  };

} // END public final class DataRow
