package unnamed;

import java.util.Date;

/**
 * Text fields start empty rather than null and numbers start at 0.0. The snapTime is left null.
 */
public final class DataRow {

    public  Date snapTime;
    public  String pid;
    public  String user;
    public  String command;
    public  String wchan;
    public  String status;
    public  double cpu;
    public  double mem;
    public  double rss;
    public  double vsz;
    public  double rssChange;
    public  double vszChange;
    public  double rssPercentChange;
    public  double vszPercentChange;


		private void initDefaults() {

				 this.pid = "";
				 this.user= "";
				 this.command= "";
				 this.wchan= "";
				 this.status= "";

				 this.cpu=0.0;
				 this.mem=0.0;
				 this.rss=0.0;
				 this.vsz=0.0;
				 this.rssChange=0.0;
				 this.vszChange=0.0;
				 this.rssPercentChange=0.0;
				 this.vszPercentChange=0.0;
			 }

		public DataRow() {
		initDefaults();
	  };

} // END public final class DataRow
