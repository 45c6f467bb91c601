package unnamed;

import java.awt.Color;

/**
 * Grid line settings. Style codes select the stroke the painters are given: 1 the solid grid
 * stroke, 2 the dotted stroke, 3 the dashed stroke.
 */
public final class GridStyle {

    private boolean visible = true;
    private boolean ticksDrawn = true;
    private Color color = Color.gray;
    /**
     * Code of ordinary grid lines.
     */
    private int style = 2;
    /**
     * Code of the grid lines of the outermost date row (for example day boundaries below hours).
     */
    private int lastStyle = 1;

    public final boolean isVisible() {
        return visible;
    }

    public final boolean getTicksDrawn() {
        return ticksDrawn;
    }

    public final Color getColor() {
        return color;
    }

    public final int getStyle() {
        return style;
    }

    public final int lastStyle() {
        return lastStyle;
    }
}
