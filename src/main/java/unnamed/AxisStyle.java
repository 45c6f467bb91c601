package unnamed;

import java.awt.Color;

/**
 * Source and look of the bands shaded on the time axis: explicit intervals, mark intervals,
 * section decorations and the side segment. With none set, the bands come from weekends or from
 * runs of missing values. Bands are painted under the series (isHidden false), not over them
 * (isShown false).
 */
public final class AxisStyle {

    private DateInterval[] intervals = null;
    private DecorationSpec[] markIntervals = null;
    private BandSection[] sections = null;
    private BarSegment sideSegment = null;
    private boolean fixed = false;
    private boolean shown = false;
    private boolean hidden = false;
    private Color color = new Color(176, 176, 176);

    public final DateInterval[] getIntervals() {
        return intervals;
    }

    public final DecorationSpec[] getMarkIntervals() {
        return markIntervals;
    }

    public final BandSection[] getSections() {
        return sections;
    }

    public final BarSegment getSideSegment() {
        return sideSegment;
    }

    /**
     * Returns whether the band source is fixed, so that bands of missing values are not replaced
     * by weekend bands.
     *
     * @return boolean
     */
    public final boolean isFixed() {
        return fixed;
    }

    /**
     * Returns whether the bands are painted over the series.
     *
     * @return boolean
     */
    public final boolean isShown() {
        return shown;
    }

    /**
     * Returns whether the bands are left out of the plot background.
     *
     * @return boolean
     */
    public final boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the band fill colour.
     *
     * @return Color
     */
    public final Color getColor() {
        return color;
    }
}
