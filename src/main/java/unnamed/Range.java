package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Text, font and colour of an axis title. The text starts as the literal "", which the drawing
 * code compares by identity to mean "no title".
 */
public final class Range {

    private String text = "";
    private Font font = new Font("sansserif", Font.PLAIN, 11);
    private Color textColor = Color.black;

    public final String getText() {
        return text;
    }

    public final Font getFont() {
        return font;
    }

    public final Color getTextColor() {
        return textColor;
    }
}
