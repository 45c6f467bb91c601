package unnamed;

import java.awt.Color;

/**
 * Class to contain line drawing elements: color, width and dash style.
 */
public class LineStyle {

    /**
     * Color of line to be drawn with.
     */
    private Color lineColor;

    /**
     * Floating point value of line width to draw with.
     */
    private double lineWidth;

    /**
     * Style of line dashes.
     */
    private int dashStyle;

    /**
     * Resets the dash style to 0.
     *
     * @param lengthChange ignored
     */
    public final void resetDashStyle(int lengthChange) {
        // The argument is ignored. The dash style always returns to 0, the constructor's default.
        dashStyle = 0;
    }

    /**
     * Returns a line color.
     *
     * @return Color
     */
    public final Color getLineColor() {
        return lineColor;
    }

    /**
     * Returns the dash style.
     *
     * @return 	int
     */
    public final int getDashStyle() {
        return dashStyle;
    }

    /**
     * Returns the line width.
     *
     * @return double
     */
    public final double getLineWidth() {
        return lineWidth;
    }

    public LineStyle() {
        // The defaults are dark blue (0, 0, 153), width 1.25 and dash style 0.
        this.lineColor = new Color(0, 0, 153);
        this.lineWidth = 1.25;
        this.dashStyle = 0;
    }
}
