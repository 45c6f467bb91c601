/*
 * Lays out and paints bar charts onto a Graphics2D, either with bars along the vertical axis when
 * plotArea.visible is true or along the horizontal axis otherwise. layoutSeries first divides the
 * plot span between the two sides of zero and stores the shifts in ChartOptions.theme. Each
 * drawing pass then works out a bar center offset (computeHalfSpacing, computeBarCenter,
 * computeBarOffset) and a baseline pixel, and hands rectangles to barRenderer and fillMarker. A
 * single series is drawn by drawBarSeries. Grouped series go through drawClusteredBars or
 * drawOverlappedBars, which collect the series present at each position and stack their segments
 * out from the baseline with drawNegativeRun or drawPositiveRun. The label methods draw nothing
 * themselves; they measure text with the Callout style and leave the text, anchor, bounds and
 * alignment on the shared eventHandler Label, while barSpacing, lastBarX, barCenters and
 * barRenderer's flags are rewritten as drawing proceeds.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

public abstract class AbstractBandPlot extends ChartPanel {
    private Color axisColor = Color.black;

    private Color textColor2 = Color.black;

    private Color gridColor = Color.gray;

    private TimeCalendar layout = new TimeCalendar();

    /**
     * Bar thickness in pixels, passed as the width to paintUp and fillMarker and used as the
     * per-series step in computeBarCenter; it starts at 10 and drawBarSeries overwrites it for
     * every series.
     */
    private double barSpacing = 10.0;

    private int[] barOffsets;

    private Color highlightColor = Color.black;

    LabelFormatter labelFormatter;

    /**
     * Expected pixel distance between neighbouring positions; when the real gap differs, the bar
     * is widened or narrowed by the difference.
     */
    private int gapPixels;

    private BasicStroke axisStroke;

    /**
     * Paints the styled bar bodies; its configured spacing and enabled flag are set per series
     * before painting and stay as the last series left them.
     */
    private BarRenderer barRenderer;

    /**
     * Bar center offsets recorded by computeBarCenter, keyed by series index; only indices 0 to 29
     * are stored.
     */
    private double[] barCenters;

    /**
     * Base bar thickness for the current series, so per-position widening in drawBarSeries is
     * computed from this value rather than from an already widened barSpacing.
     */
    private int lastBarX;

    /**
     * Receives the results of the label methods: text, anchor, bounds and alignment are written to
     * its fields instead of being drawn here.
     */
    private Label eventHandler;

    /**
     * drawBarLabel takes its baseline from these options, not from the options passed to the
     * drawing method that called it.
     */
    ChartOptions chartData;

    /**
     * Its visible flag selects bar orientation throughout; the label code uses its left and top
     * fields as the vertical and horizontal limits.
     */
    PlotArea plotArea;

    private double halfBarWidth(ChartOptions options) {

        double width = barWidth(options);

        double half = width / 2.0;

        return half;
    }

    private double barWidth(ChartOptions options) {

        double width;

        if (plotArea.visible) {
            width = options.maxValue / options.baseline;
        } else {
            width = options.minValue / options.baseline;
        }

        return width;
    }

    /**
     * Returns half the gap offset used to center bars in a slot. When the plot area is not hidden,
     * the spacing is maxValue/baseline for vertical bars or minValue/baseline otherwise; for
     * example maxValue 200 and baseline 10 give 20, so the result is 10. A hidden plot area gives
     * 0.
     */
    private double computeHalfSpacing(ChartOptions options,
                                      DataSeries series) {

        double spacing;

        if (!plotArea.isHidden()) {
            if (plotArea.visible) {
                spacing = options.maxValue / options.baseline;
            } else {
                spacing = options.minValue / options.baseline;
            }
        } else {
            double zoom = series.zoom;
            double maxValue = options.maxValue;

            // A hidden plot area adds no offset, so the bars start at the position itself.
            spacing = 0.0;
        }


        double halfSpacing = spacing / 2.0;

        return halfSpacing;
    }

    /**
     * Effective bar width is maxWidth, reduced to minimum when minimum is positive and smaller.
     * The center is base minus half that width, and with more than one series each series is
     * shifted by index*barSpacing so the bars sit side by side. Example: base 10, maxWidth 16,
     * minimum 12 give width 12 and center 4; at index 2 with barSpacing 12 and three series the
     * result is 28.
     */
    private double computeBarCenter(DataSeries series, int index, int seriesCount, double base) {
        double maxWidth = series.maxWidth;

        if (series.minimum > 0.0 && series.maxWidth > series.minimum) {
            maxWidth = series.minimum;
        }

        double center = base - maxWidth / 2.0;

        if (seriesCount > 1) {
            center = base - maxWidth / 2.0 + index * barSpacing;
        }

        // Bounds guard: indices outside 0 to 29 are returned but not recorded.
        if (index >= 0 && index < 30) {
            barCenters[index] = center;
        }

        return center;
    }

    /**
     * Paints every bar of one series. It sets the bar thickness and renderer state, works out one
     * center offset for the whole series, and then, per position, draws either a bar from the
     * baseline out to the rank (rank at or past baseline) or from the rank back to the baseline. A
     * label is placed only at lastVisible.
     */
    private void drawBarSeries(Graphics2D g2, ChartOptions options, int[] positions,
                               DataSeries series, int index,
                               int seriesCount) {

        PlotArea plotArea = this.plotArea;

        if (series.empty) // no useful data in series
            return;

        double barWidthValue = computeBarWidth(series.maxWidth, series.minimum, seriesCount);

        // The thickness is truncated to whole pixels and kept both as the working width and as the
        // base in lastBarX.
        barSpacing = (int) barWidthValue;

        lastBarX = (int) barWidthValue;

        // Only series with a non-zero index go through barRenderer; fillMarker below still runs
        // for every series.
        if (series.index != 0) {
            barRenderer.configure(barSpacing);
        }

        // The renderer's enabled flag is true only for index 2 and is rewritten on every call, so
        // it reflects the series drawn last.
        if (series.index == 2) {
            barRenderer.enabled = true;
        } else {
            barRenderer.enabled = false;
        }

        double halfSpacing = computeHalfSpacing(options, series);

        // When the plot area cannot be drawn, the half-spacing offset is dropped and bars are
        // centered on base 0.
        if (!plotArea.isDrawable()) {
            halfSpacing = 0.0;
        }

        double positionX = barSpacing;

        double center = computeBarCenter(series, index, seriesCount,
                halfSpacing);

        // Grid and ticks each pull the bar back by a pixel amount: 2 for grid, 1 for ticks, 3 with
        // both.
        if (options.grid) {
            center -= 2.0;
        }

        if (options.ticks) {
            center -= 1.0;
        }

        // Pixel coordinate of the zero line; ranks compared against it decide the positive or
        // negative branch below.
        int baseline = computeBaseline(options);

        // Colors for bars on the negative side; fill below is used for bars at or beyond the
        // baseline.
        ColorScheme outline = new ColorScheme();

        if (series.index != 0) {
            outline.setColors(series.color, series.shown,
                    series.gridColor);
        }

        ColorScheme fill = new ColorScheme();
        Color barColor = series.color;
        Color baseColor = series.color;

        // Only a labelled series drawn alone uses fillColor for its positive bars; negative bars
        // always keep series.color.
        if (series.labelled && seriesCount == 1) {
            barColor = series.fillColor;
            if (series.index != 0) {
                fill.setColors(barColor, series.shown, series.gridColor);
            }
        } else {
            if (series.index != 0) {
                fill.setColors(baseColor, series.shown, series.gridColor);
            }
        }

        for (int pos = 0; pos < series.count; pos++) {
            // The per-value NaN test runs only when the series is flagged as holding NaN values.
            if (series.hasNaN && Double.isNaN(series.values[pos])) {
                continue; // prevent bad bar
            }

            // For a lone series in a visible plot area, a gap to the next position that differs
            // from gapPixels changes the bar by the difference, starting from lastBarX. Example:
            // lastBarX 12 and a gap of 25 against gapPixels 20 give 17.
            if (!plotArea.isHidden() && seriesCount == 1 && pos
                    + 1 < positions.length) {

                if ((positions[pos + 1] - positions[pos]) != gapPixels) {

                    barSpacing = lastBarX + (positions[pos + 1] - positions[pos]) - gapPixels;
                }
            }

            // Positive or zero bar: the rectangle starts at the baseline and spans rank minus
            // baseline pixels.
            if (series.ranks[pos] >= baseline) { // positive/zero
                int extent = series.ranks[pos] - baseline;

                if (series.index != 0) {
                    barRenderer.paintUp(g2, fill, positions[pos] +
                            (int) Math.round(center), baseline, barSpacing,
                            extent, false, true, true, true, 0);
                }

                g2.setColor(barColor);

                if (series.firstVisible == pos) {
                    g2.setColor(null);
                }

                fillMarker(g2, positions[pos] + (int) Math.round(center), baseline, (int) Math.round(barSpacing),
                        extent, null, pos);
            } else { // negative
                // Negative bar: the rectangle starts at the rank and spans baseline minus rank
                // pixels back to the zero line.
                int extent = baseline - series.ranks[pos];

                if (series.index != 0) {
                    barRenderer.paintUp(g2, outline, positions[pos] +
                            (int) Math.round(center), series.ranks[pos], barSpacing,
                            extent, true, true, true, true, 0);
                }

                g2.setColor(baseColor);

                if (series.firstVisible == pos) {
                    g2.setColor(null);
                }

                fillMarker(g2, positions[pos] + (int) Math.round(center), series.ranks[pos], (int) Math.round(barSpacing),
                        extent, null, pos);
            }
        }

        // The value label goes only on the lastVisible bar, centered on it. Example: position 100,
        // center 4 and barSpacing 12 give x 110.
        if (series.lastVisible != -1) {
            int x = positions[series.lastVisible] + (int) Math.round(center) +
                    (int) (barSpacing / 2.0);
            drawBarLabel(g2, series.lastVisible, series, x, 0);
        }
    }

    /**
     * Works out where a value label sits next to a bar and stores the result on eventHandler.
     * offsetY is used as the anchor height only for lineWidth 5 (stacked segments), where callers
     * pass the outer edge of the segment.
     */
    private void drawBarLabel(Graphics2D g2, int index, DataSeries series, int x,
                              int offsetY) {

        if (index != -1) {

            int baseline = computeBaseline(chartData);

            String text = "";

            // dy defaults to -10, so the label sits 10 pixels before the bar end unless the case
            // below turns it around.
            int y = 0, top = 0, max = x, min = 0, dy = -10;

            Callout callout;
            (callout = this.eventHandler.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.eventHandler;

            // lineWidth picks the label kind. Kinds 0, 1, 4 and 5 show the value itself; any other
            // kind leaves the text empty.
            switch (series.lineWidth) {
                case 0:
                case 1:
                case 4:
                case 5:
                    text = Double.toString(series.values[index]);
                    callout.initText(g2, text);

                    // Bars at or past the baseline get dy +10, which puts the label on the other
                    // side of the rank.
                    if (series.ranks[index] >= baseline) {
                        dy = 10;
                    }

                    if (series.lineWidth == 5) {
                        y = offsetY;
                    } else {
                        y = series.ranks[index];
                    }

                    max = x;
                    min = y + dy;
                    break;
                case 7:
                case 8:
                case 9:

                    double[] values = null;
                    int[] ranks = null;

                    text = Double.toString(values[index]);
                    callout.initText(g2, text);

                    y = ranks[index];
                    max = x;
                    min = ranks[index] - 10;
                    break;
                default:
                    break;
            }

            // plotArea.left serves as the vertical limit and plotArea.top as the horizontal limit
            // in the overflow checks below.
            top = plotArea.left;

            int height = callout.getTextHeight();

            callout.getMarkerX(text, x, y, max, min);
            callout.getMarkerY(text, x, y, max, min);

            // Alignment is 2 by default, 0 when the text's right half would reach the right limit,
            // and 1 when its left half would pass 0. The left check runs last, so it wins when
            // both apply. Example: x 5 with text width 20 gives 5-10 <= 0 and align 1.
            short align = 2;
            int right = plotArea.top;
            int width = callout.getTextWidth();

            if (x + width / 2 >= right) {
                align = 0;
            }

            if (x - width / 2 <= 0) {
                align = 1;
            }

            // flip the label to the other side of the bar when it would leave the plot
            if (y + dy + height >= top || y + dy - height <= 0) {
                switch (series.lineWidth) {
                    case 0:
                    case 1:
                    case 4:
                    case 5:
                        // Mirrors the offset across the rank: rank 80 with dy 10 moves min to 70.
                        min = series.ranks[index] + -dy;
                        break;
                    case 7:
                    case 8:
                    case 9:

                        int[] ranks = null;

                        min = ranks[index] + -dy;
                        break;
                    default:
                        break;
                }

            }

            // Store only; the width field receives the horizontal anchor max and the height field
            // the vertical anchor min.
            this.eventHandler.text = text;
            this.eventHandler.anchorX = x;
            this.eventHandler.y = y;
            this.eventHandler.width = max;
            this.eventHandler.height = min;
            this.eventHandler.align = align;
        }

    }

    private void drawPointLabel(Graphics2D g2, int index, DataSeries series, int x) {
        if (index != -1) {
            double[] values = null;
            int[] ranks = null;

            Callout callout;
            (callout = this.eventHandler.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.eventHandler;

            String text = Double.toString(values[index]);
            callout.initText(g2, text);

            int height = callout.getTextHeight();

            int max = x + 10;
            int min = ranks[index];
            int y = ranks[index] + height / 2;

            int top = plotArea.left;

            // Alignment 4 puts the text 10 pixels right of x; if the text would reach the right
            // limit, it becomes 3 and the anchor moves 10 pixels left.
            short align = 4;

            int right = plotArea.top;

            if (max + callout.getTextWidth() >= right) {
                align = 3;
                max = x - 10;
            }

            this.eventHandler.text = text;
            this.eventHandler.anchorX = x;
            this.eventHandler.y = min;
            this.eventHandler.width = max;
            this.eventHandler.height = y;
            this.eventHandler.align = align;
        }
    }

    /**
     * Places a value label beside a horizontal bar end at series.ranks[index], on the side given
     * by the value's sign, and stores the result on eventHandler. Positive values get +10 with
     * align 4; zero or negative values get -10 with align 3.
     */
    private void drawSignedLabel(Graphics2D g2,
                                 int index,
                                 DataSeries series,
                                 int y) {

        if (index != -1) {

            String text;

            Callout callout;
            (callout = this.eventHandler.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.eventHandler;

            int dx = 10;

            text = Double.toString(series.values[index]);
            callout.initText(g2, text);

            short align = 4;

            // Shifts the anchor by half the text height so the text is centered on y.
            int labelY = y + callout.getTextHeight() / 2;

            if (series.values[index] <= 0.0) {
                dx = -10;
                align = 3;
            }

            int x = series.ranks[index];
            int width = series.ranks[index] + dx;

            int top = plotArea.left;
            int right = plotArea.top;
            int wide = callout.getTextWidth();

            // flip the label to the other side when it would leave the plot
            if (x + dx + wide >= right || x + dx - wide <= 0) {

                // The flip mirrors the offset and swaps the alignment. Example: rank 290, dx 10,
                // text width 30 and right limit 300 give 330 >= 300, so width becomes 280 and
                // align becomes 3.
                width = series.ranks[index] + -dx;

                if (align == 4) {
                    align = 3;
                } else {
                    align = 4;
                }
            }

            this.eventHandler.text = text;
            this.eventHandler.anchorX = x;
            this.eventHandler.y = y;
            this.eventHandler.width = width;
            this.eventHandler.height = labelY;
            this.eventHandler.align = align;
        }
    }

    /**
     * Returns the bar center offset shared by a group of series, the same way drawBarSeries does,
     * but aware of orientation. As a side effect it configures barRenderer with the current
     * barSpacing and sets its enabled flag from this series, so it must run before the group is
     * painted.
     */
    private double computeBarOffset(DataSeries series, ChartOptions options,
                                    int index, int seriesCount) {
        double maxWidth = series.maxWidth;
        double minWidth = series.minimum;

        if (minWidth > 0.0 && maxWidth > minWidth) {
            maxWidth = minWidth;
        }

        if (series.index != 0) {
            barRenderer.configure(barSpacing);
        }

        if (series.index == 2) {
            barRenderer.enabled = true;
        } else {
            barRenderer.enabled = false;
        }

        double halfSpacing = computeHalfSpacing(options, series);

        if (!plotArea.isDrawable()) {
            halfSpacing = 0.0;
        }

        double center = computeBarCenter(series, index, seriesCount,
                halfSpacing);

        // Horizontal bars also move by computeOffset to make room along the category axis.
        if (!plotArea.visible) {
            center += computeOffset(options);
        }

        // The grid and tick pixel shifts go the other way for horizontal bars, so the gap is kept
        // on the same visual side.
        if (options.grid) {
            if (plotArea.visible) {
                center -= 2.0;
            } else {
                center += 2.0;
            }
        }

        if (options.ticks) {
            if (plotArea.visible) {
                center -= 1.0;
            } else {
                center += 1.0;
            }
        }

        return center;
    }

    /**
     * Draws series overlapped at one shared center taken from the first series, with index 0 and
     * count 0 so no per-series shift applies. SeriesCursor walks the positions, and each step with
     * entries is stacked by drawNegativeRun.
     */
    private void drawOverlappedBars(Graphics2D g2, ChartOptions options,
                                      DataSeries[] series, int first,
                                      int last) {
        DataSeries firstSeries = series[0];
        double center;

        int offset = 0;

        if (!plotArea.visible) {
            offset = computeOffset(options);
        }

        center = computeBarOffset(firstSeries,
                options, 0, 0);

        int baseline = computeBaseline(options);

        SeriesCursor iterator = new SeriesCursor(this, series);

        boolean hasMore = true;

        while (hasMore) {
            // The entries from the step on which advance returns false are still drawn, because
            // the count check follows the call.
            hasMore = iterator.advance();

            if (iterator.firstCount > 0) {
                drawNegativeRun(g2, null, series, iterator.firstCount,
                        iterator.firstValues, iterator.firstIndexes, iterator.firstIndex,
                        baseline, center);
            }
        }
    }

    /**
     * Draws stacked groups in up to two passes over plotArea.width positions. When range.min is
     * above zero, the series with non-negative values at each position are stacked by
     * drawNegativeRun. When range.max is below zero, the series with negative values are stacked
     * by drawPositiveRun. Horizontal bars also get a per-position series label.
     */
    private void drawClusteredBars(Graphics2D g2,
                                     ChartOptions options, int[] positions,
                                     DataSeries[] seriesGroup, int index,
                                     int seriesCount) {

        DataSeries firstSeries = seriesGroup[0];
        double center;

        int offset = 0;

        if (!plotArea.visible) {
            offset = computeOffset(options);
        }

        center = computeBarOffset(firstSeries,
                options, 0, 0);

        int baseline = computeBaseline(options);

        int positiveCount = 0, negativeCount = 0;

        int dataLength = 0;

        if ((dataLength = plotArea.width) == 0) {
            dataLength = 0;
        }

        int posindex, negindex;

        double baseValue = options.topBorder.range.min;

        if (baseValue > 0.0) {
            // At most one entry per series fits at a position, so arrays sized to the group
            // suffice. They are reused across positions, and only the first posindex entries are
            // valid for each one.
            int[] ranks = new int[seriesGroup.length];
            int[] indexes = new int[seriesGroup.length];

            for (int pos = 0; pos < dataLength; pos++) {

                posindex = 0;

                for (int seriesIndex = 0; seriesIndex < seriesGroup.length;
                     seriesIndex++) {
                    int offsetHere = pos;
                    int offset0;

                    // a series may start later than the first position
                    if ((offset0 = seriesGroup[seriesIndex].startOffset) > 0) {
                        if (offset0 > pos) {
                            offsetHere = -1;
                        } else {
                            offsetHere = pos - offset0;
                        }
                    }

                    // A series also drops out once pos passes its end. Example: startOffset 3 and
                    // 5 values give presence at positions 3 to 7, read from indices 0 to 4.
                    if (offset0 + seriesGroup[seriesIndex].values.length <=
                            pos) {
                        offsetHere = -1;
                    }

                    if (offsetHere != -1) {
                        double value = seriesGroup[seriesIndex].values[offsetHere];

                        if (value >= 0.0) {
                            // Rank and series index are packed together so the run painter can
                            // find each segment's series.
                            ranks[posindex] = seriesGroup[seriesIndex].ranks[offsetHere];

                            indexes[posindex] = seriesIndex;

                            posindex++;
                        }
                    }
                }

                drawNegativeRun(g2, positions, seriesGroup, posindex, ranks,
                        indexes, pos, baseline, center);

                // Horizontal layout only: the label position comes from computeLabelY plus the
                // axis offset computed above.
                if (!plotArea.visible) {
                    int labelY = computeLabelY(g2, options) + offset;

                    drawSeriesLabel(g2, options, positions, pos, labelY,
                            baseline);
                }
            }
        }

        // Second pass, for negative values, with its own compact arrays.
        baseValue = options.topBorder.range.max;

        if (baseValue < 0) {
            int[] ranks = new int[seriesGroup.length];
            int[] indexes = new int[seriesGroup.length];

            for (int pos = 0; pos < dataLength; pos++) {
                negindex = 0;

                for (int seriesIndex = 0; seriesIndex < seriesGroup.length;
                     seriesIndex++) {
                    int offsetHere = pos;
                    int offset0 = 0;

                    if ((offset0 = seriesGroup[seriesIndex].startOffset) > 0) {
                        if (offset0 > pos) {
                            offsetHere = -1;
                        } else {
                            offsetHere = pos - offset0;
                        }
                    }

                    if (offset0 + seriesGroup[seriesIndex].values.length <=
                            pos) {
                        offsetHere = -1;
                    }

                    if (offsetHere != -1) {
                        double value = seriesGroup[seriesIndex].values[offsetHere];

                        if (value < 0.0) {
                            ranks[negindex] = seriesGroup[seriesIndex].ranks[offsetHere];

                            indexes[negindex] = seriesIndex;

                            negindex++;
                        }
                    }
                }

                drawPositiveRun(g2, positions, seriesGroup, negindex, ranks,
                        indexes, pos, baseline, center);

                if (!plotArea.visible) {
                    int labelY = computeLabelY(g2, options) + offset;

                    // layoutSeries sets locked when it forces a mixed-sign chart with several
                    // stacked series onto one side; that decides which label routine is used.
                    if (plotArea.locked) {
                        drawSeriesLabel(g2, options, positions, pos, labelY,
                                baseline);
                    } else {
                       drawSeriesLabelRight(g2, options, positions, pos, labelY,
                                baseline);
                    }
                }
            }
        }
    }

    /**
     * Stacks the seriesCount collected segments for one position outward from positionBase. For
     * vertical bars each extent is rank minus base and segments grow upward from the base; for
     * horizontal bars the extent is base minus rank and segments grow toward smaller x. Bar
     * thickness comes from the first series, with gap widening applied.
     */
    private void drawPositiveRun(Graphics2D g2,
                                   int[] positions,
                                   DataSeries[] typeRankings,
                                   int seriesCount,
                                   int[] ranks,
                                   int[] indices,
                                   int positionIndex,
                                   int positionBase,
                                   double center) {
        double maxWidth, minWidth;
        if (seriesCount <= 0) {
            return;
        }

        int adjustedY = positionIndex;

        if (!plotArea.visible) {
            // Horizontal bars take positions in reverse: with 10 positions, index 2 maps to slot
            // 7.
            adjustedY = positions.length - positionIndex - 1;
        }

        DataSeries series = typeRankings[0];
        maxWidth = series.maxWidth;
        minWidth = series.minimum;

        if (minWidth > 0.0 && maxWidth > minWidth) {
            maxWidth = minWidth;
        }

        // The bar thickness is widened by any gap beyond gapPixels to the next slot, as in
        // drawBarSeries.
        if (!plotArea.isHidden() && adjustedY + 1 < positions.length) {
            if ((positions[adjustedY + 1] - positions[adjustedY]) != gapPixels) {

                maxWidth += (positions[adjustedY + 1] - positions[adjustedY] -
                        gapPixels);
            }
        }

        int firstOriginX = positionBase;
        int innerLeft = positionBase;
        int widthAdjustment = 0, xOffset = 0, labelWidth = 0;
        ColorScheme palette = new ColorScheme();
        int segmentCount = 0;
        boolean isLastSegment = false;
        int lastSegmentIndex = 0;
        int firstSegmentIndex = -1;
        DataSeries currentSeries;

        // total stacked extent and the first and last non-empty segments
        if (series.index != 0) {
            for (int index = 0; index < seriesCount; index++) {
                if (plotArea.visible) {
                    segmentCount = (ranks[index] - positionBase);
                } else {
                    segmentCount = (positionBase - ranks[index]);
                }

                widthAdjustment += segmentCount;

                if (segmentCount > 0) {
                    lastSegmentIndex = index;
                }

                if (firstSegmentIndex == -1 && segmentCount > 0) {
                    firstSegmentIndex = index;
                }
            }
        }

        for (int index = 0; index < seriesCount; index++) {
            currentSeries = typeRankings[indices[index]];

            if (plotArea.visible) {
                segmentCount = (
                        (ranks[index] - positionBase));
            } else {
                segmentCount = (
                        (positionBase - ranks[index]));
            }

            // Each segment starts where the previous one ended. Vertically, with base 200 and
            // extents 30 then 20, the first segment starts at 200 and the second at 230.
            if (plotArea.visible) {
                innerLeft = firstOriginX;
                firstOriginX += segmentCount;
            } else {
                firstOriginX = innerLeft;
                innerLeft -= segmentCount;
            }

            // The first and last flags refer to segments with a positive extent, so the renderer
            // can style the ends of the whole stack.
            isLastSegment = index == lastSegmentIndex;

            boolean isFirstSegment = index == firstSegmentIndex;

            int paintLeft, paintTop, paintWidth, paintHeight;

            if (plotArea.visible) {
                paintLeft = positions[adjustedY] +
                        (int) Math.round(center);
                paintTop = innerLeft;
                paintWidth = (int) maxWidth;
                paintHeight = segmentCount;
            } else {
                paintLeft = innerLeft;
                paintTop = positions[adjustedY] +
                        (int) Math.round(center);
                paintWidth = segmentCount;
                paintHeight = (int) maxWidth;
            }

            if (currentSeries.index != 0) {
                palette.setColors(currentSeries.color,
                        currentSeries.shown, currentSeries.gridColor);

                if (plotArea.visible) {
                    // Only vertical painting receives the total stacked extent.
                    barRenderer.paintUp(g2, palette, paintLeft, paintTop, paintWidth, paintHeight,
                            false, true, isLastSegment, isFirstSegment, widthAdjustment);
                } else {
                    barRenderer.paintDown(g2, palette, paintLeft, paintTop,
                            paintWidth, paintHeight, false, isLastSegment, isFirstSegment);
                }
            }

            g2.setColor(currentSeries.color);

            if (currentSeries.firstVisible != -1 || currentSeries.lastVisible != -1) {
                int currentIndex = adjustedY;

                // The label for this series is placed when this slot is its lastVisible position,
                // anchored at the outer edge of the segment.
                if (currentSeries.lastVisible == currentIndex) {
                    int labelX = positions[adjustedY] +
                            (int) Math.round(center) + (int) (maxWidth / 2.0);
                    drawBarLabel(g2, currentSeries.lastVisible, currentSeries, labelX,
                            firstOriginX);
                }

                if (currentSeries.firstVisible == currentIndex) {
                    g2.setColor(null);
                }
            }

            // Segments with no positive extent are not filled but still move the stack edge.
            if (segmentCount > 0) {
                fillMarker(g2, paintLeft, paintTop, paintWidth, paintHeight, null, positionIndex);
            }
        }
    }

    /**
     * Stacks the collected segments for one position away from the baseline, the mirror of
     * drawPositiveRun. Vertically the extent is baseline minus rank and each segment's top is the
     * previous edge minus its extent; horizontally the extent is rank minus baseline and each
     * segment starts at the previous edge. Example: baseline 300 with extents 40 and 25 gives tops
     * 260 and 235.
     */
    private void drawNegativeRun(Graphics2D g2,
                                 int[] positions,
                                 DataSeries[] seriesArray,
                                 int count,
                                 int[] ranks,
                                 int[] seriesIds,
                                 int index,
                                 int baseline,
                                 double value) {
        if (count <= 0) {
            return;
        }

        int adjustedIndex = index;

        if (!plotArea.visible) {
            adjustedIndex = positions.length - index - 1;
        }

        DataSeries currentSeries = seriesArray[0];
        double width = currentSeries.maxWidth;
        double narrow = currentSeries.minimum;

        if (narrow > 0.0 && width > narrow) {
            width = narrow;
        }

        if (!plotArea.isHidden() && adjustedIndex + 1 < positions.length) {
            if ((positions[adjustedIndex + 1] - positions[adjustedIndex]) != gapPixels) {

                width += (positions[adjustedIndex + 1] - positions[adjustedIndex] -
                        gapPixels);
            }
        }

        int firstEdge = 0;
        int lastEdge = baseline;
        int endTrim = 0;
        int startTrim = 0;
        int direction = 0;
        ColorScheme scheme = new ColorScheme();
        int spread = 0;
        boolean isLast = false;
        int lastIndex = 0;
        int firstIndex = -1;
        DataSeries series;

        // total stacked extent and the first and last non-empty segments
        if (currentSeries.index != 0) {
            for (int i = 0; i < count; i++) {
                if (plotArea.visible) {
                    direction = (
                            (baseline - ranks[i]));
                } else {
                    direction = (
                            (ranks[i] - baseline));
                }

                spread += direction;

                if (direction > 0) {
                    lastIndex = i;
                }

                if (firstIndex == -1 && direction > 0) {
                    firstIndex = i;
                }
            }
        }

        for (int i = 0; i < count; i++) {
            series = seriesArray[seriesIds[i]];
            int extent;
            if (plotArea.visible) {
                extent = ((baseline - ranks[i]));
                lastEdge = lastEdge - extent;
                endTrim = lastEdge;
            } else {
                endTrim = lastEdge;
                extent = (ranks[i] -
                        baseline);
                lastEdge = endTrim + extent;
            }

            int left, top, right, bottom;

            if (plotArea.visible) {
                left = positions[adjustedIndex] + (int) Math.round(value);
                top = lastEdge;
                right = (int) width;
                bottom = extent;
            } else {
                left = endTrim;
                top = positions[adjustedIndex] + (int) Math.round(value);
                right = extent;
                bottom = (int) width;
            }

            isLast = false;

            boolean isFirst = false;

            isLast = i == lastIndex;

            isFirst = i == firstIndex;

            // The renderer here skips segments with no extent, and only series with a non-zero
            // index are painted through it.
            if (series.index != 0 && extent > 0) {
                scheme.setColors(series.color,
                        series.shown, series.gridColor);

                if (plotArea.visible) {
                    barRenderer.paintUp(g2, scheme, left, top, right, bottom, true, true,
                            isLast, isFirst, spread);
                } else {
                    barRenderer.paintDown(g2, scheme, left, top, right, bottom, true, isLast, isFirst);
                }
            }

            g2.setColor(series.color);

            if (series.firstVisible != -1 || series.lastVisible != -1) {
                int rightEdge = adjustedIndex;

                if (series.lastVisible == rightEdge) {

                    int labelLeft = positions[adjustedIndex] +
                            (int) Math.round(value) + (int) (width / 2.0);

                    // lastEdge is now the outer end of this segment, which serves as the label's
                    // anchor height.
                    drawBarLabel(g2, series.lastVisible, series, labelLeft, lastEdge);
                }

                if (series.firstVisible == rightEdge) {
                    g2.setColor(null);
                }
            }

            if (extent > 0) {
                fillMarker(g2, left, top, right, bottom, null, index);
            }
        }
    }

    /**
     * Span left for bars: plotArea.top minus both insets minus both side shifts. Example: 500 - 20
     * - 20 - 30 - 0 = 430.
     */
    private void computeAvailableSpan(ChartOptions options) {
        int span = plotArea.top - plotArea.insetStart - plotArea.insetEnd;

        options.theme.availableSpan = span - options.theme.negativeShift -
                options.theme.positiveShift;
    }

    /**
     * Pixel length of a value's magnitude over the available span. Example: -25 with span 400 and
     * scale 100 rounds to 100.
     */
    private static int scaleToPixels(ChartOptions options, double value) {
        int pixels = (int) Math.round(Math.abs(value) * options.theme.availableSpan /
                options.topBorder.range.scale);

        return pixels;
    }

    /**
     * Counts marker series whose lineWidth is 4 or 5, the kinds that stack; the elements of
     * options.markers are cast to DataSeries.
     */
    private static int countStackedSeries(ChartOptions options) {
        int count = 0;

        for (int index = 0; index < options.markers.size(); index++) {
            DataSeries series = (DataSeries) options.markers.elementAt(index);

            switch (series.lineWidth) {
                case 4:
                case 5:
                    count++;
            }
        }

        return count;
    }

    /**
     * Divides the plot span between positive and negative regions using the first options in
     * plotArea.extras. A one-signed range gives the whole reserved total to one side. For a mixed
     * range with two or more stacked series, it forces the positive layout and locks the plot
     * area; otherwise it sizes each side's shift in proportion to the range.
     */
    private void layoutSeries() {
        ChartOptions options = (ChartOptions) plotArea.
                extras.elementAt(0);

        boolean positiveOnly = false, negativeOnly = false;

        if (options.topBorder.range.min > 0.0 &&
                options.topBorder.range.max >= 0.0) {
            positiveOnly = true;
        }

        if (options.topBorder.range.max < 0.0 &&
                options.topBorder.range.min <= 0.0) {
            negativeOnly = true;
        }

        if (!positiveOnly && !negativeOnly) {
            int counter = countStackedSeries(options);
            if (counter >= 2) {
                positiveOnly = true;
                plotArea.locked = true;
            }
        }

        // The whole positive reserve becomes the shift, and the negative side gets none.
        if (positiveOnly) {
            options.theme.positiveShift = options.theme.positiveTotal;
            options.theme.negativeShift = 0;
            options.theme.positiveStart = measureHeight(true);
            options.theme.positiveEnd = measureWidth(true);
        } else if (negativeOnly) {
            options.theme.negativeShift = options.theme.negativeTotal;
            options.theme.positiveShift = 0;
            options.theme.negativeStart = measureHeight(false);
            options.theme.negativeEnd = measureWidth(false);
        } else { // positive and negative values
            double value;

            int positiveMax = 0, negativeMin = 0;

            // In this branch max below zero happens exactly when min is above zero, so the two
            // blocks below either both run or both skip.
            if (options.topBorder.range.max < 0.0) {
                options.theme.negativeStart = measureHeight(false);
                options.theme.negativeEnd = measureWidth(false);

                options.theme.positiveShift = 0;
                // The span is computed with the positive shift cleared so the pixel size below
                // ignores the previous layout.
                computeAvailableSpan(options);

                value = options.topBorder.range.max;

                negativeMin = scaleToPixels(options, value);

                // When the reserve exceeds the pixels the value needs, the shift shrinks by the
                // proportional share. Example: plotArea.top 500, reserve 60, margins 10 and 10
                // give floor 420; max -10 and min 200 give 21, so the shift is 39.
                if (options.theme.positiveTotal > negativeMin) {

                    int floor = plotArea.top - options.theme.positiveTotal -
                            options.theme.negativeShift -
                            super.getRightMargin() - super.getLeftMargin();

                    double top = floor * Math.abs(options.topBorder.range.max) /
                            options.topBorder.range.min;

                    options.theme.positiveShift = options.theme.positiveTotal -
                            (int) top;
                } else {
                    options.theme.positiveShift = 0;
                }
            }

            if (options.topBorder.range.min > 0.0) {
                options.theme.positiveStart = measureHeight(true);
                options.theme.positiveEnd = measureWidth(true);

                // This block reads the positiveShift set just above, so the order of the two
                // blocks matters.
                options.theme.negativeShift = 0;
                computeAvailableSpan(options);

                value = options.topBorder.range.min;

                positiveMax = scaleToPixels(options, value);

                // Same proportional rule for the negative reserve, with min and max swapped in the
                // ratio.
                if (options.theme.negativeTotal > positiveMax) {

                    int floor = plotArea.top - options.theme.negativeTotal -
                            options.theme.positiveShift -
                            super.getRightMargin() - super.getLeftMargin();

                    double top = floor * options.topBorder.range.min /
                            Math.abs(options.topBorder.range.max);

                    options.theme.negativeShift = options.theme.negativeTotal -
                            (int) top;
                } else {
                    options.theme.negativeShift = 0;
                }
            }
        }
    }
}
