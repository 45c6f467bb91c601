/*
 * Supplies chart styling values in which every getter returns null or 0, so callers receive no
 * labels, colors, palette or title, and zero padding and tick counts, unless a subclass overrides
 * the methods.
 */
package unnamed;

import java.awt.Color;

public class ChartTheme {

    public String[] getLabels() {
        return null;
    }

    public Color getLabelColor() {
        return null;
    }

    public Color getBorderColor() {
        return null;
    }

    public Color getGridColor() {
        return null;
    }

    public int getPadding() {
        return 0;
    }

    public Color getAxisColor() {
        return null;
    }

    public int getTickCount() {
        return 0;
    }

    public int getMinorTickCount() {
        return 0;
    }

    public TextStyle getPalette() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public Color getBackgroundColor() {
        return null;
    }

    public Color getShadowColor() {
        return null;
    }
}
