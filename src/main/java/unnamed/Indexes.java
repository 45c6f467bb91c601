/*
 * Plain holder of two public int arrays, starts and ends, left unallocated.
 */
package unnamed;

final class Indexes
{
    /**
     * Start index
     *
     */
    public int[] starts;
    /**
     * End
     *
     */
    public int[] ends;

    /**
     * Constructor
     */
    Indexes()
    {
    }
}
