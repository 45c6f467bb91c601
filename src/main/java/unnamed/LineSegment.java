package unnamed;

import java.awt.Color;

/**
 * A horizontal line across the plot at a value of the value axis, with an optional text label
 * drawn on it.
 */
public final class LineSegment {

    private Color color = Color.black;
    private double value = 0.0;
    private int thickness = 1;
    private TextStyle label = null;

    public final Color getColor() {
        return color;
    }

    public final double getValue() {
        return value;
    }

    public final int getThickness() {
        return thickness;
    }

    public final TextStyle getLabel() {
        return label;
    }
}
