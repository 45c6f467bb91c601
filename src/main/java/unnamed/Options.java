package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Every flag starts false and every number 0.0; callers set what they need after construction.
 */
public final class Options {


	public  boolean showGrid; 	 public  boolean showLegend;
	public  boolean showLabels;  public  boolean showValues;
	public  double scale;   public  double offset;   public  double threshold;

	private void initDefaults() {
			 this.showGrid=false;
			 this.showLegend=false;
			 this.showLabels=false;
			 this.showValues=false;
			 // These maps are created but not kept
			 new HashMap();
			 new LinkedHashMap();
			 new LinkedHashMap();
			 new LinkedHashMap();
			 this.scale  = 0.0;
			 this.offset = 0.0;
			 this.threshold = 0.0;
	}


	public Options() {
		initDefaults();
	};

} // END public final class Options
