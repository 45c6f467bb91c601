package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;

/**
 * Format and range settings of a value axis. A minimum or maximum that is never set keeps its
 * sentinel, Double.MIN_VALUE or Double.MAX_VALUE, and the axis range then follows the data.
 */
public final class LabelFormat {

    private double minimum = Double.MIN_VALUE;
    private double maximum = Double.MAX_VALUE;
    private Color color = Color.black;
    private Font font = new Font("sansserif", Font.PLAIN, 11);
    /**
     * 0 labels on the left of the plot, 1 on the right, 2 on both sides.
     */
    private int side = 0;

    public final void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public final void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    public final double getMinimum() {
        return minimum;
    }

    public final double getMaximum() {
        return maximum;
    }

    /**
     * Returns true while no minimum has been set, so the range keeps the minimum it has.
     *
     * @return boolean
     */
    public final boolean hasFixedMinimum() {
        return minimum == Double.MIN_VALUE;
    }

    /**
     * Returns true while no maximum has been set, so the range keeps the maximum it has.
     *
     * @return boolean
     */
    public final boolean hasFixedMaximum() {
        return maximum == Double.MAX_VALUE;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final Color getColor() {
        return color;
    }

    public final Font getFont() {
        return font;
    }

    public final void setSide(int side) {
        this.side = side;
    }

    public final int getSide() {
        return side;
    }

    /**
     * Returns whether this format belongs to the second (right-hand) axis; the formats set by
     * setChartAttributes are for the first axis.
     *
     * @return boolean, always false
     */
    public final boolean isBottomAxis() {
        return false;
    }

    /**
     * Returns whether the tick step is chosen automatically, from getStepCount ticks or, when that
     * is 0, from the axis length. Otherwise getBias is the fixed step. Always true.
     *
     * @return boolean
     */
    public final boolean isDateBased() {
        return true;
    }

    public final int getStepCount() {
        return 0;
    }

    public final double getBias() {
        return 10.0;
    }

    public final boolean isVisible() {
        return true;
    }

    public final String getPrefix() {
        return "";
    }

    public final String getSuffix() {
        return "";
    }

    /**
     * Returns the width reserved for the labels, or -1 to measure them.
     *
     * @return int
     */
    public final int getFixedWidth() {
        return -1;
    }

    /**
     * Returns the number format of the labels, or null to derive it from the tick step.
     *
     * @return NumberFormat
     */
    public final NumberFormat getFormat() {
        return null;
    }

    public final CustomFormatter getFormatter() {
        return null;
    }

    /**
     * Returns whether values are seconds shown as durations ([days] HH:MM:SS).
     *
     * @return boolean
     */
    public final boolean isDuration() {
        return false;
    }

    /**
     * Returns the MessageFormat pattern of positive durations of a day or more, or null.
     *
     * @return String
     */
    public final String getDurationFormat() {
        return null;
    }

    /**
     * Returns the MessageFormat pattern of negative durations of a day or more, or null.
     *
     * @return String
     */
    public final String getNegativeDurationFormat() {
        return null;
    }

    /**
     * Returns whether labels may have fraction digits. True: an automatic positive low moves to
     * zero only when it lies within 30% of the span, otherwise one snap step down.
     *
     * @return boolean
     */
    public final boolean allowsDecimals() {
        return true;
    }

    public final boolean isLogScale() {
        return false;
    }
}
