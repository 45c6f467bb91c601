package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Map;

/**
 * Container for user-provided axis data.
 */
public final class AxisConfig {

    /**
     * Requested alignment for this axis, or -1.
     */
    private int alignment;

    /**
     * If True, reverse the top and bottom or left and right of this axis.
     */
    private boolean reversed;

    /**
     * Font object for text for this axis.
     */
    private Font font;

    /**
     * Whether the legend this item styles is hidden.
     */
    private boolean legendHidden;

    /**
     * Where to render labels relative to tick mark.
     */
    private double labelOffset;

    /**
     * Spacing of labels.
     */
    private double labelSpacing;

    /**
     * Boolean to indicate hiding axis.
     */
    private boolean hidden;

    /**
     * If labels can overlap in some cases, render every labelskip label.
     */
    private int labelSkip;

    /**
     * Number of pixels long an axis tick should be.
     */
    private int tickLength;

    /**
     * Text for this axis.
     */
    private String title;

    /**
     * Indicates whether to wrap text automatically.
     */
    private boolean wrapText;

    /**
     * Indicates whether to render a text shadow.
     */
    private boolean shadowed;

    /**
     * Background color of text.
     */
    private Color backgroundColor;

    /**
     * Foreground color of text.
     */
    private Color foregroundColor;

    /**
     * Border color of text.
     */
    private Color borderColor;

    private boolean stacked;

    private boolean reversedOrder;

    /**
     * Map of java.text.AttributedCharacterIterator.Attribute values to their arguments.
     */
    private Map attributes;

    /**
     * Label positions of a built axis.
     */
    public int[][] labelPositions;

    /**
     * Tick mark positions of a built axis.
     */
    public int[][] tickPositions;

    /**
     * Sets the alignment of this axis.
     *
     * @param align int
     *
     * @exception ChartException throws ChartException.
     */
    public final synchronized void setAlignment(int align)
             throws ChartException {
        // Only -1 and the listed alignments are accepted. Any other value throws a ChartException
        // and leaves the alignment unchanged.
        switch (align) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 10:
            case 11:
                break;
            default:
                ChartUtil.throwChartError(
                                          "setAlignment()",
                                          Messages.getMessage("CHT-301"));
                return;
        }
        alignment = align;
    }

    /**
     * Returns the alignment location type for this axis, or -1.
     *
     * @return int the alignment
     */
    public final int getAlignment() {
        return alignment;
    }

    /**
     * Sets the font for this axis.
     *
     * @param font the Font
     */
    public final void setFont(Font font) {
        this.font = font;
    }

    /**
     * Returns the Font object set as the font for this axis.
     *
     * @return Font the set Font
     */
    public final Font getFont() {
        return font;
    }

    /**
     * Hides the legend this item styles.
     */
    public final void hideLegend() {
        legendHidden = true;
    }

    /**
     * Returns whether the legend this item styles is hidden.
     *
     * @return boolean True if the legend is hidden
     */
    public final boolean isLegendHidden() {
        return legendHidden;
    }

    /**
     * Returns the amount to offset from tick marks for labels.
     *
     * @return double
     */
    public final double getLabelOffset() {
        return labelOffset;
    }

    /**
     * Returns the label spacing.
     *
     * @return double
     */
    public final double getLabelSpacing() {
        return labelSpacing;
    }

    /**
     * Returns whether to display the axis.
     *
     * @return boolean True if displayable, False if hidden
     */
    public final boolean isVisible() {
        // hidden starts true, so a new axis is not visible.
        return !this.hidden;
    }

    /**
     * Returns labelSkip parameter.
     *
     * @return int
     */
    public final int getLabelSkip() {
        return labelSkip;
    }

    /**
     * Returns recommended number of pixels to draw axis ticks.
     *
     * @return int
     */
    public final int getTickLength() {
        return tickLength;
    }

    /**
     * Returns the labels of this axis; always null.
     *
     * @return the labels
     */
    public final ChartTheme[] getLabels() {
        // Always null, so callers must handle a missing label array.
        return null;
    }

    /**
     * Returns whether to automatically wrap text to display in multiple lines.
     *
     * @return boolean True if text should be wrapped, False otherwise
     */
    public final boolean isWrapText() {
        return wrapText;
    }

    /**
     * Returns background color for these labels.
     *
     * @return Color
     */
    public final Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns foreground color for these labels.
     *
     * @return Color
     */
    public final Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Returns border color for these labels.
     *
     * @return Color
     */
    public final Color getBorderColor() {
        return borderColor;
    }

    /**
     * Returns whether to display painted text with shadow.
     *
     * @return boolean True to display with shadow
     */
    public final boolean isShadowed() {
        return shadowed;
    }

    /**
     * Returns a Map object, where keys represent java.text.AttributedString.Attribute
     * values.
     *
     * @return Map of attributes for the style
     */
    public final Map getAttributes() {
        return attributes;
    }

    /**
     * Sets labelskip parameter: render every labelskip label.
     *
     * @param skip int
     */
    public final void setLabelSkip(int skip) {
        labelSkip = skip;
    }

    /**
     * Sets recommended number of pixels to draw axis ticks.
     *
     * @param length int length of ticks in pixels
     */
    public final void setTickLength(int length) {
        tickLength = length;
    }

    /**
     * Returns whether this axis is enabled; always false.
     *
     * @return boolean
     */
    public final boolean isEnabled() {
        // Always false, whatever the other settings.
        return false;
    }

    /**
     * Returns the title string for this axis.
     *
     * @return description
     */
    public final String getTitle() {
        return title;
    }

    public AxisConfig() {
        // Offset and spacing start at 0.5; skip and tick length start at 0.
        this.labelOffset = 0.5;
        this.labelSpacing = 0.5;
        this.labelSkip = 0;
        this.tickLength = 0;
        // -1 means no alignment was requested; setAlignment accepts it.
        this.alignment = -1;

        this.reversed = false;
        this.font = new Font("times", Font.PLAIN, 11);
        this.legendHidden = false;
        // The axis starts hidden, and isVisible returns false until hidden is cleared.
        this.hidden = true;
        this.title = null;
        this.wrapText = false;
        this.foregroundColor = Color.black;
        this.shadowed = false;
        // This must follow the foregroundColor assignment, or borderColor would start null; it
        // starts black.
        this.borderColor = foregroundColor;
        this.stacked = false;
        this.reversedOrder = false;
        this.attributes = null;
        this.backgroundColor = Color.white;
    }

}
