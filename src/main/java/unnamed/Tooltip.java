package unnamed;

/**
 * Tooltip settings of a plot layout. Charts here are drawn to images and frames without tooltips.
 */
public final class Tooltip {

    /**
     * Returns whether tooltips are shown; always false.
     *
     * @return boolean
     */
    public final boolean isEnabled() {
        return false;
    }
}
