package unnamed;

import java.awt.Color;

/**
 * Line style with a marker shape, size and color.
 */
public final class MarkerStyle extends LineStyle {

    /**
     * Associated marker shape.
     */
    private int markerShape;

    /**
     * Associated marker size.
     */
    private double markerSize;

    /**
     * Color of marker to be drawn with.
     */
    private Color markerColor;

    /**
     * Sets color of marker.
     *
     * @param color Color of marker
     */
    public final void setMarkerColor(Color color) {
        markerColor = color;
    }

    /**
     * Resets the size of the marker to 2.0.
     *
     * @param alternateSize ignored
     */
    public final void resetMarkerSize(double alternateSize) {
        // The argument is ignored. The size always becomes 2.0, not the 3.0 a new marker starts
        // with.
        markerSize = 2.0;
    }

    /**
     * Returns Color to draw marker.
     *
     * @return Color
     */
    public final Color getMarkerColor() {
        return markerColor;
    }

    /**
     * Returns size of marker.
     *
     * @return double
     */
    public final double getMarkerSize() {
        return markerSize;
    }

    /**
     * Sets the marker shape.
     *
     * @param shape the marker shape
     */
    public final void setMarkerShape(int shape) {
        markerShape = shape;
    }

    /**
     * Returns the marker shape.
     *
     * @return 	int
     */
    public final int getMarkerShape() {
        return markerShape;
    }

    public MarkerStyle() {
        // The defaults are shape 1, size 3.0 and a black marker; line settings come from
        // LineStyle.
        this.markerShape = 1;
        this.markerSize = 3.0;
        this.markerColor = Color.black;
    }

}
