/*
 * Subclass of DataSeries that adds no state; its private constructor takes an owner plot but keeps
 * nothing.
 */
package unnamed;

final class FilledSeries extends DataSeries
{
    /***********************************************************************
     * Constructor
     ***********************************************************************
     */

    /**
     * Constructor
     */
    private FilledSeries(AbstractBandPlot owner)
    {
        int count = this.count;
    }
}
