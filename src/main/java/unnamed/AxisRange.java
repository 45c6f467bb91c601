package unnamed;

/**
 * Value range of one axis, low end first. low and high are the requested range: they follow the
 * data extent (lowLimit, highLimit) while autoLow and autoHigh are set, and keep a bound the user
 * set otherwise. lowerBound and upperBound are the plotted bounds, copied from the requested range
 * by normalize and widened to the outer ticks by TickMarkLayout; span and logSpan are their
 * distance. lowLimit stays Double.MAX_VALUE until a series has been added.
 */
public final class AxisRange
{
    public double low = 0.0;
    public double high = 0.0;
    public double lowLimit = Double.MAX_VALUE;
    public double highLimit = -Double.MAX_VALUE;
    public boolean autoLow = true;
    public boolean autoHigh = true;
    public double lowerBound = 0.0;
    public double upperBound = 0.0;
    public double span = 0.0;
    public double logSpan = 0.0;
    public boolean startsAtZero = false;

    /**
     * Widens the data extent to take in lo to hi; automatic bounds follow it. For example, a
     * series from 5 to 80 added after one from 10 to 120 gives 5 to 120.
     */
    public final void extend(double lo, double hi)
    {
        if (lo < lowLimit)
            lowLimit = lo;
        if (hi > highLimit)
            highLimit = hi;
        clampToLimits();
    }

    /**
     * Forgets the data extent, so the next extend starts from its own values; bounds the user set
     * are kept.
     */
    public final void clear()
    {
        lowLimit = Double.MAX_VALUE;
        highLimit = -Double.MAX_VALUE;
    }

    /**
     * Automatic bounds take the data extent; nothing changes before any data was added.
     */
    public final void clampToLimits()
    {
        if (lowLimit > highLimit)
            return;
        if (autoLow)
            low = lowLimit;
        if (autoHigh)
            high = highLimit;
    }

    /**
     * Copies the requested range into the plotted bounds and computes both spans.
     */
    public final void normalize()
    {
        lowerBound = low;
        upperBound = high;
        span = upperBound - lowerBound;
        logSpan = ChartUtil.log10Signed(upperBound) - ChartUtil.log10Signed(lowerBound);
    }

    /**
     * Returns the plotted span, in decades for a log axis.
     */
    public final double span(boolean log)
    {
        return log ? logSpan : span;
    }
}
