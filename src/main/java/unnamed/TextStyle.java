package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Map;

/**
 * Text style: font, color, text and attributes used when drawing a string.
 */
public final class TextStyle {

    /**
     * Font object for drawing text.
     */
    private Font font;

    /**
     * Color object for drawing this text.
     */
    private Color color;

    /**
     * Map of java.text.AttributedCharacterIterator.Attribute values to their values.
     */
    private Map attributeMap;

    /**
     * Text for the style.
     */
    private String text;
    public FontMetrics metrics;

    public TextStyle() {
        // The default is bold sans serif at 11 points, drawn in black with no text and no
        // attributes.
        this.font = new Font("sansserif", Font.BOLD, 11);
        this.color = Color.black;
        // Stays null until ChartUtil.measureItem sets it. styledTextWidth and styledTextHeight
        // read it when the attributes are null.
        this.metrics = null;
        this.text = null;
        this.attributeMap = null;
    }

    /**
     * Returns the Color to use for the string.
     *
     * @return Color
     */
    public final Color getColor() {
        return color;
    }

    /**
     * Returns the Font to use for the string.
     *
     * @return Font
     */
    public final Font getFont() {
        return font;
    }

    /**
     * Returns the text for this style.
     *
     * @return String
     */
    public final String getText() {
        return text;
    }

    /**
     * Returns a Map object, where keys represent java.text.AttributedString.Attribute
     * values. These parameters will be used when using a TextLayout to draw
     * strings.
     *
     * @return Map of attributes for the style
     */
    public final Map getAttributes() {
        return attributeMap;
    }
}
