package unnamed;

import java.awt.FontMetrics;

/**
 * Pairs a style with font metrics; the metrics are not set here.
 */
public final class ChartStyle
{
    /*
     * Style with font information
     */
    public AxisConfig style = new AxisConfig();
    /*
     * Metrics used for this style
     */
    FontMetrics metrics;

    /**
     * Constructor
     */
    protected ChartStyle(AbstractBandPlot owner)
    {
    }

}
