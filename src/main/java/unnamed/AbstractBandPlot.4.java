/*
 * Paints a chart into an offscreen image and copies it to the component, with all drawing helpers
 * reading the shared layout and its list of panes in layout.extras. computePixels turns data
 * values into x pixel positions, stored both rounded and unrounded, using the origin from
 * getOriginOffset and the factor from getScale. drawSeries then walks each pane's series and picks
 * a drawing routine from each series' line type. A series that starts at an offset is drawn from
 * coordinates copied into barOffsets and scaledValues2. initFontMetrics caches font metrics once,
 * and computeTimeLabels chooses which date fields label the axis and the step of each.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Vector;

/**
 * Chart panel that lays out and paints the series, axes and date labels of its panes.
 */
public abstract class AbstractBandPlot extends ChartPanel {
    private Color backgroundColor = new Color(240, 240, 240);

    /**
     * Compared by reference in drawXAxis2 to decide whether the background is drawn again after
     * the first pane's labels.
     */
    private Color foregroundColor = Color.black;

    private Color gridColor = Color.gray;

    /** Offscreen image the chart is painted into before it is copied to the screen. */
    private BufferedImage offscreenImage = null;

    /**
     * Holds the date label state that computeTimeLabels reads and writes: first and last field
     * index, hide flags, overlap flag and the label font metrics.
     */
    private DateAxisLabels bandPainter = new DateAxisLabels(locale);

    /** Set once the font metrics have been cached. */
    private boolean dirty = false;

    /** Pixel coordinates of the displayed points. */
    private int[] pixelX;

    /** Unrounded pixel coordinates of the displayed points. */
    private double[] scaledValues;

    /** Pixel coordinates of a series that starts at an offset. */
    private int[] barOffsets;

    /** Unrounded pixel coordinates of a series that starts at an offset. */
    private double[] scaledValues2;

    private Color choiceColor = Color.black;

    /**
     * Carries the title and label font metrics cached by initFontMetrics, and is passed to every
     * drawAxis call.
     */
    private TextMetrics layoutMetrics;

    /**
     * Applied through setLabelSource by drawOverlays, but only while antialiased is set.
     */
    private AxisStyle labelSource;

    /**
     * Gates the label source step in drawOverlays.
     */
    private boolean antialiased;

    /**
     * Applied through setStyle by drawOverlays, but only while hasLabels is set.
     */
    private GridStyle axisStyle;

    private boolean hasLabels;

    /** Set when the offscreen image has to be recreated. */
    private boolean sizeChanged;

    /**
     * Hints switched on before the first of a run of series with line types 0 to 3, and replaced
     * again when a type 4, 5, 7, 8 or 9 series follows or the pane ends.
     */
    private RenderingHints renderingHints;

    private boolean fixedLabels;

    /**
     * Set to true by updateLayoutFlags; nothing in the shown code sets it back to false.
     */
    private boolean toggleLabels;

    /**
     * Rounded bar width of the first pane, refreshed on every getOriginOffset call.
     */
    private int gapPixels;

    /**
     * Stroke set before every series is drawn, in both passes of drawSeries.
     */
    private BasicStroke gridStroke;

    private boolean dirty3;

    private ChartStyle labelStyle2;

    /**
     * Painted once for each series whose lastVisible is not -1.
     */
    private Label eventHandler;

    /**
     * Overwritten by updateLayoutFlags with each pane in turn, so after that call it holds the
     * last pane.
     */
    ChartOptions chartData;
    ChartOptions axisData;

    /**
     * paint stores the component width in top and its height in left; paintMargins fills right,
     * bottom, gapSize and rowCount as the left, right, top and bottom margins.
     */
    ChartLayout layout;

    private boolean needsLayout;

    /**
     * One DateLabels per date field, indexed by the same field indices that bandPainter uses.
     */
    private Vector bandList;

    /**
     * Renders the data series of every pane.
     *
     * @return the largest number of series found in one pane
     */
    private int drawSeries(Graphics2D g, RenderingHints hints) {
        // Opens the coordinate section and passes three values: the left margin, the height minus
        // the bottom margin, and the width minus both side margins.
        if (this.plot.isEnabled()) {
            this.plot.beginSection("cb_coords");
            this.plot.setBounds(this.layout.right, this.layout.left - this.layout.rowCount,
                this.layout.top - this.layout.right - this.layout.bottom);
        }

        // Largest number of series in any single pane, returned to the caller.
        int numMax = 0;

        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            // Count the series of each clustered type.

            int numBarClusters = 0;
            int numStackedBarClusters = 0;
            int numLineClusters = 0;

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);

                switch (series.lineWidth) {
                    case 3:
                        numLineClusters++;
                        break;
                    case 4:
                        numBarClusters++;
                        break;
                    case 5:
                        numStackedBarClusters++;
                        break;
                    default:
                        break;
                }
            }

            // With two or more type 5 series, all of them are drawn here in one call, and the
            // per-series loop skips them later. A hidden layout uses the overlapped routine, which
            // takes no pixel arrays.
            if (numStackedBarClusters > 1) {
                DataSeries[] clusters = this.getItemsOfType(pane, 5, true);

                if (!this.layout.isHidden())
                    this.drawClusteredBars(g, pane, this.pixelX, clusters, 0, 0);
                else
                    this.drawOverlappedBars(g, pane, clusters, 0, 0);
            }

            // Same grouping for type 3: with two or more, they are filled together here, and cases
            // 2 and 3 below skip them.
            if (numLineClusters > 1) {
                DataSeries[] clusters = this.getItemsOfType(pane, 3, true);

                if (!this.layout.isHidden())
                    this.fillAreaSeries(g, pane, this.pixelX, this.scaledValues, clusters);
                else
                    this.fillSeriesAreas(g, pane, clusters);
            }

            // Draw the list of series in the current pane.
            int barClusterIndex = 0;
            int areaClusterIndex = 0;
            boolean hasSeries = false;

            if (pane.markers.size() > numMax)
                numMax = pane.markers.size();

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);

                // Types 5 and 3 get no section of their own; the test at the end of the loop uses
                // the same condition, so every begin is matched by an end.
                if (series.lineWidth != 5 && series.lineWidth != 3) {
                    if (this.plot.isEnabled())
                        this.plot.beginSection("cb_series_" + series.name);
                }

                g.setColor(series.color);

                // Change the X pixel coordinates and unscaled values
                // if this series does not start at the first point.

                int index;

                // Copies the series' window of coordinates to the start of the offset arrays. For
                // example, startOffset 3 and count 4 copy pixelX[3..6] into barOffsets[0..3], so
                // startOffset plus count must not exceed the filled length of pixelX.
                if ((index = series.startOffset) != 0)
                    for (int j = 0; j < series.count; j++) {
                        this.barOffsets[j] = this.pixelX[j + index];
                        this.scaledValues2[j] = this.scaledValues[j + index];
                    }

                // Hints change only on a transition. A type 0 to 3 series switches to the chart
                // hints once; a type 4, 5, 7, 8 or 9 series after such a run restores the
                // component's hints when transparent, or else the passed hints.
                if (this.layout.visible) {
                    switch (series.lineWidth)
                    {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            if (!hasSeries) {
                                hasSeries = true;
                                g.setRenderingHints(this.renderingHints);
                            }

                            break;

                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                            if (hasSeries) {
                                if (this.isTransparent())
                                    g.setRenderingHints(super.getRenderingHints());
                                else
                                    g.setRenderingHints(hints);
                            }

                            hasSeries = false;

                            break;

                        default:
                            break;
                    }

                    g.setStroke(this.gridStroke);

                    // Render the selected style of data marker to the chart.

                    switch (series.lineWidth)
                    {
                        // Types 0 and 1 are drawn as lines; with a hidden layout, null arrays are
                        // passed in place of coordinates.
                        case 0:
                        case 1:
                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.drawSeriesLine(g, pane, this.pixelX, this.scaledValues, series, areaClusterIndex);
                                else
                                    this.drawSeriesLine(g, pane, this.barOffsets, this.scaledValues2, series, areaClusterIndex);
                            } else
                                this.drawSeriesLine(g, pane, null, null, series, areaClusterIndex);

                            areaClusterIndex++;

                            break;

                        case 2:
                        case 3:
                            // Type 3 series drawn as a group above are skipped here. Type 2 and a
                            // lone type 3 are filled now, and their line is drawn over them in the
                            // second pass.
                            if (series.lineWidth == 3 && numLineClusters > 1)
                                break;

                            g.setColor(series.fillColor);

                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.fillSeriesArea(g, pane, series, this.pixelX, series.ranks, series.count, series.alpha);
                                else
                                    this.fillSeriesArea(g, pane, series, this.barOffsets, series.ranks, series.count, series.alpha);
                            } else
                                this.fillSeriesArea(g, pane, series, null, series.ranks, series.count, series.alpha);

                            break;

                        case 4:
                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.drawBarSeries(g, pane, this.pixelX, series,
                                        barClusterIndex, numBarClusters);
                                else
                                    this.drawBarSeries(g, pane, this.barOffsets, series,
                                        barClusterIndex, numBarClusters);
                            } else
                                this.drawBarSeries(g, pane, null, series, barClusterIndex, numBarClusters);

                            barClusterIndex++;

                            break;

                        // A lone type 5 series is drawn as a bar with a cluster count of 0, except
                        // in a hidden layout, which passes numBarClusters. In both cases
                        // barClusterIndex is not advanced.
                        case 5:
                            if (numStackedBarClusters <= 1) {
                                if (!this.layout.isHidden()) {
                                    if (index == 0)
                                        this.drawBarSeries(g, pane, this.pixelX, series,
                                            barClusterIndex, 0);
                                    else
                                        this.drawBarSeries(g, pane, this.barOffsets, series,
                                            barClusterIndex, 0);
                                } else
                                    this.drawBarSeries(g, pane, null, series, barClusterIndex, numBarClusters);
                            }

                            break;

                        case 7:
                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.drawBarSegments(g, this.pixelX, null, null,
                                        null, series);
                                else
                                    this.drawBarSegments(g, this.barOffsets, null, null,
                                        null, series);
                            } else
                                this.drawBarSegments(g, null, null, null, null, series);

                            break;

                        case 8:
                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.drawHighLowBars(g, this.pixelX, null, null, null, null, series);
                                else
                                    this.drawHighLowBars(g, this.barOffsets, null, null, null, null, series);
                            } else
                                this.drawHighLowBars(g, null, null, null, null, null, series);

                            break;

                        case 9:
                            if (!this.layout.isHidden()) {
                                if (index == 0)
                                    this.drawFloatingBars(g, this.pixelX, null, null, null, null, series);
                                else
                                    this.drawFloatingBars(g, this.barOffsets, null, null, null, null, series);
                            } else
                                this.drawFloatingBars(g, null, null, null, null, null, series);

                            break;

                        // An unknown line type is logged and nothing is drawn for it.
                        default:
                            System.out.println(" Chart Error: lineType invalid " + series.lineWidth);
                            break;
                    }
                } else {
                    // When the layout is not visible only the bar series are processed.

                    switch (series.lineWidth)
                    {
                        // Only series with drawMode 1 are drawn in this pass, but barClusterIndex
                        // advances for every type 4 or 5 series, so each bar keeps the same slot
                        // in both passes.
                        case 4:
                        case 5:
                            if (numStackedBarClusters <= 1) {
                                if (series.drawMode == 1) {
                                    if (index == 0)
                                        this.drawBarPass(g, pane, this.pixelX, series, barClusterIndex, numBarClusters, true);
                                    else
                                        this.drawBarPass(g, pane, this.barOffsets, series, barClusterIndex, numBarClusters, true);
                                }

                                barClusterIndex++;
                            }

                            break;

                        default:
                            break;
                    }
                }

                if (series.lineWidth != 5 &&
                    series.lineWidth != 3 &&
                    this.plot.isEnabled())
                    this.plot.endSection();
            }

            // Bar slot index for the second pass, counted the same way as barClusterIndex in the
            // first pass.
            int numSelected = 0;

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);

                // Change the X pixel coordinates if this series does not
                // start at the first point.

                int index;

                // Recomputes the x offsets for this series the same way the first pass did.
                if ((index = series.startOffset) != 0)
                    for (int j = 0; j < series.count; j++)
                        this.barOffsets[j] = this.pixelX[j + index];

                if (this.layout.visible) {
                    // Draws the outline of type 2 and lone type 3 series on top of the shapes and
                    // bars from the first pass. areaClusterIndex is not advanced here, so it holds
                    // the first pass's final count.
                    if (series.lineWidth == 2 ||
                        series.lineWidth == 3 && numLineClusters == 1) {
                        if (!hasSeries) {
                            hasSeries = true;
                            g.setRenderingHints(this.renderingHints);
                        }

                        g.setColor(series.color);
                        g.setStroke(this.gridStroke);

                        switch (series.lineWidth)
                        {
                            case 2:
                            case 3:
                                // Draw any overlapping line segments on top of shapes and bars.
                                g.setColor(series.color);

                                if (!this.layout.isHidden()) {
                                    if (index == 0)
                                        this.drawSeriesLine(g, pane, this.pixelX, this.scaledValues, series, areaClusterIndex);
                                    else
                                        this.drawSeriesLine(g, pane, this.barOffsets, this.scaledValues2, series, areaClusterIndex);
                                } else
                                    this.drawSeriesLine(g, pane, null, null, series, areaClusterIndex);

                                break;

                            default:
                                System.out.println(" Chart Error: lineType invalid " + series.lineWidth);

                                break;
                        }
                    }
                } else {
                    // Second bar pass, in which every type 4 or 5 series is drawn with the flag
                    // false, whatever its drawMode.
                    switch (series.lineWidth)
                    {
                        case 4:
                        case 5:
                            if (numStackedBarClusters <= 1) {
                                if (index == 0)
                                    this.drawBarPass(g, pane, this.pixelX, series, numSelected, numBarClusters, false);
                                else
                                    this.drawBarPass(g, pane, this.barOffsets, series, numSelected, numBarClusters, false);

                                numSelected++;
                            }

                            break;

                        default:
                            break;
                    }
                }
            }

            // Restores the default hints if the pane finished with the chart hints applied, so the
            // next pane starts in the same state.
            if (hasSeries)
                if (this.isTransparent())
                    g.setRenderingHints(super.getRenderingHints());
                else
                    g.setRenderingHints(hints);
        }

        // Closes the cb_coords section opened at the start.
        if (this.plot.isEnabled())
            this.plot.endSection();

        return numMax;
    }

    /**
     * Draws the axes of every pane on the sides selected by their position.
     */
    private void drawYAxis(Graphics2D g) {
        if (this.plot.isEnabled())
            this.plot.beginSection("cb_yaxis");

        // Two widths: position 0 draws an axis with the first, position 1 with the second, and
        // position 2 draws it twice, once with each.
        int ymin = this.maxTextWidth(true);
        int ymax = this.maxTextWidth(false);

        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            if (pane.topBorder.format.config.getPosition() == 2 ||
                pane.topBorder.format.config.getPosition() == 0)
                pane.topBorder.format.drawAxis(g, this.plot, this.layout, this.layoutMetrics, 0,
                    pane.topBorder.span.from, pane.topBorder.span.to, ymin);

            if (pane.topBorder.format.config.getPosition() == 2 ||
                pane.topBorder.format.config.getPosition() == 1)
                pane.topBorder.format.drawAxis(g, this.plot, this.layout, this.layoutMetrics, 0,
                    pane.topBorder.span.from, pane.topBorder.span.to, ymax);

            // Only filled panes have their bottom border drawn, matching the panes whose bottom
            // metrics initFontMetrics caches.
            if (pane.filled) {
                if (pane.bottomBorder.format.config.getPosition() == 2 ||
                    pane.bottomBorder.format.config.getPosition() == 0)
                    pane.bottomBorder.format.drawAxis(g, this.plot, this.layout, this.layoutMetrics, 0,
                        pane.bottomBorder.span.from, pane.bottomBorder.span.to, ymin);

                if (pane.bottomBorder.format.config.getPosition() == 2 ||
                    pane.bottomBorder.format.config.getPosition() == 1)
                    pane.bottomBorder.format.drawAxis(g, this.plot, this.layout, this.layoutMetrics, 0,
                        pane.bottomBorder.span.from, pane.bottomBorder.span.to, ymax);
            }
        }

        if (this.plot.isEnabled())
            this.plot.endSection();
    }

    /**
     * Draws the axis labels of the first pane.
     */
    private void drawXAxis2(Graphics2D g) {
        // Uses the same section name as drawYAxis.
        if (this.plot.isEnabled())
            this.plot.beginSection("cb_yaxis");

        // Only the first pane is labelled; an empty pane list makes elementAt throw.
        ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(0);

        pane.topBorder.format.drawLabels(g, this.layout, this.computeBaseline(pane),
            pane.topBorder.span.config, pane.topBorder.span.from, pane.topBorder.span.to);

        // Colors are compared with ==, so only the same instance matches. foregroundColor starts
        // as Color.black, so by default the background is always drawn.
        if ((this.foregroundColor == Color.black) || (pane.topBorder.style.config.getColor() == this.foregroundColor))
            this.drawBackground(g, true);

        if (this.plot.isEnabled())
            this.plot.endSection();
    }

    /**
     * Paints the event handler once for every series that has a last visible point.
     */
    private void drawMarkers(Graphics2D g) {
        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);

                // The series only decides whether the call is made and is not passed, so the
                // handler is painted once per series with a visible last point.
                if (series.lastVisible != -1)
                    this.eventHandler.paint(g);
            }
        }
    }

    /**
     * Fills the borders around the plot area with the background color.
     */
    private void paintMargins(Graphics2D g) {
        // For example, with width 400, height 300, right 50, bottom 20, gapSize 10 and rowCount
        // 30, the fills cover y 270 to 300, y 0 to 10, x 0 to 51 and x 380 to 400. The fill uses
        // the component background, not backgroundColor.
        if (this.layout.visible) {
            int width = this.layout.top;
            int height = this.layout.left;

            g.setColor(super.getBackground());

            // Fill in the bottom border.

            g.fillRect(0, this.layout.left - this.layout.rowCount, width,
                this.layout.rowCount);

            // Fill in the top border.
            g.fillRect(0, 0, width, this.layout.gapSize);

            // Fill in the left hand border.

            g.fillRect(0, 0, this.layout.right + 1, height);

            // Fill in the right hand border.

            g.fillRect(this.layout.top - this.layout.bottom, 0,
                this.layout.bottom, height);
        }
    }

    /**
     * Sets the toggle flag when more than one series is shown or the axis asks for it.
     */
    private void updateLayoutFlags() {
        // Hidden or labelled layouts leave toggleLabels as it is.
        if (this.axisData.layout.current().isHidden())
            return;

        if (this.axisData.layout.current().hasLabels())
            return;

        int count = 0;

        for (int p = 0; p < this.layout.extras.size(); p++) {
            this.chartData = (ChartOptions) this.layout.extras.elementAt(p);

            count += this.chartData.markers.size();
        }

        // For example, two panes with one series each give a count of 2, which sets the flag even
        // if the axis is not drawable.
        if ((count > 1) || this.axisData.layout.current().isDrawable())
            this.toggleLabels = true;
    }

    /**
     * Gets the series of the pane that have the given line type.
     *
     * @param   pane            pane holding the series
     * @param   type            line type to look for
     * @param   clusters        unused
     * @return                  series of that type, in pane order
     */
    protected final DataSeries[] getItemsOfType(ChartOptions pane, int type, boolean clusters) {
        // Counts first so that the array has exactly the right size, then fills it front to back
        // so that pane order is kept. If no series has the type, the array is empty.
        int numClusters = 0;

        for (int k = pane.markers.size() - 1; k >= 0; k--) {
            DataSeries series;

            series = (DataSeries) pane.markers.elementAt(k);

            if (series.lineWidth == type)
                numClusters++;
        }

        DataSeries[] items = new DataSeries[numClusters];
        int index = 0;

        for (int k = 0; k < pane.markers.size(); k++) {
            DataSeries series;

            series = (DataSeries) pane.markers.elementAt(k);

            if (series.lineWidth == type)
                items[index++] = series;
        }

        return items;
    }

    /**
     * Applies the label source and the axis style when their flags are set.
     */
    private void drawOverlays() {
        if (this.antialiased)
            this.setLabelSource(this.labelSource);

        if (this.hasLabels)
            this.setStyle(this.axisStyle);
    }

    /**
     * Paints the chart through an offscreen image.
     *
     * @param   graphics        context the image is drawn into
     */
    public void paint(Graphics graphics) {
        // The image is built on the first paint or after sizeChanged is set. layout.top and
        // layout.left are refreshed only at that point, so a resize is only picked up once
        // sizeChanged is set.
        if (this.offscreenImage == null || this.sizeChanged) {
            // Create the offscreen buffer for the current size.

            this.sizeChanged = false;

            this.layout.top = getWidth();
            this.layout.left = getHeight();

            // A zero-sized component prints a message and paints nothing. offscreenImage stays
            // null, so the next paint tries again.
            if ((this.layout.top == 0) || (this.layout.left == 0)) {
                System.out.println(Messages.getMessage("CHT-104"));

                return;
            }

            this.offscreenImage = new BufferedImage(this.layout.top, this.layout.left,
                    BufferedImage.TYPE_INT_RGB);
        }

        Graphics2D g = this.offscreenImage.createGraphics();

        // A ChartException is only printed; the image is still copied, showing whatever was drawn
        // before the failure.
        try {
            this.drawBuffer2(g);
        } catch (ChartException e) {
            System.out.println(e.getMessage());
        }

        graphics.drawImage(this.offscreenImage, 0, 0, this);
    }

    private static int tickStep(double locale, int timeZone) {
        double d;

        // The int cast truncates, so the result is one more than the whole quotient. For example,
        // 40 / 12.5 = 3.2 gives 4, but 40 / 10 = 4.0 gives 5, one more than Math.ceil would.
        return (int) (d = timeZone / locale) + 1;
    }

    /**
     * Determines which date fields are shown on the axis and the label step of each.
     */
    private void computeTimeLabels() {
        // Reset so that only a weekday fit in this run can turn overlap on.
        this.bandPainter.allowOverlap = false;

        Calendar calendar;

        calendar = Calendar.getInstance();
        calendar.setTime(this.layout.dates[0]);

        // Starts at field 0 unless findVaryingField returns a non-negative index.
        this.bandPainter.firstFieldIndex = 0;

        int calendarField;

        if ((calendarField = this.bandPainter.findVaryingField()) >= 0)
            this.bandPainter.firstFieldIndex = calendarField;

        this.bandPainter.lastFieldIndex = this.bandPainter.lastIndex;

        int last = this.bandPainter.lastFieldIndex;

        boolean then = true;

        int i = this.bandPainter.firstFieldIndex;

        // Resets every field in range to a step of 1 and returns altered styles to their starting
        // values, so each call fits the labels from scratch.
        for (; i <= this.bandPainter.lastFieldIndex; i++) {
            DateLabels session;

            session = (DateLabels) this.bandList.elementAt(i);
            session.count = 1;
            session.locale = this.locale;

            if (isSelectionKey(session.style)) {
                session.style = DateAxisLabels.MAX_LABEL_LEVELS;
                session.loadNames();
            }

            switch (session.style) {
            case 8:
            case 81:
                session.style = DateAxisLabels.MAX_ROWS;

                break;
            default:
                break;
            }
        }

        // Run the labels from the last date field to the first, widening the
        // step of a field whose labels do not fit.

        for (i = last; (i >= this.bandPainter.firstFieldIndex) && then; i--) {
            DateLabels session;
            String format;

            session = (DateLabels) this.bandList.elementAt(i);
            format = this.bandPainter.formatField(i, 1);

            this.bandPainter.metrics.stringWidth(format);

            int formatWidth;

            // Style 6 is measured with the longest month name rather than the formatted sample.
            if (session.style == 6)
                formatWidth = this.bandPainter.metrics.stringWidth(this.bandPainter.longestMonthName());
            else
                formatWidth = this.bandPainter.metrics.stringWidth(format);

            if (((session.style == 3) ||
                    (session.style == 1)) &&
                    (format.length() == 1))
                formatWidth <<= 1;

            // Styles 3, 2 and 1 are measured with fixed sample strings. hideHours and hideMinutes
            // set here stay set only if the field fits without a change of step.
            if (session.style == 3) {
                formatWidth = this.bandPainter.metrics.stringWidth("12 AM");
            } else if (session.style == 2) {
                formatWidth = this.bandPainter.metrics.stringWidth("12 AM");
                this.bandPainter.hideHours = true;
            } else if (session.style == 1) {
                formatWidth = this.bandPainter.metrics.stringWidth("11:00:00");
                this.bandPainter.hideMinutes = true;
            }

            // d is the pixel width of one label step. For example, a field span of 8 px with count
            // 1 against a format width of 40 fails 8 < 50, and the next step is ceil(50 / 8) = 7.
            double fieldSpan = this.bandPainter.fieldPixelSpan(i);

            double d = fieldSpan * session.count;

            // Style 4 first tries to fit weekday names into the step width less the 10 px padding,
            // and allows labels to overlap.
            if ((this.bandPainter.labelOptions.isLabelsLocked() || this.bandPainter.labelOptions.isVisible()) && session.style == 4) {
                session.fitWeekdays((int) Math.round(d) - 10, this.bandPainter.metrics);
                this.bandPainter.allowOverlap = true;
            }

            // Determine if the labels are wider than the space of one step.

            if (d < formatWidth + 10) {
                switch (session.style) {
                    case 1:
                    case 2:
                        if (session.count == 1) {
                            // Because && binds tighter than ||, the multiplier applies when either
                            // the hover test with style 2 and index 12 holds, or style 1 with
                            // index 13 holds. A step is taken from HOUR_STEPS only if the previous
                            // field's step is at most 2.
                            int count = (int) Math.ceil((formatWidth + 10) / d);
                            int previousGroupSize = this.bandPainter.fieldStepOf(i);
                            int xCount = 0;
                            if (this.layout.hoverIndex != -1 && session.style == 2 && this.layout.selectedIndex == 12 || session.style == 1 && this.layout.selectedIndex == 13) count *= this.layout.hoverIndex;
                            if (count < DateAxisLabels.HOUR_STEPS.length && previousGroupSize <= 2) xCount = DateAxisLabels.HOUR_STEPS[count];
                            if (xCount > 0) {
                                session.count = xCount;
                                if (session.style == 2)
                                    this.bandPainter.hideHours = false;
                                else if (session.style == 1)
                                    this.bandPainter.hideMinutes = false;
                                // The field is measured again with the new step. If it then fits
                                // with a count above 1, the else branch at the bottom makes it the
                                // first field.
                                i++;
                            } else {
                                // The field cannot be stepped, so it and every field before it are
                                // dropped, and the walk stops.
                                then = false;
                                this.bandPainter.firstFieldIndex = i + 1;
                                if (session.style == 2)
                                    this.bandPainter.hideHours = false;
                                else if (session.style == 1)
                                    this.bandPainter.hideMinutes = false;
                            }
                        } else {
                            then = false;
                            this.bandPainter.firstFieldIndex = i + 1;
                            if (session.style == 2)
                                this.bandPainter.hideHours = false;
                            else if (session.style == 1)
                                this.bandPainter.hideMinutes = false;
                        }
                        break;
                    case 3:
                        if (session.count == 1) {
                            int xCount = (int) Math.ceil((formatWidth + 10) / d);
                            if (this.layout.selectedIndex == 10 && this.layout.hoverIndex != -1) xCount *= this.layout.hoverIndex;
                            // A needed step beyond DAY_STEPS drops the field; otherwise, the table
                            // entry at that index becomes the step, with index 2 used for 0 or 1.
                            if (xCount >= DateAxisLabels.DAY_STEPS.length) {
                                then = false;
                                this.bandPainter.firstFieldIndex = i + 1;
                            } else {
                                if (xCount > 1) session.count = DateAxisLabels.DAY_STEPS[xCount];
                                else session.count = DateAxisLabels.DAY_STEPS[2];
                                i++;
                                break;
                            }
                        } else
                            then = false;
                        break;
                    case 4:
                        if (session.count == 1) {
                            int xCount = (int) Math.ceil((formatWidth + 10) / d);
                            if (xCount >= DateAxisLabels.YEAR_STEPS.length) {
                                then = false;
                                this.bandPainter.firstFieldIndex = i + 1;
                            } else {
                                if (xCount > 1) session.count = DateAxisLabels.YEAR_STEPS[xCount];
                                else session.count = DateAxisLabels.YEAR_STEPS[2];
                                i++;
                                break;
                            }
                        } else
                            then = false;
                        break;
                    // Month labels are tried first with full names, then with short names (style
                    // 62), then with style 61; a style 61 field that still does not fit is
                    // dropped.
                    case 6:
                        session.style = 62;
                        session.names = new DateFormatSymbols(this.locale).getShortMonths();
                        i++;
                        break;
                    case 8:
                        session.style = 81;
                        i++;
                        break;
                    case 61:
                        then = false;
                        this.bandPainter.firstFieldIndex = i + 1;
                        break;
                    case 62:
                        session.style = 61;
                        session.updateNames();
                        i++;
                        break;
                    case 81:
                        // If the step from tickStep is out of the table or exceeds layout.width,
                        // nothing changes and then stays true. The field keeps a step of 1, and
                        // the walk moves on to the previous field.
                        if (session.count == 1) {
                            int xCount = tickStep(d, formatWidth + 10);
                            if (xCount < DateAxisLabels.SECOND_STEPS.length && xCount <= this.layout.width) {
                                if (xCount > 1) session.count = DateAxisLabels.SECOND_STEPS[xCount];
                                else session.count = DateAxisLabels.SECOND_STEPS[2];
                                i++;
                            }
                        } else {
                            then = false;
                            this.bandPainter.firstFieldIndex = i + 1;
                        }
                        break;
                    // Any other style that does not fit is dropped along with the fields before
                    // it.
                    default:
                        this.bandPainter.firstFieldIndex = i + 1;
                        then = false;
                        break;
                }
            } else {
                // A stepped field that now fits becomes the first field shown, and the walk ends
                // without examining the fields before it.
                if (session.count > 1) {
                    this.bandPainter.firstFieldIndex = i;
                    break;
                }
            }
        }

        // Clamps the index after every field has been dropped. For example, with 5 fields an index
        // of 5 becomes 4.
        if (this.bandPainter.firstFieldIndex >= this.bandList.size()) this.bandPainter.firstFieldIndex = this.bandList.size() - 1;
    }

    /**
     * Caches the font metrics of all labels once.
     *
     * @param   g               graphics context supplying the metrics
     */
    private void initFontMetrics(Graphics2D g) {
        // Metrics are cached once; nothing in this class clears dirty, so font changes after the
        // first call are not picked up here.
        if (this.dirty)
            return;

        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            pane.topBorder.format.metrics = g.getFontMetrics(pane.topBorder.format.config.getFont());

            if (pane.filled)
                pane.bottomBorder.format.metrics = g.getFontMetrics(pane.bottomBorder.format.config.getFont());

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);
                series.metrics = g.getFontMetrics(series.font);
            }

            for (int k = 0; k < pane.bars.size(); k++) {
                LineSegment segment;

                segment = (LineSegment) pane.bars.elementAt(k);

                // Segments without a style have no metrics cached.
                if (segment.getStyle() != null)
                    segment.getStyle().metrics = g.getFontMetrics(segment.getStyle().getFont());
            }
        }

        // Initialize the metrics of the text drawn into the widget.

        this.bandPainter.metrics = g.getFontMetrics(this.bandPainter.labelOptions.getFont());
        this.labelStyle2.metrics = g.getFontMetrics(this.labelStyle2.style.getFont());

        this.layoutMetrics.titleMetrics = g.getFontMetrics(this.layoutMetrics.titleRange.getFont());
        this.layoutMetrics.labelMetrics = g.getFontMetrics(this.layoutMetrics.labelRange.getFont());

        this.dirty = true;
    }

    /**
     * Computes the pixel offset of the plot origin and updates the bar gap.
     */
    private double getOriginOffset() {
        ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(0);

        // Refreshed here as a side effect, so the bar gap follows the first pane each time
        // coordinates are computed.
        this.gapPixels = (int) Math.round(this.barWidth(pane));

        // For example, with labels, right 50 and pane offset 12 give 62; a visible layout without
        // labels gives 50; otherwise gapSize plus the pane's lastRow is used.
        return this.layout.hasLabels() ? this.layout.right + pane.offset : (this.layout.visible ? (double) this.layout.right : this.layout.gapSize + pane.lastRow);
    }

    /**
     * Returns the scale factor which converts the data range to the graph size
     * along the X or Y axis.
     *
     * @param   value           data range along one of the axis
     * @return                  scale factor multiplied to source data points
     */
    private double getScale(double value) {
        ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(0);

        // A zero range gives a scale of 0 instead of dividing by zero, which places every point on
        // the origin offset.
        if (value == 0)
            return 0;

        // Uses the first pane's maxValue for labelled or visible layouts and its minValue
        // otherwise. For example, 300 over a range of 150 gives a scale of 2.
        return this.layout.hasLabels() ? pane.maxValue / value : ( this.layout.visible ? pane.maxValue / value : pane.minValue / value );
    }

    /**
     * Converts data values to pixel coordinates.
     *
     * @param   value           data source to base computation from
     * @param   points          number of data points to render
     * @param   range           scanned range of unscaled points
     */
    private void computePixels(double[] value, int points, double range) {
        // Called before drawSeries, which reads pixelX and scaledValues. Both arrays must hold at
        // least points entries.
        double rangeoffset = this.getOriginOffset();
        double scale = this.getScale(range);

        for (int j = 0; j < points; j++) {
            // For example, a value of 40 with scale 2 and offset 62 gives 142.0. Math.round rounds
            // halves up, so 142.5 would be stored as 143.
            double Xpix = value[j] * scale + rangeoffset;

            this.scaledValues[j] = Xpix;
            this.pixelX[j] = (int) Math.round(Xpix);
        }
    }

}
