/*
 * Holds the error flags and rates of one parse; the constructor runs initDefaults, so a new result
 * reports every flag false and every rate 0.0.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class ParseResult {


	public  boolean dataLinkErrors; 	 public  boolean ipErrors;
	public  boolean udpErrors;  public  boolean tcpRetrans;
	/**
	 * Each rate is set separately from its flag, so nothing here makes a rate agree with its flag.
	 */
	public  double ipDropRate;   public  double udpErrorRate;   public  double tcpRetransRate;

	private void initDefaults() {
			 this.dataLinkErrors=false;
			 this.ipErrors=false;
			 this.udpErrors=false;
			 this.tcpRetrans=false;
			 // These maps are created but not kept
			 new HashMap();
			 new LinkedHashMap();
			 new LinkedHashMap();
			 new LinkedHashMap();
			 this.ipDropRate  = 0.0;
			 this.udpErrorRate = 0.0;
			 this.tcpRetransRate = 0.0;
	}


	public ParseResult() {
		initDefaults();
	};

} // END public final class ParseResult
