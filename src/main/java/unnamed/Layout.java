package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.Vector;

/**
 * The legend of a chart: one entry per series, a sample of the series line (a filled box for a bar
 * series) followed by the series name. Entries fill rows of equal columns, in a box drawn over the
 * top right corner of the plot, since the chart refills its margins after the legend is painted.
 * The legend item (AxisConfig) gives the font, the colours, the alignment kind and whether the
 * legend is hidden. The Layout is also its own spec (getSpec).
 */
public final class Layout {

    /**
     * Length of the line sample and the gap after it, in pixels.
     */
    private static final int SAMPLE = 24;
    private static final int GAP = 6;

    private AxisConfig item = new AxisConfig();
    private Vector entries = new Vector();
    private MarkerRenderer markers = new MarkerRenderer();
    private boolean antialiased = false;

    private int panelWidth;
    private int panelHeight;
    /**
     * Margins around the plot, which the legend stays inside.
     */
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;

    /**
     * Columns per row: -1 until chosen, 0 once cleared for lack of room.
     */
    private int columns = -1;
    private int offset = 0;
    private int anchor = -1;
    private int shift = 0;
    private int height;

    private FontMetrics metrics;
    private int columnWidth = 0;
    private int rowHeight = 0;

    /**
     * One legend entry.
     */
    private static final class Entry {
        String label;
        Color color;
        int marker;
        Color markerColor;
        BasicStroke stroke;
        boolean box;
    }

    public final AxisConfig getLegendItem() {
        return item;
    }

    public final Layout getSpec() {
        return this;
    }

    /**
     * Returns the legend title.
     *
     * @return String or null
     */
    public final String getSubtitleLabel() {
        return item.getTitle();
    }

    public final void setAntialiased(boolean antialiased) {
        this.antialiased = antialiased;
    }

    /**
     * Sets the size of the chart panel.
     */
    public final void setDimensions(int width, int height) {
        panelWidth = width;
        panelHeight = height;
    }

    /**
     * Sets the chart margins around the plot: left, right, top and bottom.
     */
    public final void setMargins(int left, int right, int top, int bottom) {
        leftMargin = left;
        rightMargin = right;
        topMargin = top;
        bottomMargin = bottom;
    }

    /**
     * Sets the length available to the legend: the plot bottom when the chart is built, replaced
     * by setHeight when it is drawn.
     */
    public final void setWidth(int width) {
        height = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Lists a series with a sample of its line, in color, drawn with stroke and carrying the
     * marker of that style (0 for none) in markerColor. A series listed before keeps its place.
     */
    public final void registerSeries(String label, Color color, int marker, Color markerColor,
                                     BasicStroke stroke) {
        Entry entry = entryOf(label);
        entry.color = color;
        entry.marker = marker;
        entry.markerColor = markerColor;
        entry.stroke = stroke;
        entry.box = false;
    }

    public final void registerSeries(String label, Color color) {
        registerSeries(label, color, 0, null, null);
    }

    /**
     * Lists a series whose line is not drawn (a bar series) with a box of its colour.
     */
    public final void disableSeries(String label, Color color) {
        registerSeries(label, color, 0, null, null);
        entryOf(label).box = true;
    }

    private Entry entryOf(String label) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = (Entry) entries.elementAt(i);
            if (entry.label.equals(label)) {
                return entry;
            }
        }
        Entry entry = new Entry();
        entry.label = label;
        entries.addElement(entry);
        return entry;
    }

    public final int getCount() {
        return entries.size();
    }

    /**
     * Measures the entries with the item font: the column width fits the widest name.
     */
    public final void update(Graphics2D g) {
        metrics = g.getFontMetrics(item.getFont());
        rowHeight = metrics.getHeight();
        columnWidth = 0;
        for (int i = 0; i < entries.size(); i++) {
            int width = GAP + SAMPLE + GAP + metrics.stringWidth(((Entry) entries.elementAt(i)).label) + GAP;
            if (width > columnWidth) {
                columnWidth = width;
            }
        }
    }

    /**
     * Returns the column width in pixels; 1 before anything is measured, so callers may divide by
     * it.
     */
    public final int getWidth() {
        return columnWidth > 0 ? columnWidth : 1;
    }

    private int columnCount() {
        if (columns < 0 || columns > entries.size()) {
            return entries.size();
        }
        return columns;
    }

    public final void setSpan(int columns) {
        this.columns = columns;
    }

    /**
     * Returns the width of a row in pixels.
     */
    public final int getSpan() {
        return columnCount() * columnWidth;
    }

    public final void clearSpan() {
        columns = 0;
    }

    /**
     * Returns true once clearSpan left the legend without room; it is then not painted.
     */
    public final boolean isCompact() {
        return columns == 0;
    }

    /**
     * Returns the number of rows the entries take with the given columns per row.
     */
    public final int countAt(int columns) {
        return ChartUtil.ceilDiv(entries.size(), columns);
    }

    private int boxWidth() {
        return columnCount() == 0 ? 0 : getSpan() + GAP;
    }

    private int boxHeight() {
        return countAt(columnCount()) * rowHeight + GAP;
    }

    public final int measureSize(Graphics2D g) {
        update(g);
        return boxWidth();
    }

    public final int getExtent(Graphics2D g) {
        return measureSize(g);
    }

    /**
     * Returns the height of the legend in pixels.
     */
    public final int getIndent() {
        return boxHeight();
    }

    public final int getBaseline(Graphics2D g) {
        update(g);
        return rowHeight;
    }

    /**
     * Takes as many columns as fit in width; returns false when even one column does not.
     */
    public final boolean fits(int width) {
        columns = columnCount();
        while (columns > 1 && boxWidth() > width) {
            columns--;
        }
        return boxWidth() <= width;
    }

    public final boolean fitsVertically() {
        return boxHeight() <= height;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public final void shift(int dy) {
        shift += dy;
    }

    /**
     * Chooses the columns when none are set: as many as fit in the ratio of the plot width.
     */
    public final void prepare() {
        if (columns < 0) {
            fits((int) ((panelWidth - leftMargin - rightMargin) * getRatio()));
        }
    }

    /**
     * Forgets the placement of the previous drawing.
     */
    public final void reset() {
        columns = -1;
        offset = 0;
        anchor = -1;
        shift = 0;
        height = panelHeight - topMargin - bottomMargin;
    }

    public final boolean isFixed() {
        return false;
    }

    public final int getKind() {
        return item.getAlignment();
    }

    /**
     * Returns the share of the plot width the legend may take.
     */
    public final double getRatio() {
        return 0.5;
    }

    /**
     * Returns the share of the plot height the legend may take.
     */
    public final double getScale() {
        return 0.5;
    }

    /**
     * Returns true: the legend takes no margin of its own but is drawn over the plot.
     */
    public final boolean isHidden() {
        return true;
    }

    /**
     * Returns whether the legend is hidden (AxisConfig.hideLegend), so nothing is painted.
     */
    public final boolean isFlat() {
        return item.isLegendHidden();
    }

    /**
     * Returns whether there are named entries to show.
     */
    public final boolean isLabelled() {
        return entries.size() > 0;
    }

    /**
     * Draws the legend box and its entries 4 pixels inside the top right corner of the plot, moved
     * by the offset, the anchor and the shift. Nothing is drawn when the legend is hidden, has no
     * entries or was left without room. The last argument is false at every call and changes
     * nothing.
     */
    public final void paint(Graphics2D g, DrawContext dc, boolean selected) {
        if (isFlat() || entries.size() == 0 || isCompact()) {
            return;
        }
        update(g);
        int cols = columnCount();
        int width = boxWidth();
        int boxHeight = boxHeight();
        int x = panelWidth - rightMargin - 4 - width + offset;
        int y = topMargin + 4 + shift;
        if (anchor >= 0) {
            y += anchor;
        }
        if (x < leftMargin) {
            x = leftMargin;
        }
        if (dc.isEnabled()) {
            dc.beginGroup("cb_legend");
        }
        Color oldColor = g.getColor();
        Stroke oldStroke = g.getStroke();
        Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           antialiased ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(item.getBackgroundColor());
        g.fillRect(x, y, width, boxHeight);
        g.setColor(item.getBorderColor());
        g.drawRect(x, y, width, boxHeight);
        g.setFont(item.getFont());
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = (Entry) entries.elementAt(i);
            int ex = x + GAP + (i % cols) * columnWidth;
            int ey = y + GAP / 2 + (i / cols) * rowHeight;
            int middle = ey + rowHeight / 2;
            g.setColor(entry.color);
            if (entry.box) {
                g.fillRect(ex, middle - rowHeight / 4, SAMPLE, rowHeight / 2);
            } else {
                g.setStroke(entry.stroke != null ? entry.stroke : new BasicStroke(2.0f));
                g.drawLine(ex, middle, ex + SAMPLE, middle);
                if (entry.marker != 0) {
                    g.setStroke(markers.getStroke(entry.marker));
                    g.setColor(entry.markerColor);
                    markers.drawMarker(g, entry.marker, 1.0, ex + SAMPLE / 2, middle);
                }
            }
            g.setColor(item.getForegroundColor());
            g.drawString(entry.label, ex + SAMPLE + GAP, ey + metrics.getAscent());
        }
        g.setStroke(oldStroke);
        g.setColor(oldColor);
        if (oldHint != null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        }
        if (dc.isEnabled()) {
            dc.endGroup();
        }
    }
}
