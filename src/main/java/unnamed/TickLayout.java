package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Axis tick computation and grid drawing. Owns the tick step and tick count
 * decisions, and renders grid lines.
 */
public final class TickLayout {

    public GridStyle gridStyle;
    public double tickStep;
    public boolean autoStep;
    public int tickCount;
    private boolean checked;
    public boolean integerStep;
    public boolean countFixed;

    /**
     * niceStep reads this table only for raw steps below its length. Larger steps are rounded down
     * to a multiple of 5 instead.
     */
    private int[] niceSteps;

    public TickLayout() {
        this.gridStyle = new GridStyle();
        this.tickStep = 10.0;
        this.autoStep = true;
        this.tickCount = 0;
        this.checked = false;
        this.integerStep = false;
        this.countFixed = false;
        // rounded step values, indexed by the raw step
        niceSteps = new int[]{1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 20, 20, 20, 20, 20, 20,
            25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40, 40,
            50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
            60, 60, 60, 60, 60, 60, 60, 60, 60, 60,
            75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75,
            80, 80, 80, 80, 80,
            100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
    }

    /**
     * Computes tick count and step for an axis from its range.
     *
     * @param vertical whether the tick count is computed from the height
     * @param width chart width
     * @param height chart height
     * @param autoTick whether one tick fewer is used when possible
     * @param leftOffset left offset
     * @param rightOffset right offset
     * @param labelExtent text extent of a label
     * @param gap gap between ticks
     * @param axisrange the axis range
     * @param time whether this is a time axis
     * @param islog whether this is a logarithmic axis
     * @param nf number formatter
     */
    public final void computeStep(boolean vertical, double width, double height, boolean autoTick,
            int leftOffset, int rightOffset, int labelExtent, int gap, AxisRange axisrange, boolean time,
            boolean islog, NumberFormat nf) {
        double range;
        // With a fixed step, tickStep is kept as set and only integerStep is refreshed.
        if (autoStep) {
            if (islog) {
                // A log axis is measured in decades: min 1 and max 1000 give a range of 3.
                range = ChartUtil.log10Signed(axisrange.high)
                                - ChartUtil.log10Signed(axisrange.low);
            } else {
                range = axisrange.high - axisrange.low;
            }
            if (vertical) {
                // countFixed keeps a tick count set earlier; otherwise the count is recomputed
                // from the height.
                if (!countFixed) {
                    computeTickCount(height, autoTick, labelExtent);
                }
                // An automatic range gets a rounded step. A set range is divided evenly where some
                // tick count allows it.
                if (axisrange.autoLow || axisrange.autoHigh) {
                    tickStep = niceStep(range, time, nf);
                } else {
                    tickStep = computeRangeStep(range, axisrange, islog, nf);
                }
            } else { // horizontal axis
                // The horizontal count uses the width minus both offsets.
                if (!countFixed) {
                    computeTickCountFromSpan(width, autoTick, leftOffset, rightOffset, labelExtent, gap);
                }
                if (!(axisrange.autoLow || axisrange.autoHigh)) {
                    tickStep = computeRangeStep(range, axisrange, islog, nf);
                    return;
                }
                tickStep = niceStep(range, time, nf);
            }
        } else {
            // The step is integral when it has no fraction: 5.0 sets integerStep, 2.5 clears it.
            int step = (int) tickStep;
            if ((tickStep - step) != 0) {
                integerStep = false;
            } else {
                integerStep = true;
            }
        }
    }

    private static void drawVerticalLine(
                                         Graphics2D g2d, int top,
                                         int bottom, int xpos,
                                         BasicStroke dots) {
        g2d.setStroke(dots);
        g2d.drawLine(xpos, top, xpos, bottom);
    }

    /**
     * Draws horizontal grid lines.
     */
    public final void drawHorizontalGridLines(
                                              Graphics2D g2, DrawContext dc,
                                              int x, int width, int offset,
                                              int axis_wd, Vector with_text,
                                              Vector at_pos,
                                              BasicStroke solid,
                                              BasicStroke dashes,
                                              BasicStroke dots,
                                              boolean flip_y,
                                              boolean tweaked) {
        if (gridStyle.isVisible()) {
            int yAxisPos = offset + axis_wd;
            g2.setColor(gridStyle.getColor());
            BasicStroke dashStroke = solid;
            // Style 1 is solid, 2 dashed and 3 dotted; any other value keeps the solid stroke.
            switch (gridStyle.getStyle()) {
            case 1:
                dashStroke = solid;
                break;
            case 2:
                dashStroke = dashes;
                break;
            case 3:
                dashStroke = dots;
                break;
            }
            // Grouping is opened and closed under the same isEnabled test.
            if (dc.isEnabled()) {
                dc.beginGroup("cb_grid");
            }
            g2.setStroke(dashStroke);
            for (int i = 0; i < at_pos.size(); i++) {
                int yPos = ((Double)at_pos.elementAt(i)).intValue();
                // On a tweaked chart the first line is skipped when it lies within one pixel of
                // the axis at offset + axis_wd.
                if (tweaked && (i == 0)
                    && (Math.abs(yAxisPos - yPos) <= 1)) {
                    continue;
                }
                // With flip_y, the last line is skipped when it lies within one pixel of offset.
                if (flip_y && (i == at_pos.size() - 1)
                    && (Math.abs(offset - yPos) <= 1)) {
                    continue;
                }
                g2.drawLine(x, yPos, x + width, yPos);
            }
            if (dc.isEnabled()) {
                dc.endGroup();
            }
            // Leaves the solid stroke set for whatever is drawn next.
            g2.setStroke(solid);
        }
    }

    /**
     * Draws vertical grid lines.
     */
    public final void drawVerticalGridLines(
                                            Graphics2D g2, DrawContext dc,
                                            int offset,
                                            int axis_wd, Vector with_text,
                                            Vector at_pos,
                                            BasicStroke solid,
                                            BasicStroke dashes) {
        if (gridStyle.isVisible()) {
            if (dc.isEnabled()) {
                dc.beginGroup("grid");
            }
            g2.setColor(gridStyle.getColor());
            // The loop runs over with_text but reads at_pos, so at_pos needs at least as many
            // entries as with_text.
            for (int i = 0; i < with_text.size(); i++) {
                int xPos = ((Double)at_pos.elementAt(i)).intValue();
                // Style 1 draws with the current stroke and style 2 with the dash stroke. Other
                // styles draw no vertical lines.
                switch (gridStyle.getStyle()) {
                case 1:
                    g2.drawLine(xPos, offset, xPos, offset + axis_wd);
                    break;
                case 2:
                    drawVerticalLine(g2, offset, offset + axis_wd,
                                     xPos, dashes);
                    break;
                }
            }
            if (dc.isEnabled()) {
                dc.endGroup();
            }
            g2.setStroke(solid);
        }
    }

    /**
     * Compute the tick count for the y axis.
     *
     * @see   computeStep()
      */
    private void computeTickCount(double vert_len,
                                         boolean auto_tick, int vert_txt_len) {
        // amount of vertical chart area used per tick
        int used_len = vert_txt_len + (int)(vert_txt_len * 0.5);
        // A zero or negative label extent falls back to 10 pixels per tick.
        if (used_len <= 0) {
            used_len = 10;
        }
        // Example: a label extent of 20 uses 30 pixels per tick, so a height of 200 gives 6 ticks,
        // or 5 with auto_tick.
        int ticks = (int)vert_len / used_len;
        if (ticks > 0) {
            tickCount = ticks;
            if ((auto_tick) && (tickCount > 1)) {
                --tickCount;
            }
        } else {
            tickCount = 1;
        }
        // The vertical axis gets at most 8 ticks.
        if (tickCount > 8) {
            tickCount = 8;
        }
    }

    /**
     * Compute the tick count for a horizontal axis.
     *
     * @param chart_wd  chart width
     * @param auto_gap  whether one tick fewer is used when possible
     * @param loffset  the left offset
     * @param roffset  the right offset
     * @param max_label  the label extent
     * @param gap  the gap between ticks
     */
    private void computeTickCountFromSpan(double chart_wd,
                                                 boolean auto_gap,
                                                 int loffset, int roffset,
                                                 int max_label, int gap) {


        int usable_wd = (int)((chart_wd - loffset
                               - roffset));
        // gap + max_label must not be 0, or the integer division throws. Example: width 500,
        // offsets 50 and 50, gap 10 and label 40 give 400 / 50 = 8 ticks, or 7 with auto_gap. No
        // upper limit applies here.
        int ticks = usable_wd / (gap + max_label);
        if (ticks > 0) {
            tickCount = ticks;
            if ((auto_gap) && (tickCount > 1)) {
                --tickCount;
            }
        } else {
            tickCount = 1; // 1 tick
        }
    }

    /**
     * Computes a rounded step for an axis whose range is chosen
     * automatically. The range is scaled by powers of ten (for time axes
     * first to minutes or hours) and the raw step is looked up in the
     * table of rounded steps.
     *
     * @param range the axis range
     * @param time whether this is a time axis
     * @param nf number formatter
     *
     * @return the step
     */
    private double niceStep(double range, boolean time, NumberFormat nf) {
        double fract;
        // Ranges up to 10 are scaled by powers of ten into (10, 100]: 3 becomes 30 with fract 10.
        // The range must be positive, or this loop never ends.
        if (range <= 10.0) {
            fract = 1.0;
            if (range <= 10.0) {
                while (range * fract <= 10.0) {
                    fract = fract * 10.0;
                }
            }
        } else if (range > 100.0) {
            fract = 1.0;
            if (range > 100.0) {
                if (time) {
                    // scale seconds to minutes, or to hours
                    fract = 1.0 / 60.0;
                    // Example: 3000 s gives 50 with fract 1/60. 7200 s would be 120 minutes, so
                    // hours are used instead, giving 2 with fract 1/3600.
                    if (range * fract > 100.0) {
                        fract = 1.0 / 3600.0;
                    }
                }
                while (range * fract > 100.0) {
                    fract = fract / 10.0;
                }
            }
        } else {
            fract = 1.0;
        }
        // The scaled range is truncated, then split into tickCount parts rounding up: 30 over 4
        // ticks gives 8. A tickCount of 0 gives 0.
        int tmp = (int)(range * fract);
        long tick_part = ChartUtil.ceilDiv(tmp,
                                                      tickCount);
        long tick;
        // beyond the table, round down to a multiple of 5
        if (tick_part < niceSteps.length) {
            tick = niceSteps[(int)tick_part];
        } else {
            // Example: a raw step of 123 becomes 120.
            tick = (tick_part / 5) * 5;
        }
        // This undoes the scaling: a step of 5 with fract 10 is 0.5 in axis units.
        double rtn = (double)tick / fract;
        // Steps above 1000 are rounded to a whole number.
        if (rtn > 1000) {
            rtn = (long)(rtn + .5);
        }
        // Integer-only formats get a step of at least 1, rounded. This path returns before
        // integerStep is updated.
        if (nf != null && nf.getMaximumFractionDigits() == 0) {
            if (rtn < 1) {
                return 1;
            } else {
                return Math.round(rtn);
            }
        }
        long retval = (long)rtn;
        if ((rtn - retval) != 0) {
            integerStep = false;
        } else {
            integerStep = true;
        }
        return rtn;
    }


    /**
     * Computes the step for an axis whose range is set. The tick count is
     * reduced from tickCount down to tickCount/3 (at least 2) until the
     * scaled range divides evenly; if none does, the range is divided by
     * the tick count.
     */
    private double computeRangeStep(double range,
                                           AxisRange axis_range,
                                           boolean is_log, NumberFormat nf) {
        double span = range;
        if (!axis_range.startsAtZero && !(axis_range.autoLow || axis_range.autoHigh)) {
            if (is_log) {
                span = ChartUtil.log10Signed(axis_range.high)
                                - ChartUtil.log10Signed(axis_range.low);
            } else {
                span = axis_range.high - axis_range.low;
            }
        }
        if (axis_range.startsAtZero && !(axis_range.autoLow || axis_range.autoHigh)) {
            // With startsAtZero, a positive min below 30% of max measures the span from zero.
            // Example: min 10 and max 100 give 100, while min 40 and max 100 give 60.
            if ((axis_range.low > 0)
                        && (axis_range.low < 0.3 * axis_range.high)) {
                // min is small compared to max: measure from zero
                if (is_log) {
                    span = ChartUtil.log10Signed(axis_range.high);
                } else {
                    span = axis_range.high;
                }
            } else {
                if (is_log) {
                    span = ChartUtil.log10Signed(axis_range.high)
                                     - ChartUtil.log10Signed(
                                                                    axis_range
                                                                   .low);
                } else {
                    span = axis_range.high - axis_range.low;
                }
            }
        }
        boolean mult_10 = false;
        long tmp = 0;
        int tick_div = tickCount;
        // The search goes no lower than tickCount / 3, and never below 2: 8 ticks stop at 2, 9
        // ticks at 3.
        int mn_tick = tick_div / 3;
        if (mn_tick <= 1) {
            mn_tick = 2;
        }
        double mult = 1.0;
        // Ranges up to 10 are scaled to at least 10 so the division works on whole numbers: 0.5
        // becomes 50 with mult 100.
        if (range <= 10.0) {
            mult = 10.0;
            if (range <= 10.0) {
                while (range * mult < 10.0) {
                    mult *= 10.0;
                }
            }
        }
        // The first count that divides the scaled span exactly wins. Example: range 100 with 7
        // ticks fails at 7 and at 6, then gives step 20 at 5. A tickCount below the minimum skips
        // the search.
        for (int i = tickCount; i >= mn_tick; --i) {
            tmp = (long)(span * mult) / i;
            if (i * tmp == span * mult) {
                mult_10 = true;
                break;
            }
        }
        double rtn;
        if (mult_10) {
            rtn = (double)tmp / (double)mult;
        } else {
            // When nothing fits exactly, the span is split evenly into tickCount parts.
            rtn = span / (double)tickCount;
        }
        if (nf != null && nf.getMaximumFractionDigits() == 0) {
            if (rtn < 1) {
                return 1;
            } else {
                return Math.round(rtn);
            }
        } else {
            return rtn;
        }
    }
}
