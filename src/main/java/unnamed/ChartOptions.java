package unnamed;

import java.util.Vector;

/**
 * This holds chart options in package-level fields, and the owner passed to the constructor is not
 * kept. Offset and baseline start at 0, scale starts at 1, every flag starts false, firstRow and
 * lastRow start at 0, and the vectors start empty.
 */
public final class ChartOptions
{
	/**
	 * Property: label
	 * 
	 */
	String label;
	/**
	 * Property: layout
	 * 
	 */
	protected Layout layout = new Layout();
	/**
	 * Property: firstRow
	 * 
	 */
	int firstRow = 0;
	/**
	 * Property: lastRow
	 * 
	 */
	int lastRow = 0;
	/**
	 * Property: minValue
	 * 
	 */
	double minValue;
	/**
	 * Property: maxValue
	 * 
	 */
	double maxValue;
	/**
	 * Property: offset
	 * 
	 */
	double offset = 0.0;
	/**
	 * Property: span
	 * 
	 */
	double span;
	/**
	 * Property: scale
	 * 
	 */
	double scale = 1.0;
	/**
	 * Property: baseline
	 * 
	 */
	double baseline = 0.0;
	/**
	 * Property: markers
	 * 
	 */
	Vector markers = new Vector();
	/**
	 * Property: visible
	 * 
	 */
	boolean visible = false;
	/**
	 * Property: lines
	 * 
	 */
	Vector lines = new Vector();
	/**
	 * Property: bars
	 * 
	 */
	Vector bars = new Vector();
	/**
	 * Property: labels
	 * 
	 */
	Vector labels = new Vector();
	/**
	 * Property: filled
	 * 
	 */
	boolean filled = false;
	/**
	 * Property: topBorder
	 * 
	 */
	AxisMapping topBorder = new AxisMapping();
	/**
	 * Property: bottomBorder
	 * 
	 */
	AxisMapping bottomBorder = new AxisMapping();
	/**
	 * Property: grid
	 * 
	 */
	boolean grid = false;
	/**
	 * Property: ticks
	 * 
	 */
	boolean ticks = false;
	/**
	 * Property: reversed
	 * 
	 */
	boolean reversed = false;
	/**
	 * Property: logScale
	 * 
	 */
	boolean logScale = false;
	/**
	 * Property: precision
	 * 
	 */
	int precision = 0;
	/**
	 * Property: padding
	 * 
	 */
	int padding = 0;
	/**
	 * Property: dirty
	 * 
	 */
	boolean dirty = false;
	/**
	 * Property: theme
	 * 
	 */
	Theme theme = new Theme();
	/**
	 * Property: enabled
	 * 
	 */
	boolean enabled = false;
	/**
	 * Property: animated
	 * 
	 */
	boolean animated = false;

	
	/**
	 * Constructor
	 * 
	 */
	public ChartOptions(AbstractBandPlot owner)
	{
	}

}
