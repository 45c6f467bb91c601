/*
 * Mutable holder for title and label font metrics, a gap, and one Range each for titles and
 * labels.
 */
package unnamed;

import java.awt.FontMetrics;

public final class TextMetrics
{

    /*
     * Metrics
     *
     */
    public FontMetrics titleMetrics;
    /*
     * Labels
     *
     */
    public FontMetrics labelMetrics;

    /*
     * Gaps and ranges
     *
     */
    public int gap = 0;
    public Range titleRange = new Range();
    public Range labelRange = new Range();
}
