package unnamed;

/**
 * One section of the time bands, carrying the decoration its band is drawn with.
 */
public final class BandSection {

    private BandDecoration decoration = null;

    public final BandDecoration getDecoration() {
        return decoration;
    }
}
