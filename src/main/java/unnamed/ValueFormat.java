package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Label format of one value axis and the painter of its numbers. axisMetrics is set from the
 * format's font before drawing. The tick labels and their pixel positions come from the axis'
 * TickMarkLayout once layoutPanes has converted the positions.
 */
public final class ValueFormat
{
    public LabelFormat format = new LabelFormat();
    public FontMetrics axisMetrics;

    /**
     * Draws the numbers of a vertical value axis beside the plot: right-aligned against the left
     * edge (layout.right) for side 0, left-aligned after the right edge (layout.top minus
     * layout.bottom) for side 1, and on both edges for side 2. Each label is centred on its
     * position plus offset; width is the widest label, the room the margin reserves for them.
     * Only the last label carries the prefix and suffix, as in the margin measurement.
     */
    public final void drawAxis(Graphics2D g, DrawContext dc, AxisOptions layout, TextMetrics metrics,
            int offset, Vector labels, Vector positions, int width)
    {
        if (!format.isVisible() || labels == null || positions == null)
            return;
        g.setFont(format.getFont());
        g.setColor(format.getColor());
        FontMetrics fm = axisMetrics != null ? axisMetrics : g.getFontMetrics();
        int side = format.getSide();
        int count = Math.min(labels.size(), positions.size());
        if (dc.isEnabled())
            dc.beginGroup("cb_axislabels");
        for (int i = 0; i < count; i++) {
            String label = (String) labels.elementAt(i);
            if (i == count - 1)
                label = format.getPrefix() + label + format.getSuffix();
            int textWidth = fm.stringWidth(label);
            int y = ((Double) positions.elementAt(i)).intValue() + offset + fm.getAscent() / 2 - 1;
            if (side == 0 || side == 2)
                g.drawString(label, layout.right - 4 - textWidth, y);
            if (side == 1 || side == 2)
                g.drawString(label, layout.top - layout.bottom + 4, y);
        }
        if (dc.isEnabled())
            dc.endGroup();
    }

    /**
     * Draws the numbers of a horizontal value axis, each centred under its x position with its
     * top at baseline.
     */
    public final void drawLabels(Graphics2D g, AxisOptions layout, int baseline, Vector values,
            Vector labels, Vector positions)
    {
        if (!format.isVisible() || labels == null || positions == null)
            return;
        g.setFont(format.getFont());
        g.setColor(format.getColor());
        FontMetrics fm = axisMetrics != null ? axisMetrics : g.getFontMetrics();
        int count = Math.min(labels.size(), positions.size());
        for (int i = 0; i < count; i++) {
            String label = (String) labels.elementAt(i);
            int x = ((Double) positions.elementAt(i)).intValue() - fm.stringWidth(label) / 2;
            g.drawString(label, x, baseline + fm.getAscent() + 2);
        }
    }
}
