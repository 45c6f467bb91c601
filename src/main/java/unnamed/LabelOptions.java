package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * Settings of the date labels under the time axis. Labels are on by default and stack downward
 * from the bottom of the plot (position 1); position 0 stacks them upward above the plot.
 */
public final class LabelOptions {

    /**
     * Pixels wanted between neighbouring date labels.
     */
    public static int DEFAULT_SPACING = 10;

    private boolean enabled = true;
    private Font font = new Font("sansserif", Font.PLAIN, 10);
    private Color color = Color.black;
    private int position = 1;
    private boolean dayRow = false;
    private boolean dayInLine = false;
    private boolean minorLabels = false;
    private boolean majorLabels = false;

    public final boolean isEnabled() {
        return enabled;
    }

    public final Font getFont() {
        return font;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    public final int getPosition() {
        return position;
    }

    /**
     * Returns whether a day-of-month row draws its day entries on a line of their own.
     *
     * @return boolean
     */
    public final boolean showDayRow() {
        return dayRow;
    }

    /**
     * Returns whether the day of month is written in line with the weekday.
     *
     * @return boolean
     */
    public final boolean dayInLine() {
        return dayInLine;
    }

    /**
     * Returns whether weekend bands are shaded for the minor labels.
     *
     * @return boolean
     */
    public final boolean hasMinorLabels() {
        return minorLabels;
    }

    /**
     * Returns whether weekend bands are shaded for the major labels.
     *
     * @return boolean
     */
    public final boolean hasMajorLabels() {
        return majorLabels;
    }
}
