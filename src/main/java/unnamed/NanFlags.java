package unnamed;

/**
 * Per-value NaN flags; nanFlags is not allocated here and must be at least as long as any array
 * passed to markNaN.
 */
final class NanFlags
{
    /**
     * Nan flags
     *
     */
    public boolean[] nanFlags;
    /**
     * Valid flags
     *
     */
    public boolean[] validFlags;
    /**
     * Indexes
     *
     */
    public int[] indexes;

    /**
     * Constructor
     */
    NanFlags()
    {
    }

    /**
     * Mark NaN values in series
     *
     * @param data data values
     */
    public final void markNaN(double[] data)
    {
        // Every slot up to data.length is overwritten, so flags from an earlier, longer call stay
        // past that point.
        for (int i = 0; i < data.length; i++)
            if (Double.isNaN(data[i]))
                this.nanFlags[i] = true;
            else
                this.nanFlags[i] = false;
    }

}
