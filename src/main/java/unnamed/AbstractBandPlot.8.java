/*
 * Works out the margins of a chart panel whose date axis is labelled in bands running from seconds
 * up to years. layoutBars and layoutVertical size the right and left margins from the label widths
 * of the series groups in layout.extras, layoutHeader and layoutTop size the top margin from the
 * band rows, the title and the note label, and the adjust methods widen a margin so an end label
 * fits. Each result is first stored in a layout field (bottom, right, rowCount, rowHeight, y) and
 * then passed to the superclass margin setter. The no-argument layoutBars runs afterwards.
 * initFields must run before resetFields or updateCalendarFields, because both read bandList.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

//
// Superclass for plots with bands of date axis labels.
//
public abstract class AbstractBandPlot extends ChartPanel
{

    private Color backgroundColor = new Color(240, 240, 240);
    private Color foregroundColor = Color.black;
    private Color textColor2      = Color.black;
    private Color gridColor       = Color.gray;
    private Color barBorderColor  = Color.gray;

    /**
     * Supplies the band rows, font metrics, label options and the minute and second flags that the
     * margin calculations read.
     */
    private DateAxisLabels bandPainter = new DateAxisLabels(locale);

    private boolean dirty = false;

    /* cache fields */
    private TimeCalendar barLayout  = new TimeCalendar();

    private double barSpacing     = 10.0;

    private double[] axisValues;
    private int[] pixelX;
    private double[] scaledValues2;

    private Color lightColor = new Color(0.8F, 0.8F, 0.8F);
    private Color darkColor  = new Color(0.3F, 0.3F, 0.3F);
    private Color highlightColor = Color.black;

    private TextMetrics axisMetrics;

    private boolean dirtyFlag;
    private boolean sizeChanged;
    private boolean initialized;

    private int xOffset;
    private int yOffset;
    private int labelOffset;

    /**
     * When true, the layout methods consult the axis placement mode of axisData. Modes 3, 10, 11
     * and 4 each add or replace margin space.
     */
    private boolean changed;

    private BasicStroke gridStroke;
    private BasicStroke axisStroke;
    private BasicStroke barStroke;
    private BasicStroke borderStroke;
    private BasicStroke highlightStroke;

    private LabelStyle labelStyle2;

    /**
     * Set as a side effect by indexOfItem to the group holding the series it found.
     */
    ChartOptions chartData;
    ChartOptions axisData;

    /**
     * Shared scratch record for the computed margins: bottom holds the right margin, right holds
     * the left margin, and rowCount holds the top margin.
     */
    ChartLayout layout;

    /**
     * Holds the bands in order from seconds to years. resetFields relies on index 2 being the hour
     * band and index 3 being the day band.
     */
    private Vector bandList;

    /**
     * Sizes the right margin into layout.bottom and, when reserve is true, passes it to the
     * superclass. Nothing changes when the layout is not visible or the panel is inverted.
     */
    private void layoutBars(Graphics2D graphics, boolean reserve, int rightMargin)
    {
        if (!layout.visible) {
            return;
        }
        if (super.isInverted()) {
            return;
        }

        // Labels need room on this side if any group is filled, or if its top border places labels
        // on side code 1 or 2.
        boolean filled = false;
        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions options = (ChartOptions)layout.extras.elementAt(i);
            if (options.filled ||
                options.topBorder.valueFormat.labelFormat.getSide() == 1 ||
                options.topBorder.valueFormat.labelFormat.getSide() == 2) {
                filled = true;
                break;
            }
        }

        super.isInverted();
        if (!super.isInverted()) {
            // With labels present, the margin is the widest label plus rightMargin. reserve
            // chooses between tick-text widths and bound-label widths.
            if (filled) {
                int width;
                if (reserve) {
                    width = maxTextWidth(false);
                } else {
                    width = maxLabelWidth(false);
                }
                layout.bottom = width + rightMargin;

                if (changed) {
                    // Placement modes 3 and 10 add the axis extent and record it in layout.y. Mode
                    // 11 instead adds the extent of the last group's axis.
                    if ((axisData.layout.getPlacement().getMode() != 3) &&
                        (axisData.layout.getPlacement().getMode() != 10)) {
                        if (axisData.layout.getPlacement().getMode() == 11) {
                            layout.y = measureSecondary(graphics);
                            layout.bottom += layout.y;
                        }
                    } else {
                        layout.bottom += measureAxis(graphics);
                        layout.y = axisData.layout.getExtent(graphics);
                    }
                }
            } else {
                // Without side labels the margin is rightMargin, but shown minute or second ticks
                // need half of a time string plus 5 pixels. For example, if "00:00" measures 30
                // px, hours is 20, so a rightMargin of 12 becomes 20.
                if (!bandPainter.showMinutes && !bandPainter.showSeconds) {
                    layout.bottom = rightMargin;
                } else {
                    int hours = 0;
                    if (bandPainter.showSeconds) {
                        hours = bandPainter.metrics.stringWidth("00:00:00")/2 + 5;
                    } else
                        if (bandPainter.showMinutes) {
                            hours = bandPainter.metrics.stringWidth("00:00")/2 + 5;
                        }
                    if (rightMargin < hours) {
                        layout.bottom = hours;
                    } else {
                        layout.bottom = rightMargin;
                    }
                }
                // This branch replaces the margin rather than adding to it, and only when the axis
                // layout is not fixed. Modes 3 and 10 give the axis extent plus 3, and mode 11
                // also copies the extent into layout.y.
                if (!axisData.layout.isFixed() && changed) {
                    if ((axisData.layout.getPlacement().getMode() != 3) &&
                        (axisData.layout.getPlacement().getMode() != 10)) {
                        if (axisData.layout.getPlacement().getMode() == 11) {
                            layout.y = layout.bottom = measureSecondary(graphics);
                        }
                    } else {
                        layout.bottom = measureAxis(graphics) + 3;
                    }
                }
            }
            // Without reserve the value stays only in layout.bottom, so callers can measure
            // without moving the plot.
            if (reserve) {
                super.setRightMargin(layout.bottom);
            }
        }

        layoutBars();
    }

    /**
     * Sizes the left margin into layout.right in the same way as the right margin. Here side codes
     * 0 or 2 count, and a side title adds its height. Unlike the right side, a hidden layout still
     * triggers layoutBars before returning.
     */
    private void layoutVertical(boolean reserve, int bottomMargin)
    {
        if (!layout.visible) {
            layoutBars();
            return;
        }
        if (super.isReversed()) {
            return;
        }

        boolean filled = false;
        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions options = (ChartOptions)layout.extras.elementAt(i);
            if (options.filled ||
                options.topBorder.valueFormat.labelFormat.getSide() == 0 ||
                options.topBorder.valueFormat.labelFormat.getSide() == 2) {
                filled = true;
                break;
            }
        }

        if (!super.isReversed()) {
            if (filled) {
                int width;
                if (reserve) {
                    width = maxTextWidth(true);
                } else {
                    width = maxLabelWidth(true);
                }

                // The margin equals the label width plus bottomMargin, with the side title's
                // height added on top when a title is set.
                layout.right = width + bottomMargin;
                if (axisMetrics.sideTitleRange.getText() != "") {
                    layout.right += axisMetrics.sideTitleMetrics.getHeight();
                }
            } else {
                layout.right = bottomMargin;
            }
            if (reserve) {
                super.setLeftMargin(layout.right);
            }
        }

        layoutBars();
    }

    /**
     * Measures the bound labels of one mapping with the given format and the mapping's font
     * metrics. type 0 measures both, 1 only the low label and 2 only the high label. Returns the
     * wider one, or 0 when labels are hidden.
     */
    private int labelWidth(AxisMapping map, LabelFormat format, int type)
    {
        int right = 0;

        String loLabel = "";
        String hiLabel = "";

        ValueFormat info = map.valueFormat;
        if (!info.labelFormat.isVisible()) {
            return 0;
        }

        if (info.labelFormat.isVisible()) {
            Double loWorld = new Double(map.bounds.low);
            Double hiWorld = new Double(map.bounds.high);

            if (type == 0 || type == 1)
                loLabel = ChartUtil.formatLabel(locale, format, loWorld);
            if (type == 0 || type == 2)
                hiLabel = ChartUtil.formatLabel(locale, format, hiWorld);

            if (type == 0 || type == 1) {
                int low = map.valueFormat.fontMetrics.stringWidth(loLabel);
                if (low > 0) {
                    right = low;
                }
            }
            if (type == 0 || type == 2) {
                int high = map.valueFormat.fontMetrics.stringWidth(hiLabel);
                if (right < high) {
                    right = high;
                }
            }
        }
        return right;
    }

    /**
     * Returns the width of either the low label or the high label. Only the low label is wrapped
     * in the format's prefix and suffix before it is measured.
     */
    private int measureLabel(boolean low, AxisMapping map)
    {
        ValueFormat info = map.valueFormat;

        int width = 0;

        if (info.labelFormat.isVisible()) {
            Double loWorld = new Double(map.bounds.low);
            Double hiWorld = new Double(map.bounds.high);
            String hiLabel = ChartUtil.formatLabel(locale, map.valueFormat.labelFormat, hiWorld);
            String loLabel = ChartUtil.formatLabel(locale, map.valueFormat.labelFormat, loWorld);

            loLabel = info.labelFormat.getPrefix() + loLabel + info.labelFormat.getSuffix();

            int header = info.fontMetrics.stringWidth(loLabel);
            int trailer = info.fontMetrics.stringWidth(hiLabel);

            width = (low) ? header : trailer;
        }
        return width;
    }

    //
    // Widens the right margin so that the lowest label fits.
    //
    private void adjustRightMargin(Graphics2D graphics, ChartOptions options, AxisMapping mapping)
    {
        // Acts only when the layout is not visible, and grows the margin to half the low label,
        // rounded up with slack. For example, a 41 px label gives (41+3)/2 = 22. The margin never
        // shrinks here.
        if (!layout.visible) {
            int width = measureLabel(true, mapping);
            int half = (width + 3) / 2;
            if (layout.bottom < half) {
                layout.bottom = half;
                super.setRightMargin(layout.bottom);
            }
            // An axis placement change then overrides that value: modes 3 and 10 use the axis
            // extent plus 3, and mode 11 uses the last group's extent plus 3.
            if (changed) {
                if ((axisData.layout.getPlacement().getMode() != 3) &&
                    (axisData.layout.getPlacement().getMode() != 10)) {
                    if (axisData.layout.getPlacement().getMode() == 11) {
                        layout.bottom = measureSecondary(graphics) + 3;
                        super.setRightMargin(layout.bottom);
                    }
                } else {
                    layout.bottom = measureAxis(graphics) + 3;
                    super.setRightMargin(layout.bottom);
                }
            }
            layoutSeries(options);
            return;
        }
    }

    //
    // Widens the left margin so that the highest label fits.
    //
    private void adjustLeftMargin(ChartOptions options, AxisMapping mapping)
    {
        // Also acts only when the layout is not visible. The margin grows to half the high label's
        // width, for example 25 for a 50 px label, plus half the side title's height when a title
        // is set.
        if (!layout.visible) {
            int width = measureLabel(false, mapping);
            if (layout.right < width / 2) {
                layout.right = width / 2;
                if (axisMetrics.sideTitleRange.getText() != "") {
                    layout.right += axisMetrics.sideTitleMetrics.getHeight() / 2;
                }
                super.setLeftMargin(layout.right);
            }
            layoutSeries(options);
            return;
        }
    }

    /**
     * Finds the widest bound label over all groups that show labels on this side: side code 2
     * always counts, 0 counts only when vertical, and 1 only when not vertical. Filled groups
     * measure their bottom border on the non-vertical side. A fixed width of 0 or more is used
     * instead of measuring.
     */
    private int maxLabelWidth(boolean vertical)
    {
        int maxWidth = 0;

        Object lookup = null;

        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions options = (ChartOptions)layout.extras.elementAt(i);
            AxisMapping mapping = options.topBorder;
            if (options.filled && !vertical) {
                mapping = options.bottomBorder;
            }
            if (mapping.valueFormat.labelFormat.getSide() == 2 ||
                (mapping.valueFormat.labelFormat.getSide() == 0 && vertical) ||
                (mapping.valueFormat.labelFormat.getSide() == 1 && !vertical)) {
                int lowWidth = 0;
                int hiWidth = 0;
                if (mapping.valueFormat.labelFormat.getFixedWidth() >= 0) {
                    lowWidth = mapping.valueFormat.labelFormat.getFixedWidth();
                } else {
                    Double loWorld = lowerBound(mapping);
                    Double hiWorld = upperBound(mapping);
                    // Labels here come from the integer part of each bound, printed as a double. A
                    // bound of 1234.7 therefore becomes "1234.0".
                    String loLabel = Double.toString(loWorld.intValue());
                    String hiLabel = Double.toString(hiWorld.intValue());
                    loLabel = mapping.valueFormat.labelFormat.getPrefix() +
                              loLabel +
                              mapping.valueFormat.labelFormat.getSuffix();
                    lowWidth = mapping.valueFormat.fontMetrics.stringWidth(loLabel);
                    hiWidth  = mapping.valueFormat.fontMetrics.stringWidth(hiLabel);
                }
                if (maxWidth < lowWidth) maxWidth = lowWidth;
                if (maxWidth < hiWidth)  maxWidth = hiWidth;
            }
        }

        return maxWidth;
    }

    /**
     * Measures tick label text for the margin. The first group that has a fixed width of 0 or more
     * returns that width immediately, and later groups are not examined.
     */
    private int maxTextWidth(boolean vertical)
    {
        int maxWidth = 0;

        Object lookup = null;

        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions options = (ChartOptions)layout.extras.elementAt(i);
            AxisMapping mapping = options.topBorder;
            if (options.filled && !vertical) {
                mapping = options.bottomBorder;
            }
            TickMarkLayout ticks = mapping.ticks;
            if (mapping.valueFormat.labelFormat.getFixedWidth() >= 0) {
                return mapping.valueFormat.labelFormat.getFixedWidth();
            }

            // When neither minimum nor maximum is overridden (they still hold their sentinel
            // values), the actual tick labels are measured. Only the last tick gets the prefix and
            // suffix.
            if ((mapping.valueFormat.labelFormat.getMaximum() == Double.MAX_VALUE) &&
                (mapping.valueFormat.labelFormat.getMinimum() == Double.MIN_VALUE)) {
                if (mapping.valueFormat.labelFormat.isVisible() &&
                    (mapping.valueFormat.labelFormat.getSide() == 2 ||
                    (mapping.valueFormat.labelFormat.getSide() == 0 && vertical) ||
                    (mapping.valueFormat.labelFormat.getSide() == 1 && !vertical))) {
                    for (int k = 0; k < ticks.values.size(); k++) {
                        ticks.values.elementAt(k);
                        String label     = (String)ticks.labels.elementAt(k);
                        if (k == (ticks.values.size() - 1)) {
                            label = mapping.valueFormat.labelFormat.getPrefix() +
                            label +
                            mapping.valueFormat.labelFormat.getSuffix();
                        }
                        int width = mapping.valueFormat.fontMetrics.stringWidth(label);
                        if (width > maxWidth) {
                            maxWidth = width;
                        }
                    }
                }
            } else {
                // When an override exists, the formatted bound labels are measured instead. This
                // assigns maxWidth rather than comparing with it, so the last such group's width
                // stands.
                Double loWorld = lowerBound(mapping);
                Double hiWorld = upperBound(mapping);
                String loLabel = ChartUtil.formatLabel(locale, mapping.valueFormat.labelFormat, loWorld);
                String hiLabel = ChartUtil.formatLabel(locale, mapping.valueFormat.labelFormat, hiWorld);
                maxWidth = Math.max(mapping.valueFormat.fontMetrics.stringWidth(loLabel),
                                    mapping.valueFormat.fontMetrics.stringWidth(hiLabel));
            }
        }
        return maxWidth;
    }

    /**
     * Uses the format's minimum when it differs from the Double.MIN_VALUE sentinel; otherwise it
     * uses the mapping's low bound.
     */
    private static Double lowerBound(AxisMapping mapping)
    {
        Double loWorld;
        if (mapping.valueFormat.labelFormat.getMinimum() != Double.MIN_VALUE) {
            loWorld = new Double(mapping.valueFormat.labelFormat.getMinimum());
        } else {
            loWorld = new Double(mapping.bounds.low);
        }
        return loWorld;
    }

    /**
     * Uses the format's maximum when it differs from the Double.MAX_VALUE sentinel; otherwise it
     * uses the mapping's high bound.
     */
    private static Double upperBound(AxisMapping mapping)
    {
        Double hiWorld;
        if (mapping.valueFormat.labelFormat.getMaximum() != Double.MAX_VALUE) {
            hiWorld = new Double(mapping.valueFormat.labelFormat.getMaximum());
        } else {
            hiWorld = new Double(mapping.bounds.high);
        }
        return hiWorld;
    }

    /**
     * Returns 0 for any argument, and needs at least one group in layout.extras, since
     * elementAt(0) throws on an empty vector.
     */
    private int measureHeight(boolean b)
    {
        ChartOptions map = (ChartOptions)layout.extras.elementAt(0);
        for (int i = 0; i < map.markers.size(); i++) {
            map.markers.elementAt(i);
        }
        return 0;
    }

    private int measureWidth(boolean b)
    {
        ChartOptions map = (ChartOptions)layout.extras.elementAt(0);
        for (int i = 0; i < map.markers.size(); i++) {
            map.markers.elementAt(i);
        }
        return 0;
    }

    /**
     * Sizes the top margin from the band rows. Nothing changes when band labels are disabled. The
     * font is set first so that the metrics match the text drawn later.
     */
    private void layoutHeader(Graphics2D graphics, boolean temporary)
    {
        if (!bandPainter.labelOptions.isEnabled()) {
            return;
        }
        graphics.setFont(bandPainter.labelOptions.getFont());
        int ascent = bandPainter.metrics.getAscent();
        int height = bandPainter.metrics.getHeight();

        layout.columnWidth = ascent/2;

        // With lock mode 1, the rows stack, so the margin is the row count times the line height.
        // For example, 3 rows at 14 px give 42, and a 16 px title raises that to 58; gap keeps the
        // 42 px before the title is added.
        if (bandPainter.labelOptions.lockLabels() == 1) {
            int rowCount = countVisibleLabels();
            layout.rowCount = rowCount * height;
            if (axisMetrics.titleRange.getText() != "") {
                int titleHeight = axisMetrics.titleMetrics.getHeight();
                layout.rowCount += titleHeight;
                axisMetrics.gap = rowCount * height;
            }
            layout.rowHeight = layout.rowCount;
        }

        int indent = 0;
        if (temporary) {
            if (changed && (axisData.layout.getPlacement().getMode() == 4)) {
                int fits = 1;
                int extent = bandPainter.getLastLabelExtent(getOriginOffset());
                int room = layout.top - extent;
                if (measureAxis(graphics) > room) {
                    fits = 0;
                }

                // With placement mode 4, the axis sits one line higher (indent plus 5 minus a line
                // height) only if it fits above the last band label, a last label exists (extent
                // is not -1), and there is no title. Otherwise the indent plus 3 is added.
                if (fits != 0 && extent != -1 && axisMetrics.titleRange.getText() == "") {
                    indent = getIndent() + 5 - height;
                    layout.rowCount += indent;
                } else {
                    indent = getIndent() + 3;
                    layout.rowCount += indent;
                }
            } else {
                layout.rowCount += ascent;
            }
        }
        if (super.getNoteLabel().getText() != "") {
            if (changed && (axisData.layout.getPlacement().getMode() == 4)) {
                if (layout.margin > 0) {
                    reserveSpace(graphics);
                } else {
                    // Only the part of the note that does not already fit in the indent is added,
                    // and nothing is added when that part is zero or less.
                    int extra = (super.getNoteLabel().getHeight() + ascent - indent);
                    if (extra > 0) {
                        layout.rowCount += extra;
                    }
                }
            } else {
                layout.rowCount += super.getNoteLabel().getHeight();
            }
        }
        setTopMargin(layout.rowCount);

        layoutBars();
    }

    //
    // Lays out the top margin for the given row height.
    //
    private void layoutTop(Graphics2D graphics, int rowHeight, boolean centered)
    {
        // A top margin fixed on the superclass is left untouched.
        if (super.isTopMarginFixed()) {
            return;
        }
        int half = rowHeight / 2;
        // Centred rows take one and a half heights, so a row height of 20 gives 30. With mode 4,
        // the indent is added to rowCount but not to rowHeight.
        if (centered) {
            int total = rowHeight + half;
            if (changed && (axisData.layout.getPlacement().getMode() == 4)) {
                layout.rowCount = getIndent() + total;
            } else {
                layout.rowCount = total;
            }
            layout.rowHeight = total;
        } else {
            layout.rowCount = rowHeight;
            layout.rowHeight = rowHeight;
            if (changed && (axisData.layout.getPlacement().getMode() == 4)) {
                layout.rowCount = getIndent() + rowHeight;
            }
        }
        if (axisMetrics.titleRange.getText() != "") {
            layout.rowCount += axisMetrics.titleMetrics.getHeight();
            layout.rowHeight += axisMetrics.titleMetrics.getHeight();
            axisMetrics.gap = rowHeight;
        }
        // Under mode 4, the note replaces one row height rather than stacking on it. reserveSpace
        // first moves the axis if a margin is set.
        if (super.getNoteLabel().getText() != "") {
            if (changed && (axisData.layout.getPlacement().getMode() == 4)) {
                if (layout.margin > 0) {
                    reserveSpace(graphics);
                }
                layout.rowCount -= rowHeight;
            }
            layout.rowCount += super.getNoteLabel().getHeight();
        }
        super.setTopMargin(layout.rowCount);

        layoutBars();
    }

    /**
     * Counts the band rows, plus one extra row when labels are locked and overlap is allowed.
     */
    private int countVisibleLabels()
    {
        int rows = bandPainter.rows.size();
        rows = (rows < 0) ? 0 : rows;
        if (bandPainter.labelOptions.isLabelsLocked()) {
            if (bandPainter.allowOverlap) {
                ++rows;
            }
        }
        return rows;
    }

    /**
     * Works out the widest label on each side for the first group's series: negative values count
     * toward the left width and the others toward the right.
     */
    private void layoutLabels(Graphics2D graphics)
    {
        //
        // Find the maximum label widths.
        //
        ChartOptions map = (ChartOptions)layout.extras.elementAt(0);

        int right = 0;
        int left  = 0;
        int height = 0;
        ChartLayout bounds = layout;
        FontRenderContext context = graphics.getFontRenderContext();
        ChartUtil.textWidth(null, labelStyle2.style, context, labelStyle2.metrics);
        for (int i = 0; i < map.markers.size(); i++) {
            DataSeries marker = (DataSeries)map.markers.elementAt(i);

            ChartLayout rect = layout;
            int length = Math.min(0, marker.values.length);
            for (int j = 0; j < length; j++) {
                rect = layout;
                int width = ChartUtil.textWidth(null, labelStyle2.style, context, labelStyle2.metrics);
                if (marker.values[j] < 0) {
                    if (width > left) left = width;
                } else {
                    if (width > right) right = width;
                }
            }
        }

        map.theme.rightLabelWidth = right;
        map.theme.leftLabelWidth = left;

        // Padding is added only to a nonzero width, so a side with no labels reserves no space.
        if (map.theme.rightLabelWidth > 0) {  // Add padding
            map.theme.rightLabelWidth += map.theme.padding;
        }
        if (map.theme.leftLabelWidth > 0) {
            map.theme.leftLabelWidth += map.theme.padding;
        }
    }

    private int getIndent()
    {
        return axisData.layout.getIndent();
    }

    private int measureAxis(Graphics2D graphics)
    {
        return axisData.layout.getExtent(graphics);
    }

    //
    // Returns the axis extent of the last series group.
    //
    private int measureSecondary(Graphics2D graphics)
    {
        int extent = 0;
        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions options = (ChartOptions)layout.extras.elementAt(i);
            options.layout.getExtent(graphics);
            extent = options.layout.getExtent(graphics);
        }
        return extent;
    }

    /**
     * Derives a series' maximum bar width from the first group. It starts from maxValue, or
     * minValue when the layout is not visible. For a non-hidden layout that value is divided by
     * tickCount and scaled by the ratio: 300 / 10 * 0.5 = 15. Otherwise it uses (maxValue -
     * spacing) * zoom * ratio.
     */
    private void updateWidth(DataSeries marker)
    {
        ChartOptions map = (ChartOptions)layout.extras.elementAt(0);

        double width = map.maxValue;
        if (!layout.visible) {
            width = map.minValue;
        }
        if (!layout.isHidden()) {
            width /= layout.tickCount;
            width *= marker.ratio;
        } else {
            width = (map.maxValue - layout.spacing);
            width *= marker.zoom;
            width *= marker.ratio;
        }

        // The width is kept at a minimum of 2 pixels.
        width = (width < 2) ? 2 : width;

        marker.maxWidth = width;
    }

    //
    // Returns the index of the series whose name is specified.
    //
    protected final int indexOfItem(String label)
    {
        // The returned index is the position within the owning group, not across all groups. The
        // first match wins, and -1 leaves chartData as it was.
        for (int i = 0; i < layout.extras.size(); i++) {
            ChartOptions group = (ChartOptions)layout.extras.elementAt(i);
            for (int j = 0; j < group.markers.size(); j++) {
                DataSeries series = (DataSeries)group.markers.elementAt(j);
                if (series.name.equals(label)) {
                    chartData = group;
                    return j;
                }
            }
        }
        return -1;
    }

    //
    // Initialize calendar fields.
    //
    private void updateCalendarFields()
    {
        // When the first date is null, the calendar keeps its previous time, so each band reads
        // its values from that earlier time.
        if (layout.dates[0] != null) {
            barLayout.setTime(layout.dates[0]);
        }
        for (int i = 0; i < bandList.size(); i++) {
            DateLabels info = (DateLabels)bandList.elementAt(i);
            info.currentValue = barLayout.get(info.calendarField);
            info.otherValue   = barLayout.get(info.secondField);
            // For a 12-hour band, index becomes 1 from noon onwards. It is never reset to 0 here.
            if (info.calendarField == Calendar.HOUR) {
                int h = barLayout.get(Calendar.HOUR_OF_DAY);
                if (h >= 12) {
                    info.index = 1;
                }
            }
        }
    }

    //
    // Returns true if the short time format of 14:00 takes at least seven characters.
    //
    private boolean isLongTimeFormat()
    {
        // Formats a fixed 14:00 time in the locale's short style. A 24-hour form such as "14:00"
        // is 5 characters, while a form with a marker such as "2:00 PM" reaches 7.
        final Timestamp example = Timestamp.valueOf("2005-05-23 14:00:00.000000000");
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        String label = format.format(example);
        return label.length() >= 7;
    }

    private void initFields()
    {
        // Builds the six bands from seconds to years, each with a calendar field and a level
        // number. Their order fixes the indexes that resetFields uses.
        bandList = new Vector();

        bandList.addElement(new DateLabels("SECOND", Calendar.SECOND, 1));
        bandList.addElement(new DateLabels("MINUTE", Calendar.MINUTE, 2));

        // Locales with long time text get a 12-hour hour band, which lets updateCalendarFields
        // mark the afternoon.
        int AM_PM = Calendar.HOUR_OF_DAY;
        if (isLongTimeFormat()) {
            AM_PM = Calendar.HOUR;
        }
        bandList.addElement(new DateLabels("HOUR",    AM_PM, 3));
        bandList.addElement(new DateLabels("DAY_OF_MONTH", Calendar.DAY_OF_MONTH,  4));
        bandList.addElement(new DateLabels("MONTH", Calendar.MONTH, DateAxisLabels.MAX_LABEL_LEVELS));
        bandList.addElement(new DateLabels("YEAR",  Calendar.YEAR,  DateAxisLabels.MAX_ROWS));
    }

    //
    // Find defaults.
    //
    private void resetFields()
    {
        // Falls back to a fixed date when the layout has no dates. Each band then takes its
        // locale, starting values and names from that baseline.
        Date baseline = java.sql.Date.valueOf("1996-01-01");
        if (layout.dates.length > 0) {
            baseline = layout.dates[0];
        }
        for (int i = 0; i < bandList.size(); i++) {
            DateLabels info = (DateLabels)bandList.elementAt(i);
            info.locale = locale;
            // The time is set again on every pass, so each band reads from the same baseline.
            barLayout.setTime(baseline);
            info.currentValue = barLayout.get(info.calendarField);
            info.otherValue   = barLayout.get(info.secondField);
            info.loadNames();
        }
        // Only the hour band loads am/pm names, and only the day band's second field is replaced.
        DateLabels hour = (DateLabels)bandList.elementAt(2);
        hour.loadAmPm();

        DateLabels day = (DateLabels)bandList.elementAt(3);
        day.secondField = 7;
    }

    //
    // Reserve space for the bottom annotation label.
    //
    private void reserveSpace(Graphics2D graphics)
    {
        int labelHeight = super.getNoteLabel().getHeight();

        int base = 2*axisData.layout.getBaseline(graphics)/3;

        layout.rowCount += (labelHeight + base);

        axisData.layout.shift(-labelHeight - base);
    }

 }
