package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Date;

/**
 * Holds one series' values with per-index ranks and weights, plus the range and NaN-run data
 * derived from the values.
 */
public class DataSeries
{
    /**
     * Property: name
     *
     */
    public String name;
    /**
     * Property: axis
     *
     */
    public ChartTheme axis = null;
    /**
     * Property: description
     *
     */
    public String description = null;
    /**
     * Property: lineWidth
     *
     */
    public int lineWidth = 1;
    /**
     * Property: style
     *
     */
    public int style = 0;
    /**
     * Property: scale
     *
     */
    public double scale = 1.0;
    /**
     * Property: visible
     *
     */
    public boolean visible = true;
    /**
     * Property: color
     *
     */
    public Color color = Color.black;
    /**
     * Property: colors
     *
     */
    /*
     * Color array for multi-color series
     *
     */
    public Color[] colors = null;
    /**
     * Property: index
     *
     */
    public int index = 0;
    /**
     * Property: shown
     *
     */
    public boolean shown = true;
    /**
     * Property: gridColor
     *
     */
    public Color gridColor = Color.gray;
    /**
     * Property: hidden
     *
     */
    public boolean hidden = false;
    /**
     * Property: selected
     *
     */
    public boolean selected = false;
    /**
     * Property: highlighted
     *
     */
    public boolean highlighted = false;
    /**
     * Property: fillColor
     *
     */
    public Color fillColor = new Color(0.4F, 0.4F, 0.4F);
    /**
     * Property: alpha
     *
     */
    public float alpha = 1.0F;
    /**
     * Property: shadowColor
     *
     */
    public Color shadowColor = new Color(0.7F, 0.7F, 0.7F);
    /**
     * Property: labelled
     *
     */
    public boolean labelled = true;
    /**
     * Property: markerSize
     *
     */
    public int markerSize = 1;
    /**
     * Property: dashed
     *
     */
    public boolean dashed = false;
    /**
     * Property: stroke
     *
     */
    public BasicStroke stroke = new BasicStroke(2.5F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    /**
     * Property: maxWidth
     *
     */
    public double maxWidth = 3.0;
    /**
     * Property: minimum
     *
     */
    public double minimum = -1;
    /**
     * Property: decimals
     *
     */
    public int decimals = 3;
    /**
     * Property: mode
     *
     */
    public int mode = 0;
    /**
     * Property: ratio
     *
     */
    public double ratio = 0.75;
    /**
     * Property: count
     *
     */
    public int count;
    /**
     * Property: minValue
     *
     */
    public double minValue = Double.MAX_VALUE;
    /**
     * Property: maxValue
     *
     */
    public double maxValue = Double.NEGATIVE_INFINITY;

    /**
     * Property: startsWithNaN
     *
     */
    public final boolean startsWithNaN()
    {
        if (this.nanRuns == null || this.nanRuns.length == 0)
            return false;

        // A NaN at index 0 or at index 1 both record 0 as the first boundary, so the value at
        // index 0 tells them apart.
        if (this.nanRuns[0] == 0 && Double.isNaN(this.values[0]))
            return true;

        return false;
    }

    /**
     * Property: endingAt
     *
     */
    public final boolean endsAt(int index)
    {
        if (this.nanRuns == null || this.nanRuns.length == 0)
            return false;
        int length = this.nanRuns.length - 1;
        // Only the last boundary is compared. A run still open at the end was closed at count - 1.
        if (this.nanRuns[length] == index)
            return true;
        return false;
    }
    /**
     * Start indexes
     *
     */
    public int[][] startIndexes;
    /**
     * End indexes
     *
     */
    public int[][] endIndexes;
    /**
     * Series y values
     *
     */
    public double[] values;
    /**
     * Ranks array
     *
     */
    public int[] ranks;
    /**
     * Weights array
     *
     */
    public double[] weights;
    /**
     * Start offset relative to the timeline origin
     *
     */
    public int startOffset = 0;
    /**
     * True when all values are NaN or the value range is zero
     *
     */
    public boolean allNaN = false;
    /**
     * Does this series have null values that are represented as NaN?
     *
     */
    public boolean hasNaN = false;
    /**
     * True when all values are NaN
     *
     */
    public boolean empty = false;
    /**
     * Property: changed
     *
     */
    public boolean changed = false;
    /**
     * Property: locked
     *
     */
    public boolean locked = false;
    /**
     * Property: frozen
     *
     */
    public boolean frozen = false;
    /**
     * Property: textColor
     *
     */
    public Color textColor = Color.black;
    /**
     * Property: font
     *
     */
    public Font font = new Font("sansserif", Font.PLAIN, 11);
    /**
     * Property: metrics
     *
     */
    public FontMetrics metrics;
    /**
     * Property: ignored
     *
     */
    public boolean ignored = false;
    /**
     * Property: zoom
     *
     */
    public double zoom = 1.0;
    /**
     * Property: pixelsPerUnit
     *
     */
    public double pixelsPerUnit = 1.0;
    /**
     * Property: firstVisible
     *
     */
    public int firstVisible = -1;
    /**
     * Property: lastVisible
     *
     */
    public int lastVisible = -1;
    /**
     * NaN runs for this series
     *
     */
    public int[] nanRuns;

    /**
     * Series constructor
     */
    public DataSeries()
    {
    }

    /**
     * Constructor with the start offset taken from a timeline and a start date
     *
     * @param name Series name
     * @param times Timeline array
     * @param useNaN Allocate the start and end index arrays
     * @param values Series array
     * @param startDate Start date / drawing limit
     * @param count Number of observations to take only
     * @exception ChartException if dimensions are exceeded
     */
    public DataSeries(String name, Date[] times, boolean useNaN, double[] values, Date startDate, int count) throws ChartException
    {
        // values must hold at least count entries and times at least one. The values are copied,
        // so later changes to the caller's array are not seen.
        this.name = name;

        // Copy across values
        this.values = new double[count];
        this.ranks = new int[count];
        this.weights = new double[count];
        if (useNaN)
        {
            // Each row starts as a zero-length array.
            this.startIndexes = new int[count][0];
            this.endIndexes = new int[count][0];
        }

        // Copy across series values the timeline does not change
        for (int i = 0; i < count; i++)
            this.values[i] = values[i];
        this.count = count;

        // Compute start offset given the timeline and the start date for this series
        int startOffset = 0;
        // The scan stops at the last index if every time is earlier, so startOffset is at most
        // times.length - 1. For example, times on days 1 to 5 with a start on day 3 give offset 2.
        int i = 0;

        // Find the first date that is not before the start date
        while (times[i].before(startDate) && i < times.length - 1)
            i++;
        startOffset = i;

        this.startOffset = startOffset;
        // This rejects the series when fewer than count slots remain after the offset. For
        // example, 10 times, offset 4 and count 7 fail because 6 < 7.
        this.checkLength(times.length, startOffset, count);
    }

    /**
     * Constructor
     */
    public DataSeries(String name, int count, boolean useNaN, double[] values, int seriesOffset, int seriesCount) throws ChartException
    {
        this.name = name;

        // values is shared with the caller, so changes through either reference are seen by both.
        this.ranks = new int[seriesCount];
        this.weights = new double[seriesCount];
        if (useNaN)
        {
            this.startIndexes = new int[seriesCount][0];
            this.endIndexes = new int[seriesCount][0];
        }

        // Perform a shallow copy of the series array
        this.values = values;
        this.count = seriesCount;
        this.startOffset = seriesOffset;
        // Here count is the timeline length.
        this.checkLength(count, seriesOffset, seriesCount);
    }

    /**
     * Ensure that the length of the data series fits within the timeline
     * defined for the chart
     *
     * @param count Timeline length
     * @param offset Start offset
     * @param length Number of observations to allow
     * @exception ChartException Exception
     */
    private void checkLength(int count, int offset, int length) throws ChartException
    {
        // Check for length being exceeded here
        if (count - offset < length)
            ChartUtil.throwChartError("setYSeries()", Messages.getMessage("CHT-100") + " \"" + this.name + "\" " + Messages.getMessage("CHT-230") + " (" + length + " > " + count + ")");
    }

    /**
     * Compute min max range but only over the first count observations
     *
     * @param values input array
     * @param dateSpecified not used
     */
    private void computeRange(double[] values, boolean dateSpecified)
    {
        // An empty array leaves the flags and the range untouched.
        if (values.length <= 0)
            return;
        // Only the first count entries are scanned, so values may be longer than count.
        int n = this.count;

        // Clear all null markers on the values
        this.allNaN = false;
        this.hasNaN = false;
        this.empty = false;
        this.minValue = Double.MAX_VALUE;
        this.maxValue = Double.MIN_VALUE;

        // Find first non-null value
        int s = 0;
        // Leading NaNs are skipped and mark the series as having NaN.
        while (s < n && Double.isNaN(values[s]))
        {
            s++;
            this.hasNaN = true;
        }

        // Compute the min max range for this list of value, taking into
        // account null values in the value array
        if (s < n)
        {
            // Use the first valid value as the initial value
            this.minValue = values[s];
            this.maxValue = values[s];
            // For example, NaN, 4, 1, 7 give minValue 1 and maxValue 7, with hasNaN set.
            for (s++; s < n; s++)
                if (Double.isNaN(values[s]))
                    this.hasNaN = true;
                else
                    if (values[s] < this.minValue)
                        this.minValue = values[s];
                    else
                        if (values[s] > this.maxValue)
                            this.maxValue = values[s];

        }
        else
        {
            // Initialize a range anyway, to avoid NaN errors
            this.minValue = 0.0;
            this.maxValue = 0.0;
            // An all-NaN series, or count 0, gets the range 0 to 0 with empty and allNaN set. A
            // series whose values are all the same also ends with allNaN set.
            this.empty = true;
            this.allNaN = true;
        }

        // Check for a zero range
        if (this.minValue == this.maxValue)
            this.allNaN = true;
    }

    /**
     * Compute NaN run positions for the series values
     *
     * @param store Do we wish to store the results in an integer array
     * @param counter Updated to indicate the number of run boundaries found
     * @return The number of runs found
     */
    public final int computeNaNRuns(boolean store, int[] counter)
    {
        // When store is true, counter[0] must already hold the boundary count from a pass with
        // store false, or the writes below overrun nanRuns. counter[0] is then reset and
        // recounted.
        if (store)
            this.nanRuns = new int[counter[0]];
        counter[0] = 0;
        // With empty values this returns 0 with counter[0] at 0. If store was set, nanRuns has
        // already been reallocated.
        if (this.values.length <= 0)
            return 0;
        // runs counts only boundaries found inside the loop. The leading 0 and the closing count -
        // 1 go into counter[0] but not into the return value.
        int runs = 0;
        boolean pendingNulls = false;

        // Check if the series starts with a null
        if (this.values.length > 0 && Double.isNaN(this.values[0]))
        {
            pendingNulls = true;
            if (store)
                this.nanRuns[counter[0]] = 0;
            counter[0]++;
        }
        // A NaN run records i - 1, the last valid index before it, and i, the first valid index
        // after it. For example, 5, NaN, 8 record 0 and 2 and return 2.
        if (this.count > 0)
        {
            // Now look for null and non -null runs
            for (int i = 0; ++i < this.count; )
            {
                // Check for new runs
                if (!pendingNulls && Double.isNaN(this.values[i]))
                {
                    // Start of a null run
                    if (store)
                        this.nanRuns[counter[0]] = i - 1;
                    runs++;
                    counter[0]++;
                }
                else
                    if (pendingNulls && !Double.isNaN(this.values[i]))
                    {
                        // End of a null run
                        if (store)
                            this.nanRuns[counter[0]] = i;
                        runs++;
                        counter[0]++;
                    }

                // Run is continued
                if (Double.isNaN(this.values[i]))
                    pendingNulls = true;
                else
                    pendingNulls = false;
            }

            // Is the last point null and did we end in a null run? If so close
            // the run
            if (pendingNulls)
            {
                // Run ends here
                if (store)
                    this.nanRuns[counter[0]] = this.count - 1;
                // A run still open at the last index is closed at count - 1.
                counter[0]++;
            }
        }
        return runs;
    }

    /**
     * Validate the series values by computing their range and rejecting
     * infinite values
     *
     * @exception ChartException Thrown if the range contains infinite values
     */
    public final void validate() throws ChartException
    {
        // Do we have any values?
        if (this.values.length <= 0)
            return;

        // Compute the value range for the value array
        this.computeRange(this.values, true);

        // Validate series dimension
        if (this.minValue == Double.POSITIVE_INFINITY || this.maxValue == Double.POSITIVE_INFINITY)
            ChartUtil.throwChartError("setYSeries()", Messages.getMessage("CHT-155"));
        // Both range fields are tested for each infinity, since either one may hold an infinite
        // extreme.
        if (this.minValue == Double.NEGATIVE_INFINITY || this.maxValue == Double.NEGATIVE_INFINITY)
            ChartUtil.throwChartError("setYSeries()", Messages.getMessage("CHT-156"));
    }
}
