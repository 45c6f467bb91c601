package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Font and colours of the value labels drawn next to bars.
 */
public final class LabelFormatter {

    private Font font = new Font("sansserif", Font.PLAIN, 10);
    private Color foreground = Color.black;
    private Color background = Color.white;

    public final Font getFont() {
        return font;
    }

    public final Color getForeground() {
        return foreground;
    }

    public final Color getBackground() {
        return background;
    }
}
