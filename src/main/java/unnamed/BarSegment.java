package unnamed;

import java.awt.Color;

/**
 * A horizontal range of the value axis filled across the plot (type 0 between the lower and upper
 * values, 1 above the upper value, 2 below the lower value), with optional top (0) and bottom (1)
 * borders. As the side segment of an AxisStyle it also gives the decorations left and right of the
 * plot.
 */
public final class BarSegment {

    private Color color = Color.lightGray;
    private int type = 0;
    private double lowerValue = 0.0;
    private double upperValue = 0.0;
    private int[] borderWidths = {0, 0};
    private Color[] borderColors = {Color.black, Color.black};
    private BandDecoration leftDecoration = null;
    private BandDecoration rightDecoration = null;
    private int decorationWidth = 0;
    private int inset = 0;
    private int leftAlignment = 0;
    private int rightAlignment = 0;

    public final Color getColor() {
        return color;
    }

    public final int getType() {
        return type;
    }

    public final double getLowerValue() {
        return lowerValue;
    }

    public final double getUpperValue() {
        return upperValue;
    }

    /**
     * @param side 0 for the top border, 1 for the bottom border
     */
    public final int getBorderWidth(int side) {
        return borderWidths[side];
    }

    /**
     * @param side 0 for the top border, 1 for the bottom border
     */
    public final Color getBorderColor(int side) {
        return borderColors[side];
    }

    public final BandDecoration getLeftDecoration() {
        return leftDecoration;
    }

    public final BandDecoration getRightDecoration() {
        return rightDecoration;
    }

    public final int getDecorationWidth() {
        return decorationWidth;
    }

    public final int getInset() {
        return inset;
    }

    public final int getLeftAlignment() {
        return leftAlignment;
    }

    public final int getRightAlignment() {
        return rightAlignment;
    }
}
