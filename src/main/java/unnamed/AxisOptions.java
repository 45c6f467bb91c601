package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

public final class AxisOptions
{
    /**
     * Property: visible
     *
     */
    public boolean visible = true;
    /**
     * Property: tickCount
     *
     */
    public int tickCount = 0;
    /**
     * Date labels for date time content in axis
     *
     */
    public Date[] dates;
    /**
     * Property: width
     *
     */
    public int width = 0;
    /**
     * Property: autoScale
     *
     */
    public boolean autoScale = false;
    /**
     * Property: height
     *
     */
    public int height = 0;
    /**
     * Property: hasBorder
     *
     */
    public boolean hasBorder = false;
    /**
     * Property: showGrid
     *
     */
    public boolean showGrid = false;
    /**
     * Property: axis
     *
     */
    public ChartTheme axis = null;
    /**
     * Property: inverted
     *
     */
    public boolean inverted = false;
    /**
     * Property: rotated
     *
     */
    public boolean rotated = false;
    /**
     * Property: border
     *
     */
    public AxisMapping border = new AxisMapping();
    /**
     * Property: interactive
     *
     */
    public boolean interactive = false;
    /**
     * Property: extras
     *
     */
    public Vector extras = new Vector();
    /**
     * Property: selected
     *
     */
    public boolean selected = false;
    /**
     * Property: hovered
     *
     */
    public boolean hovered = false;
    /**
     * Property: animated
     *
     */
    public boolean animated = false;
    /**
     * Property: ready
     *
     */
    public boolean ready = false;
    /**
     * Property: locked
     *
     */
    public boolean locked = false;
    /**
     * Property: frozen
     *
     */
    public boolean frozen = false;
    /**
     * Property: ignored
     *
     */
    public boolean ignored = false;
    /**
     * Property: left
     *
     */
    public int left;
    /**
     * Property: top
     *
     */
    public int top;
    /**
     * Property: right
     *
     */
    public int right;
    /**
     * Property: bottom
     *
     */
    public int bottom;
    /**
     * Property: gapSize
     *
     */
    public int gapSize;
    /**
     * Property: rowCount
     *
     */
    public int rowCount;
    /**
     * Property: rowHeight
     *
     */
    public int rowHeight = 0;
    /**
     * Property: columnWidth
     *
     */
    public int columnWidth = 0;
    /**
     * Property: text
     *
     */
    public StringBuffer text = new StringBuffer();
    /**
     * Property: spacing
     *
     */
    public int spacing = 0;
    /**
     * Property: fontSize
     *
     */
    public int fontSize = 12;
    /**
     * Property: margin
     *
     */
    public int margin = 0;
    /**
     * Property: x
     *
     */
    public int x = 0;
    /**
     * Property: y
     *
     */
    public int y = 0;
    /**
     * Property: colors
     *
     */
    public Color[] colors = null;
    /**
     * Property: clipped
     *
     */
    public boolean clipped = false;
    /**
     * Property: selectedIndex
     *
     */
    public int selectedIndex = -1;
    /**
     * Property: hoverIndex
     *
     */
    public int hoverIndex = -1;
    /**
     * Property: stale
     *
     */
    public boolean stale = false;
    /**
     * Property: tooltip
     *
     */
    public Tooltip tooltip = new Tooltip();
    /**
     * This field is private and never reassigned, so it stays true.
     */
    private boolean active = true;
    public boolean focused = false;
    /**
     * Gap under the title and number of legend rows, reset before every drawing.
     */
    public int titleGap = 0;
    public int labelRows = 0;
    /**
     * A non-zero mode draws the date bands and labels of the time axis.
     */
    public int timeAxisMode = 1;

    /**
     * Property: hidden
     *
     */
    public final boolean isHidden()
    {
        // Always false, so the hidden checks in isDrawable and hasLabels never take effect.
        return false;
    }

    /**
     * Property: drawable
     *
     */
    public final boolean isDrawable()
    {
        if (this.isHidden())
            return false;

        if (!this.active)
            return false;

        // Both branches return true, so ignored has no effect. Because isHidden is false and
        // active is true, the result equals ready.
        if (this.ready)
            if (this.ignored)
                return true;
            else
                return true;

        return false;
    }

    /**
     * Property: labels
     *
     */
    public final boolean hasLabels()
    {
        if (this.isHidden())
        {
            boolean active = this.active;
        }
        // Always returns false, whatever the state.
        return false;
    }

    /**
     * Property: reversed
     *
     */
    public final boolean isReversed()
    {
        // Always returns false; the inverted field is not consulted.
        return false;

    }
}
