/*
 * Lays out and paints a time chart with one or more stacked panes onto a Graphics2D, optionally
 * routing every draw call through the plot recorder so named sections and time dimensions are
 * captured. drawBuffer is the only public entry and fixes the order: reset and validate, compute
 * layout and label positions, fit the value axis horizontally and then vertically, paint
 * background, borders and bands, then series data, outlines, titles, labels and markers. All steps
 * share the layout, axisData and bandPainter fields, so each later step reads sizes, offsets and
 * spans written by an earlier one. layout.visible selects the multi-pane path and
 * layout.seriesList element 0 always supplies the primary pane.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Subclasses supply the many unshown helper steps that drawBuffer calls; the private methods here
 * only position axes and paint shared decorations.
 */
public abstract class AbstractBandPlot extends ChartPanel
{
    private Color backgroundColor = new Color(240, 240, 240);
    private Color foregroundColor = Color.black;
    private Color textColor2 = Color.black;
    private Color barBorderColor = Color.gray;
    /**
     * Draws the time bands and labels; initLabels must hand it the current layout before
     * prepareXAxis asks it for the last label extent.
     */
    private DateAxisLabels bandPainter = new DateAxisLabels(locale);

    // Strokes used when drawing
    private GridStyle axisStyle;
    private BasicStroke baseStroke;
    private BasicStroke gridStroke;
    private BasicStroke tickStroke;
    private BasicStroke borderStroke;
    private RenderingHints renderingHints;

    private int frameWidth;
    /**
     * Pixel x positions handed to the band painter on every draw.
     */
    private int[] pixelX;
    private double[] scaledValues2;
    private boolean dirtyFlag;
    private TimeCalendar barLayout = new TimeCalendar();

    private Color lightColor = new Color(0.8f, 0.8f, 0.8f);
    private Color darkColor = new Color(0.3f, 0.3f, 0.3f);
    private Color highlightColor = Color.black;
    private boolean dirty3;
    private boolean changed;
    private boolean needsRedraw;
    private boolean needsLayout;

    private TextMetrics axisMetrics;
    private ChartDataHolder labelStyle;
    private Vector bandList;
    /**
     * Shared layout state: its width, height, left, top, bottom, titleGap, labelRows and paneGap
     * values are read and written across the layout steps.
     */
    TimeWindow layout;
    /**
     * axisData holds the valueAxis that every fitting step adjusts.
     */
    ChartOptions chartData, axisData;

    /**
     * Provides the start and end times recorded as the time axis dimensions at the end of
     * drawBuffer.
     */
    DateRange dataSource;

    /* Fits the value axis labels beside the note label and the last time label */
    private void prepareXAxis(Graphics2D g)
    {
        // A hidden value axis is handled by drawLabel instead.
        if (!axisData.valueAxis.getSpec().isHidden())
        {
            switch (axisData.valueAxis.getSpec().getKind())
            {
            // Kinds 3, 10 and 11 get a fixed offset of -1 and skip the width fitting below.
            case 3: // '\003'
            case 10: // '\n'
            case 11: // '\013'
                axisData.valueAxis.setOffset(-1);
                return;

            // Kind 4 fits the axis into the row shared with the note label and the last time
            // label.
            case 4: // '\004'
                int lastLabelWidth;
                int span;
                int margin = 0;
                // margin becomes the x position where the note label ends, so the axis can start
                // right of it; with no note text margin stays 0.
                if (super.getNoteLabel().text() != "")
                {
                    super.getNoteLabel().measure(g);
                    int align = super.getNoteLabel().getAlign();
                    // The width of one "#" is added as padding after the note label.
                    span = super.getNoteLabel().getWidth() + super.getNoteLabel().metrics().stringWidth("#");
                    switch (align)
                    {
                    case 0: // '\0'
                        margin = span;
                        break;

                    case 1: // '\001'
                    case 4: // '\004'
                        // Centred note: e.g. width 400, label 60 plus padding 8 gives span 68 and
                        // margin 200 + 34 = 234.
                        margin = layout.width / 2 + span / 2;
                        break;

                    case 2: // '\002'
                        margin = layout.width;
                        break;

                    case 3: // '\003'
                    default:
                        margin = 0;
                        break;
                    }
                }
                // Needs the layout set by initLabels earlier in drawBuffer.
                lastLabelWidth = bandPainter.getLastLabelExtent(getOriginOffset());
                int gap = margin;
                // With no time axis title, a last time label wider than the note margin takes over
                // as the reserved gap.
                if (axisMetrics.titleRange.text() == "" && lastLabelWidth > margin)
                    gap = lastLabelWidth;
                // span is the width left for the axis after the reserved gap; e.g. 400 - 234 = 166
                // for the centred note above.
                span = layout.width - gap;
                int count = computeVisibleCount(span);
                axisData.valueAxis.setSpan(count);
                axisData.valueAxis.setAnchor(-1);
                // With nothing reserved the span set above stands and no offset is applied.
                if (gap > 0)
                {
                    int reqSize = axisData.valueAxis.measureSize(g);
                    // offset is where the axis would start if centred in the full width.
                    int offset = layout.width / 2 - reqSize / 2;
                    if (super.getNoteLabel().text() != "")
                    {
                        boolean flag = false;
                        // The axis is refitted when it does not fit in the leftover span, or when
                        // it needs more rows than the note label's step (one more if a last label
                        // exists) and twice its span still fits the width.
                        if (span <= reqSize)
                            flag = true;
                        int step1 = super.getNoteLabel().getStep();
                        if (lastLabelWidth > 0)
                            step1++;
                        int rows = axisData.valueAxis.countAt(count);
                        int v = axisData.valueAxis.getSpan() << 1;
                        if (rows > step1 && v < layout.width)
                            flag = true;
                        if (flag)
                        {
                            // Refit ignores the note and only avoids the last time label; the
                            // break leaves the switch so the margin check below is skipped.
                            count = computeVisibleCount(layout.width - lastLabelWidth);
                            axisData.valueAxis.setSpan(count);
                            rows = axisData.valueAxis.countAt(count);
                            reqSize = axisData.valueAxis.measureSize(g);
                            offset = layout.width / 2 - reqSize / 2;
                            layout.labelRows = rows;
                            if (offset < lastLabelWidth)
                                axisData.valueAxis.setOffset(lastLabelWidth / 2);
                            break;
                        }
                        // If the centred axis would overlap the note label, it is pushed right by
                        // half the margin.
                        if (offset < margin)
                            axisData.valueAxis.setOffset(margin / 2);
                    } else
                    if (span < reqSize)
                    {
                        // Without a note label, an axis too wide for the span is refitted to the
                        // whole width with no offset.
                        count = computeVisibleCount(layout.width);
                        axisData.valueAxis.setSpan(count);
                        axisData.valueAxis.countAt(count);
                        axisData.valueAxis.setOffset(0);
                    } else
                    if (axisMetrics.titleRange.text() == "" && offset < lastLabelWidth)
                        axisData.valueAxis.setOffset(lastLabelWidth / 2 - layout.left / 2);
                }
                break;

            default:
                break;
            }
        }
    }

    /* Fits the value axis into the width and height left by the titles */
    private void prepareYAxis(Graphics2D g)
    {
        // The first measure is made before the hidden check, so it also runs for a hidden axis.
        axisData.valueAxis.measureSize(g);
        axisData.valueAxis.getSpec().getKind();
        if (!axisData.valueAxis.getSpec().isHidden())
        {
            axisData.valueAxis.prepare();
            int kind = axisData.valueAxis.getSpec().getKind();
            switch (kind)
            {
            case 3: // '\003'
            case 10: // '\n'
            case 11: // '\013'
            {
                // The axis may take only a ratio of the width right of the left margin; e.g. width
                // 500, left 40, spacing 10 and ratio 0.2 give 450 * 0.2 = 90 pixels.
                double available = layout.width - (layout.left + spacing);
                double size = axisData.valueAxis.measureSize(g);
                // When the measured size exceeds the allowance and the axis cannot shrink to it,
                // its span is cleared.
                double alloc = available * axisData.valueAxis.getSpec().getRatio();
                if (size > alloc && !axisData.valueAxis.fits((int)alloc))
                    axisData.valueAxis.clearSpan();
                break;
            }

            default:
                break;
            }
            // A compact axis keeps the horizontal result and skips the height fitting.
            if (!axisData.valueAxis.isCompact())
            {
                switch (kind)
                {
                case 3: // '\003'
                {
                    double available = layout.width - (layout.left + spacing);
                    double size = axisData.valueAxis.measureSize(g);
                    double alloc = available * axisData.valueAxis.getSpec().getRatio();
                    // When the axis is wider than its allowance it never gets the vertical fit: a
                    // failed fit clears the span, a successful one leaves the width result.
                    if (size > alloc)
                    {
                        if (!axisData.valueAxis.fits((int)alloc))
                        {
                            axisData.valueAxis.clearSpan();
                            return;
                        }
                        break;
                    }
                    // baseline reserves the title height plus the title gap at the top; it stays 0
                    // with no title text.
                    int baseline = 0;
                    super.getTitleLabel().measure(g);
                    if (super.getTitleLabel().text() != "")
                    {
                        super.getTitleLabel().measure(g);
                        baseline = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    // The axis gets the full height minus the title band and, if it fits, is
                    // anchored at half that band.
                    double height = layout.height - baseline;
                    axisData.valueAxis.setHeight((int)Math.round(height));
                    if (axisData.valueAxis.fitsVertically())
                    {
                        axisData.valueAxis.setAnchor(baseline / 2);
                        return;
                    }
                    break;
                }

                case 4: // '\004'
                {
                    // Panes are laid out first when in multi-pane mode and isDirtyOf reports
                    // false.
                    if (layout.visible && !isDirtyOf(this))
                        layoutPanes(g, false);
                    int yAnchor = 0;
                    if (super.getTitleLabel().text() != "")
                    {
                        super.getTitleLabel().measure(g);
                        yAnchor = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    if (super.getSubtitleLabel().text() != "")
                    {
                        super.getSubtitleLabel().measure(g);
                        yAnchor += super.getSubtitleLabel().getHeight();
                    }
                    // Height left below title and subtitle and above the bottom margin, scaled by
                    // the spec; e.g. (400 - 40 - 30) * 0.5 = 165.
                    double height = (layout.height - layout.bottom - yAnchor) * axisData.valueAxis.getSpec().getScale();
                    axisData.valueAxis.setHeight((int)Math.round(height));
                    axisData.valueAxis.fitsVertically();
                    break;
                }

                case 10: // '\n'
                case 11: // '\013'
                {
                    // Same pane layout precondition as kind 4, but tested with isInvertedOf.
                    if (layout.visible && !isInvertedOf(this))
                        layoutPanes(g, false);
                    super.getTitleLabel().measure(g);
                    int titley = 0;
                    if (super.getTitleLabel().text() != "")
                    {
                        super.getTitleLabel().measure(g);
                        titley = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    // Like kind 4 but without the subtitle and without the spec scale.
                    double height = layout.height - layout.bottom - titley;
                    axisData.valueAxis.setHeight((int)Math.round(height));
                    axisData.valueAxis.fitsVertically();
                    return;
                }

                default:
                    break;
                }
            }
        }
    }

    /* Prepares the layout when the chart has a single pane */
    private void initPanel(Graphics2D g)
    {
        // Runs only in single-pane mode; multi-pane layout is done through layoutPanes during the
        // vertical fit.
        if (!layout.visible)
        {
            ChartOptions chartData = (ChartOptions)layout.seriesList.elementAt(0);
            // The local chartData is the first series and hides the field of the same name.
            chartData.theme.dirty = 0;
            drawPainter2(g);
            computeTitles();
            computeAvailableSpan(chartData);
        }
    }

    /* Positions the hidden value axis and paints it */
    private void drawLabel(Graphics2D g)
        throws ChartException
    {
        // The kind is read before the hidden check, but only a hidden axis uses it.
        int kind = axisData.valueAxis.getSpec().getKind();
        if (axisData.valueAxis.getSpec().isHidden())
        {
            axisData.valueAxis.prepare();
            switch (kind)
            {
            case 3: // '\003'
                axisData.valueAxis.setOffset(1);
                break;

            case 5: // '\005'
                axisData.valueAxis.setOffset(1);
                break;

            case 6: // '\006'
                axisData.valueAxis.setOffset(-1);
                break;

            case 8: // '\b'
                axisData.valueAxis.setOffset(1);
                break;

            case 9: // '\t'
                axisData.valueAxis.setOffset(-1);
                break;

            default:
                break;
            }
            // A hidden axis is sized from the field chartData's plot height times the spec scale.
            double alloc = chartData.plotHeight * axisData.valueAxis.getSpec().getScale();
            axisData.valueAxis.setHeight((int)Math.round(alloc));
            axisData.valueAxis.fitsVertically();
        }
        // update runs for shown and hidden axes alike.
        axisData.valueAxis.update(g);
    }

    // Fails when the layout holds no series
    private void checkFirstSeries(Graphics2D g)
    {
        layout.seriesList.elementAt(0);
    }

    /* Clears the gaps between the panes */
    private void drawBackground(Graphics2D g)
    {
        if (layout.visible)
        {
            layout.seriesList.elementAt(0);
            // The gap above the first pane is not filled; each later pane clears a strip of
            // paneGap pixels ending at its own top.
            for (int index = 1; index < layout.seriesList.size(); index++)
            {
                ChartOptions opt = (ChartOptions)layout.seriesList.elementAt(index);
                g.setColor(super.getBackground());
                // e.g. top 20, offsetY 150 and paneGap 6 fill rows 164 to 169, one pixel wider
                // than the pane span.
                g.fillRect(0 + layout.left, layout.top + opt.offsetY - layout.paneGap,
                        (int)opt.span + 1, layout.paneGap);
            }
        }
    }

    /* Draws the pane borders, one per pane or a single one */
    private void drawSeries(Graphics2D g, boolean years)
    {
        if (years)
        {
            // first and last tell the renderer which pane is at the top and bottom of the stack.
            boolean first = true;
            boolean last = false;
            // When the foreground matches the background, even pane 0 is not treated as first.
            if (foregroundColor == getBackground())
                first = false;
            for (int index = 0; index < layout.seriesList.size(); index++)
            {
                if (index > 0)
                    first = false;
                if (index == layout.seriesList.size() - 1)
                    last = true;
                ChartOptions opt = (ChartOptions)layout.seriesList.elementAt(index);
                opt.topBorder.renderer.draw(g, plot, layout.left, (int)opt.span, layout.top + opt.offsetY, (int)opt.plotHeight, opt.topBorder.style.color, opt.topBorder.style.width, gridStroke, tickStroke, borderStroke, first, last);
            }

        } else
        {
            // Single-pane mode draws one border from the first series, using the layout top rather
            // than a pane offset.
            ChartOptions frame = (ChartOptions)layout.seriesList.elementAt(0);
            frame.topBorder.renderer.draw(g, plot, layout.top, (int)frame.plotHeight, frame.topBorder.style.color, frame.topBorder.style.width, gridStroke, tickStroke);
        }
    }

    /* Resets the axis and the layout state */
    private void initAxis()
    {
        // Called at the start of every drawBuffer so title gap, label rows and the lock from the
        // previous paint do not carry over.
        axisData.valueAxis.reset();
        layout.titleGap = 0;
        layout.labelRows = 0;
        layout.locked = false;
    }

    /* Passes the current layout to the band painter */
    private void initLabels()
    {
        // The first series supplies the baseline scale and plot size for the bands in every mode.
        bandPainter.setLayout(layout);
        bandPainter.setXPositions(pixelX);
        ChartOptions chartData = (ChartOptions)layout.seriesList.elementAt(0);
        bandPainter.setScale(chartData.baseline);
        bandPainter.setPlotSize(chartData.plotWidth, chartData.plotHeight);
        bandPainter.setFields(bandList);
        bandPainter.setCalendar(barLayout);
    }

    /**
     * Checks that the chart can be drawn
     */
    private void checkDrawable(Graphics2D g, String s)
        throws ChartException
    {
        // A null Graphics2D is reported before the size checks.
        if (g == null)
            ChartUtil.throwChartError(s, Messages.getMessage("CHT-105"));
        // With a non-zero size the only remaining condition is autoScale; the zero-size error
        // below is reached only when width or height is 0.
        if (getHeight() != 0 && getWidth() != 0)
        {
            if (!layout.autoScale)
                ChartUtil.throwChartError(s, Messages.getMessage("CHT-142"));
            return;
        }
        ChartUtil.throwChartError(s, Messages.getMessage("CHT-104"));
    }

    /**
     * Draws the chart, into the plot recorder when it is active
     * @param g Graphics object for drawing
     * @exception ChartException if the chart cannot be drawn
     */
    public final void drawBuffer(Graphics2D g)
        throws ChartException
    {
        String name = "drawBuffer()";
        // While the recorder is active, g is replaced by the recorder itself, so all later drawing
        // is captured.
        if (plot.isActive())
        {
            plot.begin(g);
            g = plot;
        }
        // The axis reset and update run before the drawable check.
        initAxis();
        axisData.valueAxis.update(g);
        checkDrawable(g, name);
        if (plot.isActive())
            plot.end();
        // The first series must carry at least one marker, otherwise the chart error is reported.
        ChartOptions opt = (ChartOptions)layout.seriesList.elementAt(0);
        if (opt.markers.size() <= 0)
        {
            System.out.println("no y values!");
            ChartUtil.throwChartError(name, Messages.getMessage("CHT-143"));
        }
        // The calls from here up to checkFirstSeries compute layout in order; painting starts at
        // drawPlotBackground.
        buildSelectionLayout();
        initFontMetrics(g);
        updateLayoutFlags();
        drawOverlays();
        RenderingHints oldRenderingHints = null;
        // A transparent chart takes the panel's hints; otherwise the current hints are saved and
        // passed to drawSeriesData.
        if (isTransparent())
            g.setRenderingHints(super.getRenderingHints());
        else
            oldRenderingHints = g.getRenderingHints();
        resetRanges();
        initPanel(g);
        checkBuffer();
        updateBarIndexes();
        drawBackground2(g);
        initLabels();
        prepareBands();
        prepareXAxis(g);
        prepareYAxis(g);
        drawSideDecorations(g);
        drawBottomLabels(g);
        checkFirstSeries(g);
        // Sections bracket the drawing so the recorder can label each part; each begin is matched
        // by an endSection under the same condition.
        if (plot.isActive() && plot.hasSection())
            plot.beginSection("cb_chart");
        if (plot.isActive())
            plot.beginSection("cb_background");
        drawPlotBackground(g, false);
        drawLabel(g);
        // Per-pane borders are drawn in multi-pane mode, a single border otherwise.
        drawSeries(g, layout.visible);
        if (layout.visible && layout.timeAxisMode != 0)
            bandPainter.draw(g, plot, false, axisStyle, gridStroke, tickStroke, borderStroke);
        if (plot.isActive())
            plot.endSection();
        if (plot.isActive() && plot.hasSection())
            plot.endSection();
        // drawSeriesData returns a count that decides whether the hidden value axis is painted.
        drawPainter(g, drawSeriesData(g, oldRenderingHints));
        g.setStroke(gridStroke);
        if (plot.isActive())
            plot.beginSection("cb_frameoutline");
        paintMargins(g);
        if (bandPainter.axisStyle.isShown())
            drawTimeBands(g);
        drawAxis(g);
        if (plot.isActive())
            plot.endSection();
        if (plot.isActive())
            plot.beginSection("cb_plotoutline");
        drawFrame(g);
        if (plot.isActive())
            plot.endSection();
        drawGridLines(g);
        // Pane gaps are cleared after outlines and grid lines, so those drawn into the gaps are
        // covered.
        drawBackground(g);
        g.setColor(highlightColor);
        if (plot.isActive())
            plot.beginSection("cb_titles");
        drawTitle(g);
        if (plot.isActive())
            plot.endSection();
        // The first series supplies the baseline and plot width for the time axis.
        drawXAxis(g, opt.baseline, (int)opt.plotWidth);
        if (layout.visible)
            drawPaneLabels(g);
        else
            drawSingleLabels(g);
        drawAxisTitles(g);
        measureBar(g, opt, true);
        drawMarkers(g);
        // The loop stops at index 1, so only the first pane's value axis is painted, and only if
        // it is neither flat nor compact.
        if (dirty3)
        {
            for (int index = 0; index < layout.seriesList.size(); index++)
            {
                ChartOptions chartData = (ChartOptions)layout.seriesList.elementAt(index);
                if (index > 0)
                    break;
                if (!chartData.valueAxis.getSpec().isFlat() && !chartData.valueAxis.isCompact())
                    chartData.valueAxis.paint(g, plot, false);
            }

        }
        // A time axis mode of 0 records no dimensions.
        if (layout.timeAxisMode == 0)
            return;
        if (plot.isActive())
            plot.addDimensions("timeaxisdimensions", 0, 0, dataSource.startMillis, dataSource.endMillis);
    }

    /**
     * The scale and offset arguments do not affect the drawing; nothing is drawn when labels are
     * disabled or in single-pane mode.
     */
    private void drawXAxis(Graphics2D g, double scale, int offset)
    {
        if (!bandPainter.labelOptions.isEnabled())
            return;
        if (layout.visible)
        {
            if (plot.isActive())
                plot.beginSection("cb_xaxis");
            if (layout.timeAxisMode != 0)
                bandPainter.draw(g, plot, true, axisStyle, gridStroke, tickStroke, borderStroke);
            if (plot.isActive())
                plot.endSection();
        }
    }

    /**
     * Outlines the whole panel in the text colour unless that colour matches the background.
     */
    private void drawFrame(Graphics2D g)
    {
        g.setColor(super.getTextColor());
        if (super.getTextColor() != getBackground())
        {
            // Subtracting 1 keeps the right and bottom lines inside the panel.
            int width = layout.width - 1;
            int height = layout.height - 1;
            g.drawLine(0, 0, 0, height);
            g.drawLine(0, 0, width, 0);
            g.drawLine(0, height, width, height);
            g.drawLine(width, 0, width, height);
        }
    }

    /* Draws the time axis title below the plot and the value axis title rotated at the left */
    private void drawAxisTitles(Graphics2D g)
    {
        g.setColor(Color.black);
        // The time axis title is centred between the left margin and the space taken by a shown
        // value axis of kind 3, 10 or 11.
        if (axisMetrics.titleRange.text() != "")
        {
            int textWidth = axisMetrics.titleMetrics.stringWidth(axisMetrics.titleRange.text());
            int textOffset = 0;
            if (!axisData.valueAxis.getSpec().isHidden())
            {
                switch (axisData.valueAxis.getSpec().getKind())
                {
                case 3: // '\003'
                case 10: // '\n'
                case 11: // '\013'
                    textOffset = axisData.valueAxis.measureSize(g);
                    break;

                default:
                    break;
                }
            }
            // Baseline lies below the plot bottom by the title gap plus the font height.
            int heightTotal = layout.height - layout.bottom + axisMetrics.gap + axisMetrics.titleMetrics.getHeight();
            // e.g. width 600, left 50, axis 40 and text 100 give 50 + (600 - 50 - 40 - 100) / 2 =
            // 255.
            int widthOffset = layout.left + (layout.width - layout.left - textOffset - textWidth) / 2;
            g.setColor(axisMetrics.titleRange.textColor());
            g.setFont(axisMetrics.titleRange.font());
            g.drawString(axisMetrics.titleRange.text(), widthOffset, heightTotal);
        }
        // The value axis title is drawn rotated a quarter turn counter-clockwise, reading upwards.
        if (axisMetrics.labelRange.text() != "")
        {
            int textWidth = axisMetrics.labelMetrics.stringWidth(axisMetrics.labelRange.text());
            int plotHeight = layout.height - layout.bottom - layout.top;
            int textMargin;
            // textMargin is the y where the upward text starts; e.g. height 400, bottom 40, top 30
            // give plot height 330, and text 130 starts at 400 - 40 - 100 = 260, centred on the
            // plot middle at 195.
            if (textWidth < plotHeight)
            {
                textMargin = layout.height - layout.bottom - (plotHeight - textWidth) / 2;
            } else
            if (textWidth < layout.height)
            {
                textMargin = layout.height - (layout.height - textWidth) / 2;
            } else
            {
                textMargin = layout.height;
            }
            int offset = axisMetrics.labelMetrics.getHeight();
            AffineTransform at = g.getTransform();
            // Rotates about the text's own start point, so the x offset of one font height keeps
            // the glyphs inside the left edge.
            g.transform(AffineTransform.getRotateInstance(-1.5707963267948966D, offset, textMargin));
            RenderingHints rh = g.getRenderingHints();
            g.setRenderingHints(renderingHints);
            g.setColor(axisMetrics.labelRange.textColor());
            g.setFont(axisMetrics.labelRange.font());
            g.drawString(axisMetrics.labelRange.text(), offset, textMargin);
            // Hints and transform are restored so later drawing is not rotated.
            g.setRenderingHints(rh);
            g.setTransform(at);
        }
    }

    private void drawTitle(Graphics2D g)
    {
        super.getTitleLabel().draw(g);
        super.getSubtitleLabel().draw(g);
        super.getNoteLabel().draw(g);
    }

    /**
     * count is the value returned by drawSeriesData in drawBuffer.
     */
    private void drawPainter(Graphics2D g, int count)
    {
        // A hidden axis is painted only when count is 2 or more or the spec is labelled, and only
        // if it is neither flat nor compact.
        if (axisData.valueAxis.getSpec().isHidden() && (count >= 2 || axisData.valueAxis.getSpec().isLabelled()) && !axisData.valueAxis.getSpec().isFlat() && !axisData.valueAxis.isCompact())
            axisData.valueAxis.paint(g, plot, false);
    }
}
