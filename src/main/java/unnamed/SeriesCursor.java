package unnamed;

/**
 * Helper class that walks several data series at once, both series and cursor
 * information is here
 *
 */
final class SeriesCursor
{

    /*
     * Current cursor position, series cursor
     *
     */
    private int count = 0;
    private DataSeries[] series;
    private int[] cursors;
    private boolean[] exhausted;
    /*
     * List of positive values grouped together with indexes
     *
     */
    public int[] firstValues;
    public int[] firstIndexes;
    /*
     * List of negative values grouped together with indexes
     *
     */
    private int[] secondValues;
    private int[] secondIndexes;
    /*
     * Indexes of first and second lists in the data series
     *
     */
    public int firstIndex = -1;
    private int secondIndex = -1;
    /*
     * Keep track of the count of items in first and second keys
     *
     */
    public int firstCount = 0;
    private int secondCount = 0;

    /**
     * Constructor that initializes the cursor
     *
     */
    public SeriesCursor(AbstractBandPlot owner, DataSeries[] series)
    {
        this.series = series;
        // The series count sizes every array. Each advance adds at most one entry per series, so
        // the group arrays never overflow.
        this.count = series.length;

        // Initialize the cursor
        this.cursors = new int[this.count];
        this.exhausted = new boolean[this.count];

        // Initialize series storage
        this.firstValues = new int[this.count];
        this.firstIndexes = new int[this.count];
        this.secondValues = new int[this.count];
        this.secondIndexes = new int[this.count];

        for (int n = 0; n < this.count; n++)
        {
            this.cursors[n] = 0;
            this.exhausted[n] = false;
        }
    }

    /**
     * Advance the cursor to the next set of series entries that share the
     * lowest rank, grouping them by the sign of their value
     *
     * @return false once all series are exhausted, true otherwise
     */
    public final boolean advance()
    {
        // This is the start of the minimum search, and ranks are expected to be below this value.
        int lowest = 100000;
        // Loop to find lowest levels of all the series
        for (int s = 0; s < this.count; s++)
            if (this.cursors[s] < this.series[s].ranks.length)
            {
                if (this.series[s].ranks[this.cursors[s]] < lowest)
                    lowest = this.series[s].ranks[this.cursors[s]];
            }
            else
                this.exhausted[s] = true;

        // A series is marked exhausted once its cursor passes its last rank. The flag is never
        // cleared, so the cursor cannot be restarted.
        boolean allExhausted = true;
        for (int s = 0; s < this.count; s++)
            if (!this.exhausted[s])
            {
                allExhausted = false;
                break;
            }
        if (allExhausted)
            return false;

        // Advance each series with the same lowest value
        this.firstCount = 0;
        this.secondCount = 0;
        this.firstIndex = -1;
        this.secondIndex = -1;
        // Counts and first indexes were just reset, so the group arrays describe only this call.
        // Entries past the counts hold data from earlier calls.
        for (int s = 0; s < this.count; s++)
        {
            if (this.exhausted[s])
                continue;

            if (this.series[s].ranks[this.cursors[s]] == lowest)
            {
                // Put some in the first or second grouping
                if (this.series[s].values[this.cursors[s]] >= 0)
                {
                    // Zero goes to the first group. firstIndex keeps the cursor position of the
                    // first matching series, read before its cursor moves.
                    if (this.firstIndex == -1)
                        this.firstIndex = this.cursors[s];
                    // This stores the shared rank, not the value, so every entry from one call
                    // holds the same rank.
                    this.firstValues[this.firstCount] = this.series[s].ranks[this.cursors[s]];
                    this.firstIndexes[this.firstCount] = s;
                    this.firstCount++;
                }
                else
                {
                    if (this.secondIndex == -1)
                        this.secondIndex = this.cursors[s];
                    this.secondValues[this.secondCount] = this.series[s].ranks[this.cursors[s]];
                    this.secondIndexes[this.secondCount] = s;
                    this.secondCount++;
                }
                // Only series at the lowest rank move forward. The others keep their position for
                // a later call.
                this.cursors[s]++;
            }
        }

        // Returns true whenever any series still had entries at the start of this call.
        return true;
    }
}
