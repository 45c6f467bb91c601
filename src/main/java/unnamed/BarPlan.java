package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Bar settings applied to a new series when the layout is not visible (AbstractBandPlot
 * applyBarState). The values are those a DataSeries starts with, except for the maximum width: 0
 * keeps the bar solid, so it is drawn.
 */
public final class BarPlan {

    private int index = 0;
    private boolean shown = true;
    private Color gridColor = Color.gray;
    private Color color = Color.black;
    private Color fillColor = new Color(0.4F, 0.4F, 0.4F);
    private double maxWidth = 0.0;
    private double ratio = 0.75;
    private double minimum = -1;
    private boolean frozen = false;
    private Color textColor = Color.black;
    private Font font = new Font("sansserif", Font.PLAIN, 11);

    public final int getIndex() {
        return index;
    }

    public final boolean isShown() {
        return shown;
    }

    public final Color getGridColor() {
        return gridColor;
    }

    public final Color getColor() {
        return color;
    }

    public final Color getFillColor() {
        return fillColor;
    }

    public final double getMaxWidth() {
        return maxWidth;
    }

    public final double getRatio() {
        return ratio;
    }

    public final double getMinimum() {
        return minimum;
    }

    public final boolean isFrozen() {
        return frozen;
    }

    public final Color getTextColor() {
        return textColor;
    }

    public final Font getFont() {
        return font;
    }
}
