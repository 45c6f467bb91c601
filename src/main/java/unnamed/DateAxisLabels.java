/*
 * Turns an array of sample dates into stacked rows of calendar-field labels for a chart's time
 * axis, then lays those rows out and paints them with grid lines and tick marks. buildLabels walks
 * series.dates once and, for every field from firstFieldIndex to lastFieldIndex, records an
 * Annotation for each run of samples that share a value. layoutRow, the merge methods and
 * layoutLabels then rewrite, join or collapse those rows so the text fits the spans measured with
 * metrics. computeTicks takes the field just below firstFieldIndex and widens its tick step with
 * the step tables when one unit of it is narrower than minGap pixels. paint draws the label rows
 * first and the ticks second, so the setters, metrics, buildLabels and computeTicks must all have
 * run before it; the single shared TimeCalendar is re-pointed by most methods, so its time only
 * holds until the next setTime.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DateAxisLabels {
    /**
     * Supplies the dates, the sample count and the geometry used for drawing. width is treated as
     * the number of samples, so dates[0] to dates[width - 1] are read, and most methods need width
     * of at least one.
     */
    private AxisOptions series;
    /**
     * Pixel x of each sample index. A label is drawn at xPositions[column], and grid lines and
     * ticks at the sample they mark, so the array needs an entry for every index up to width - 1.
     */
    private int[] xPositions;
    /**
     * Passed to DateFormat.getDateInstance, where 2 is DateFormat.MEDIUM, for the single full-date
     * labels built in tryJoinWithDate and collapseRow.
     */
    private int dateStyle = 2;
    /**
     * scale and plotWidth are passed unchanged to ChartUtil.tickSpan whenever a label's available
     * width is measured; plotWidth also feeds pixelSpanOf.
     */
    private double scale;
    private double plotWidth;
    /**
     * One DateLabels per calendar field, indexed by field number. Series.kind and the
     * firstFieldIndex to lastFieldIndex range all index into it. Index 3 is read for day names and
     * index 4 for month names, so those slots must hold the matching fields.
     */
    private java.util.Vector fields;
    /**
     * Shared scratch calendar. Almost every method calls setTime before reading from it, and
     * formatValue reads its HOUR_OF_DAY, so the AM/PM choice depends on whichever date was set
     * last.
     */
    private TimeCalendar calendar = new TimeCalendar();

    public static int MAX_ROWS = 8;
    public static int MAX_LABEL_LEVELS = 6;
    private boolean skipFirst = false;
    private boolean skipLast = false;
    public Color gridColor;
    public AxisStyle axisStyle;
    public LabelOptions labelOptions;
    public FontMetrics metrics;
    public int startIndex;
    public int lastIndex;
    /**
     * firstFieldIndex and lastFieldIndex bound the fields that get a row in resetRows and a lane
     * in resetTicks. The field just below firstFieldIndex drives the tick marks.
     */
    public int firstFieldIndex;
    public int lastFieldIndex;
    public boolean drawLabels;
    /**
     * Added to a field's distance from firstFieldIndex to find its row; buildLabels resets it to
     * 0.
     */
    private int rowOffset;
    public int edgeMargin;
    public int rowIndex;
    public boolean drawTicks;
    /**
     * Cleared by adjustTickSpacing when no table step is wide enough, after which computeTicks
     * adds no ticks. Only the constructor sets it to true.
     */
    private boolean tickFitting;
    public boolean allowOverlap;
    private Locale locale;
    /**
     * Holds the locale's hour-minute and minute-second separators, which every label merge
     * concatenates between the time parts.
     */
    private SeparatorProbe separators;
    /**
     * One Series per field in row order. Each holds children, the annotations drawn as labels, and
     * entries, the day names drawn on an extra line when showDayRow is on.
     */
    public java.util.Vector rows;
    /**
     * Lanes of tick sample indices; computeTicks fills, and drawTickMarks reads, only element 0.
     */
    private java.util.Vector ticks;
    /**
     * Checked in layoutRow, collapseRow, layoutLabels and drawLabelRows. They stop the time parts
     * from being merged into one label, and they make the MINUTE field (hideHours) or the SECOND
     * field (hideMinutes) visible with its own grid style.
     */
    public boolean hideHours;
    public boolean hideMinutes;
    /**
     * Rising step values from 1 to 100, each repeated over several consecutive indices, shaped
     * like the instance tables that ratioToIndex indexes.
     */
    public static final int[] SECOND_STEPS = {
        1,
        1,
        2,
        5,
        5,
        5,
        10,
        10,
        10,
        10,
        10,
        15,
        15,
        15,
        15,
        15,
        20,
        20,
        20,
        20,
        20,
        25,
        25,
        25,
        25,
        25,
        30,
        30,
        30,
        30,
        30,
        35,
        35,
        35,
        35,
        35,
        40,
        40,
        40,
        40,
        40,
        50,
        50,
        50,
        50,
        50,
        50,
        50,
        50,
        50,
        50,
        60,
        60,
        60,
        60,
        60,
        60,
        60,
        60,
        60,
        60,
        70,
        70,
        70,
        70,
        70,
        70,
        70,
        70,
        70,
        70,
        75,
        75,
        75,
        75,
        75,
        80,
        80,
        80,
        80,
        80,
        90,
        90,
        90,
        90,
        90,
        90,
        90,
        90,
        90,
        90,
        100,
        100,
        100,
        100,
        100,
        100,
        100,
        100,
        100
    };
    public static final int[] DAY_STEPS = {1, 2, 2, 3, 4, 6, 6, 8, 8};
    public static final int[] YEAR_STEPS = {1, 2, 2, 3};
    /**
     * hourTicks, monthTicks, dayTicks and minuteTicks map a ratioToIndex result to how many field
     * units one tick covers. For example, index 4 gives a tick every 4 hours, 6 months, 7 days, or
     * 5 minutes or seconds.
     */
    private int[] hourTicks;
    private int[] monthTicks;
    private int[] dayTicks;
    private int[] minuteTicks;
    /**
     * Holds the same values as the minuteTicks instance table.
     */
    public static final int[] HOUR_STEPS = {
        1,
        2,
        5,
        5,
        5,
        5,
        10,
        10,
        10,
        10,
        10,
        15,
        15,
        15,
        15,
        15,
        20,
        20,
        20,
        20,
        20,
        30,
        30,
        30,
        30,
        30,
        30,
        30,
        30,
        30,
        30
    };
    /**
     * Smallest pixel gap wanted between ticks. adjustTickSpacing widens the tick step when one
     * value of the finer field spans fewer pixels than this.
     */
    private int minGap;

    public final void setSeries(AxisOptions series) {
        this.series = series;
    }

    public final void setXPositions(int[] xPositions) {
        this.xPositions = xPositions;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Only the width is kept; height is ignored.
     */
    public final void setPlotWidth(double width, double height) {
        plotWidth = width;
    }

    public final void setFields(java.util.Vector fields) {
        this.fields = fields;
    }

    /**
     * Replaces the shared calendar. Its time zone and settings then decide every field value read
     * through this.calendar.
     */
    public final void setCalendar(TimeCalendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Sets defaults so that fields 0 to 5 get rows, ticks are drawn and overlap is off. It also
     * detects the separators for the given locale before any labels are built.
     */
    public DateAxisLabels(Locale locale) {
        Color localColor1 = Color.gray;
        Color localColor2 = Color.gray;
        this.labelOptions = new LabelOptions();
        this.startIndex = 0;
        // lastIndex and lastFieldIndex both start at 5, so the default field range is 0 to 5, six
        // fields.
        this.lastIndex = 5;
        this.firstFieldIndex = 0;
        this.lastFieldIndex = this.lastIndex;
        this.drawLabels = false;
        this.rowOffset = 0;
        this.edgeMargin = this.firstFieldIndex;
        this.rowIndex = 0;
        this.drawTicks = true;
        this.tickFitting = true;
        this.allowOverlap = false;
        this.separators = new SeparatorProbe();
        this.rows = new java.util.Vector();
        this.ticks = new java.util.Vector();
        this.hideHours = false;
        this.hideMinutes = false;
        int i = LabelOptions.DEFAULT_SPACING;
        this.hourTicks = new int[]{1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12};
        this.monthTicks = new int[]{1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12};
        this.dayTicks = new int[]{1, 2, 7, 7, 7, 7, 7, 7};
        this.minuteTicks = new int[]{
            1,
            2,
            5,
            5,
            5,
            5,
            10,
            10,
            10,
            10,
            10,
            15,
            15,
            15,
            15,
            15,
            20,
            20,
            20,
            20,
            20,
            30,
            30,
            30,
            30,
            30,
            30,
            30,
            30,
            30,
            30
        };
        this.minGap = 8;
        this.locale = locale;
        // Must happen before any merge method runs, since those concatenate hourMinuteSeparator
        // and minuteSecondSeparator into the label text.
        this.separators.detectSeparators(locale);
    }

    // index into a step table: how many field units must be grouped to reach the wanted pixel gap
    private static int ratioToIndex(double unitSpan, int gap) {
        // Example: a unit 2.5 px wide with gap 8 gives (int) 3.2 + 1 = 4. A zero unitSpan makes
        // gap / 0.0 infinite, so the cast yields Integer.MAX_VALUE and + 1 overflows to a negative
        // index, which adjustTickSpacing treats as no fit.
        return (int) (gap / unitSpan) + 1;
    }

    /**
     * Appends the finer field's value to the first label of row paramInt, so an hour label "3"
     * with minute 5 becomes "3", separator, "05". The value comes from the previous row's first
     * label date, or from the finer field's currentValue for row 0 or when the previous row is
     * empty.
     */
    public final void layoutRow(int paramInt) {
        // Out-of-range rows and rows without labels are left alone.
        if (this.rows.size() <= paramInt)
            return;
        Series localSeries1 = (Series) this.rows.elementAt(paramInt);
        DateLabels localDateLabels = (DateLabels) this.fields.elementAt(localSeries1.kind);
        if (localSeries1.children.size() <= 0)
            return;
        int i = ((Annotation) localSeries1.children.elementAt(0)).column;
        this.calendar.setTime(this.series.dates[i]);
        // Rows whose field index is 0 or 1 are not changed.
        if (localSeries1.kind - 1 <= 0)
            return;
        String str;
        if (paramInt > 0) {
            Series localSeries2;
            if ((localSeries2 = (Series) this.rows.elementAt(paramInt - 1)).children.size() > 0) {
                DateLabels localDateLabels1;
                int j = (localDateLabels1 =
                          (DateLabels) this.fields.elementAt(localSeries2.kind)).calendarField;
                int k = ((Annotation) localSeries2.children.elementAt(0)).column;
                // formatValue may read HOUR_OF_DAY from the shared calendar, so the calendar is
                // pointed at the previous row's first date before formatting.
                this.calendar.setTime(this.series.dates[k]);
                int m = this.calendar.get(j);
                str = formatValue(localSeries2.kind, m, 0);
            } else {
                str = formatField(localSeries1.kind - 1, 0);
            }
        } else
            str = formatField(localSeries1.kind - 1, 0);
        // Styles 1 to 3 get the finer value appended; styles 8 and 81 and all others keep their
        // text.
        switch (localDateLabels.style) {
            case 1:
            case 2:
            case 3:
                String str2 = ((Annotation) localSeries1.children.elementAt(0)).text;
                // Hidden minutes leave style 2 labels unchanged; style 3 labels also stay
                // unchanged when hours are hidden.
                if (((localDateLabels.style == 2) && (this.hideMinutes)) ||
                    ((localDateLabels.style == 3) && ((this.hideHours) || (this.hideMinutes))))
                    break;
                if ((localDateLabels.style == 3) && (localDateLabels.calendarField == Calendar.HOUR)) {
                    // A 12 o'clock label from formatValue reads "12" plus an AM/PM name. A nonzero
                    // minute replaces it with "12", separator and the padded minute, dropping the
                    // AM/PM part; minute "0" or "00" keeps it as it is.
                    if (str2.startsWith("12")) {
                        if ((!str.equals("00")) && (!str.equals("0"))) {
                            ((Annotation) localSeries1.children.elementAt(0)).text = ("12" + this.separators.hourMinuteSeparator + padTwoDigits(str));
                            return;
                        }
                        break;
                    }
                    ((Annotation) localSeries1.children.elementAt(0)).text = (str2 + this.separators.hourMinuteSeparator + padTwoDigits(str));
                    return;
                }
                ((Annotation) localSeries1.children.elementAt(0)).text = (str2 + this.separators.hourMinuteSeparator + padTwoDigits(str));
                break;
            case 8:
                return;
            case 81:
                return;
            default:
                break;
        }
    }

    /**
     * Folds row 1 into row 0 when row 0's field has style 2. Each row-0 label that starts before a
     * row-1 label ends gets that row-1 text in front via appendLabel, and row 1 is then emptied.
     * Needs at least two rows; Vector.elementAt throws otherwise.
     */
    public final void mergeSecondaryRow(int paramInt) {
        Series localSeries1 = (Series) this.rows.elementAt(0);
        DateLabels localDateLabels;
        if ((localDateLabels = (DateLabels) this.fields.elementAt(localSeries1.kind)).style != 2)
            return;
        int j = 0;
        String str = "";
        Series localSeries2 = (Series) this.rows.elementAt(1);
        int k = localSeries1.children.size();
        int m;
        if ((m = localSeries2.children.size()) <= 0)
            return;
        for (int i1 = 0; i1 < m; i1++) {
            int n = ((Annotation) localSeries2.children.elementAt(i1)).row;
            str = ((Annotation) localSeries2.children.elementAt(i1)).text;
            // j carries over between row-1 labels, so each row-0 label is prefixed at most once,
            // by the first row-1 label whose end index lies past its start.
            for (; (j < k) && (((Annotation) localSeries1.children.elementAt(j)).column < n);
                 j++) {
                appendLabel(localSeries1, str, j);
            }
        }
        // Leftover row-0 labels start at or after the last row-1 end. Only the last of them, index
        // k - 1, gets the last row-1 text.
        if (j < k)
            appendLabel(localSeries1, str, k - 1);
        // Row 1 is emptied even when some row-0 labels were not prefixed; layoutLabels later drops
        // empty rows.
        localSeries2.children.removeAllElements();
    }

    /**
     * Rewrites label paramInt as prefix, separator, and its own text padded to two digits. A
     * prefix longer than two characters, such as "12 PM", is cut to its first two. A label whose
     * own part is "00" calls hide(); with a long prefix its text also becomes the whole prefix.
     */
    private void appendLabel(Series paramSeries, String paramString, int paramInt) {
        String str = padTwoDigits(((Annotation) paramSeries.children.elementAt(paramInt)).text);
        if (paramString.length() <= 2) {
            ((Annotation) paramSeries.children.elementAt(paramInt)).text = (paramString +
                                                                            this.separators.hourMinuteSeparator + str);
            if (str.equals("00"))
                ((Annotation) paramSeries.children.elementAt(paramInt)).hide();
        } else {
            if (str.equals("00")) {
                ((Annotation) paramSeries.children.elementAt(paramInt)).text = paramString;
                ((Annotation) paramSeries.children.elementAt(paramInt)).hide();
                return;
            }
            String localObject = paramString.substring(0, 2);
            ((Annotation) paramSeries.children.elementAt(paramInt)).text = ((String) localObject +
                                                                             this.separators.hourMinuteSeparator + str);
        }
    }

    /**
     * Folds rows 1 and 2 into row 0 when row 0's field has style 1. Each label then reads row-2
     * text, separator, row-1 text, second separator, and its own text, after which rows 1 and 2
     * are emptied. Needs at least three rows, and returns unchanged when row 1 or row 2 has no
     * labels.
     */
    public final void mergeTripleRows(int paramInt) {
        Series localSeries1 = (Series) this.rows.elementAt(0);
        DateLabels localDateLabels;
        if ((localDateLabels = (DateLabels) this.fields.elementAt(localSeries1.kind)).style != 1)
            return;
        int m = 0;
        String str1 = "";
        Object localObject = null;
        Series localSeries3 = (Series) this.rows.elementAt(1);
        Series localSeries4 = (Series) this.rows.elementAt(2);
        int n = localSeries1.children.size();
        int i1 = localSeries3.children.size();
        int i2 = localSeries4.children.size();
        if (i1 <= 0)
            return;
        if (i2 <= 0)
            return;
        int i3 = 0;
        for (int i4 = 0; i4 < i2; i4++) {
            int i5 = ((Annotation) localSeries4.children.elementAt(i4)).row;
            str1 = ((Annotation) localSeries4.children.elementAt(i4)).text;
            // i3 and m carry across the outer iterations. A row-0 label is joined only while it
            // starts before both the current row-1 label's end and the row-2 label's end.
            for (; (i3 < i1) &&
                   (((Annotation) localSeries3.children.elementAt(i3)).column < i5);
                 i3++) {
                int i6 = ((Annotation) localSeries3.children.elementAt(i3)).row;
                String str3 = padTwoDigits(((Annotation) localSeries3.children.elementAt(i3)).text);
                for (; (m < n) &&
                       (((Annotation) localSeries1.children.elementAt(m)).column < i6) &&
                       (((Annotation) localSeries1.children.elementAt(m)).column < i5);
                        m++) {
                    appendLabelPair(localSeries1, str1, str3, m);
                }
            }
        }
        // Of the remaining row-0 labels, only the last gets the last row-2 text with the last
        // padded row-1 text.
        if (m < n)
            appendLabelPair(localSeries1, str1, padTwoDigits(((Annotation) localSeries3.children.elementAt(i1 -
                                                                                                        1)).text),
                            n - 1);
        localSeries4.children.removeAllElements();
        localSeries3.children.removeAllElements();
    }

    /**
     * Works like appendLabel with two prefixes: "9", "05" and own text "30" give "9", separator,
     * "05", separator, "30". An own part of "00" calls hide(). With a prefix longer than two
     * characters and both parts "00", the label becomes just the prefix and is not hidden;
     * otherwise that prefix is cut to two characters.
     */
    private void appendLabelPair(Series paramSeries, String paramString1, String paramString2, int paramInt) {
        String str = padTwoDigits(((Annotation) paramSeries.children.elementAt(paramInt)).text);
        if (paramString1.length() <= 2) {
            ((Annotation) paramSeries.children.elementAt(paramInt)).text = (paramString1 +
                                                                            this.separators.hourMinuteSeparator +
                                                                            paramString2 +
                                                                            this.separators.minuteSecondSeparator +
                                                                            str);
            if (str.equals("00"))
                ((Annotation) paramSeries.children.elementAt(paramInt)).hide();
        } else {
            if ((paramString2.equals("00")) && (str.equals("00"))) {
                ((Annotation) paramSeries.children.elementAt(paramInt)).text = paramString1;
                return;
            }
            String localObject = paramString1.substring(0, 2);
            ((Annotation) paramSeries.children.elementAt(paramInt)).text =
            (localObject + this.separators.hourMinuteSeparator + paramString2 +
             this.separators.minuteSecondSeparator + str);
            if (str.equals("00"))
                ((Annotation) paramSeries.children.elementAt(paramInt)).hide();
        }
    }

    /**
     * Only single characters are padded, so "5" becomes "05"; empty and longer strings come back
     * unchanged.
     */
    private static String padTwoDigits(String text) {
        if (text.length() == 1)
            return "0" + text;
        return text;
    }

    /**
     * Joins the first labels of both rows with a space into paramSeries1 when the joined text is
     * narrower than the span from sample 0 to that label's end index, then empties paramSeries2.
     * Returns whether the join happened. Needs metrics set and at least one label in each row.
     */
    private boolean tryJoinLabels(Series paramSeries1, Series paramSeries2) {
        boolean bool = false;
        int i = ((Annotation) paramSeries1.children.elementAt(0)).row;
        int j = ChartUtil.tickSpan(this.xPositions, 0, i, this.series.tickCount, this.series.right,
                                   (int) this.plotWidth, this.scale);
        String str1 = ((Annotation) paramSeries1.children.elementAt(0)).text;
        String str2 = ((Annotation) paramSeries2.children.elementAt(0)).text;
        String str3;
        int k = this.metrics.stringWidth(str3 = str1 + " " + str2);
        // The comparison is strict: a text exactly as wide as the span is not joined.
        if (k < j) {
            ((Annotation) paramSeries1.children.elementAt(0)).text = str3;
            paramSeries2.children.removeAllElements();
            bool = true;
        }
        return bool;
    }

    /**
     * Tests the fit on the first pair only, then joins every label pair by index. paramSeries2
     * needs at least as many labels as paramSeries1, which layoutLabels ensures by requiring equal
     * counts.
     */
    private boolean tryJoinRows(Series paramSeries1, Series paramSeries2) {
        boolean bool = false;
        int i = ((Annotation) paramSeries1.children.elementAt(0)).row;
        int j = ChartUtil.tickSpan(this.xPositions, 0, i, this.series.tickCount, this.series.right,
                                   (int) this.plotWidth, this.scale);
        String str1 = ((Annotation) paramSeries1.children.elementAt(0)).text;
        String str2 = ((Annotation) paramSeries2.children.elementAt(0)).text;
        String str4;
        int k = this.metrics.stringWidth(str4 = str1 + " " + str2);
        if (k < j) {
            for (int m = 0; m < paramSeries1.children.size(); m++) {
                String localObject1 = ((Annotation) paramSeries1.children.elementAt(m)).text;
                String str3 = ((Annotation) paramSeries2.children.elementAt(m)).text;
                str4 = (String) localObject1 + " " + str3;
                ((Annotation) paramSeries1.children.elementAt(m)).text = str4;
            }
            bool = true;
            paramSeries2.children.removeAllElements();
            return bool;
        }
        return bool;
    }

    /**
     * Replaces three rows with one medium-style, locale-formatted date for dates[0] when that date
     * fits the first label's span. The first row then holds the date, and the second and third
     * rows are emptied.
     */
    private boolean tryJoinWithDate(Series paramSeries1, Series paramSeries2, Series paramSeries3) {
        boolean bool = false;
        int i = ((Annotation) paramSeries1.children.elementAt(0)).row;
        int j = ChartUtil.tickSpan(this.xPositions, 0, i, this.series.tickCount, this.series.right,
                                   (int) this.plotWidth, this.scale);
        String str1 = ((Annotation) paramSeries1.children.elementAt(0)).text;
        String str2 = ((Annotation) paramSeries2.children.elementAt(0)).text;
        String str3 = ((Annotation) paramSeries3.children.elementAt(0)).text;
        String str4 = DateFormat.getDateInstance(this.dateStyle, this.locale).format(this.series.dates[0]);
        int k = this.metrics.stringWidth(str4);
        if (k < j) {
            ((Annotation) paramSeries1.children.elementAt(0)).text = str4;
            paramSeries2.children.removeAllElements();
            paramSeries3.children.removeAllElements();
            bool = true;
        }
        return bool;
    }

    /**
     * Reduces the label rows for display. It joins or collapses coarse rows that hold a single
     * label, removes empty rows, and sets each field's fieldWidth, the grid-stroke selector read
     * by drawGridLine.
     */
    public final void layoutLabels(GridStyle paramGridStyle) {
        int i = -1;
        int j = -1;
        // i ends as the last row with several labels before j, the first row with exactly one
        // label; empty rows are passed over.
        for (int k = 0; k < this.rows.size(); k++) {
            Series localSeries;
            if ((localSeries = (Series) this.rows.elementAt(k)).children.size() > 1) {
                i = k;
            } else if (localSeries.children.size() == 1) {
                j = k;
                break;
            }
        }
        if (this.rows.size() - 1 < 0)
            return;
        Series localLastSeries;
        // If the last row is empty, all empty rows are removed, and nothing is joined or styled.
        if ((localLastSeries = (Series) this.rows.elementAt(this.rows.size() - 1)).children.size() == 0) {
            for (int k = this.rows.size() - 1; k >= 0; k--)
                if (((Series) this.rows.elementAt(k)).children.size() == 0)
                    this.rows.removeElementAt(k);
            return;
        }
        // When there are only single-label rows, they are merged into one label by collapseRow.
        if ((i == -1) && (j != -1))
            collapseRow(j);
        if ((i != -1) && (j != -1)) {
            Series localSeries1 = (Series) this.rows.elementAt(i);
            Series localSeries2 = (Series) this.rows.elementAt(j);
            boolean bool2 = false;
            boolean bool1 = false;
            // This is the case of month labels over a single year label. When row 0 is
            // DAY_OF_MONTH and the last row is YEAR, row 1's labels get row 0's labels appended
            // pairwise if the counts match and the text fits. Otherwise the first month label and
            // the year label are tried as one.
            if ((localSeries2.label.equals("YEAR")) && (localSeries1.label.equals("MONTH"))) {
                Series localSeries3 = (Series) this.rows.elementAt(this.rows.size() - 1);
                Series localSeries4 = (Series) this.rows.elementAt(0);
                if ((localSeries3.label.equals("YEAR")) &&
                    (localSeries4.label.equals("DAY_OF_MONTH"))) {
                    Series localSeries5 = (Series) this.rows.elementAt(1);
                    Series localSeries6 = (Series) this.rows.elementAt(0);
                    if ((localSeries5.children.size() == localSeries6.children.size()) &&
                        (bool1 = tryJoinRows(localSeries5, localSeries6))) {
                        localSeries5.visible = true;
                    }
                }
                if (!bool1)
                    bool2 = tryJoinLabels(localSeries1, localSeries2);
            } else if ((localSeries2.label.equals("MONTH")) && (localSeries1.label.equals("DAY_OF_MONTH"))) {
                if (localLastSeries.label.equals("YEAR")) {
                    if ((!(bool2 = tryJoinWithDate(localSeries1, localSeries2, localLastSeries))) &&
                        (bool2 = tryJoinLabels(localSeries1, localSeries2))) {
                        Annotation localAnnotation = (Annotation) localLastSeries.children.elementAt(0);
                        localSeries2.children.addElement(localAnnotation);
                        localLastSeries.children.removeAllElements();
                    }
                } else {
                    bool2 = tryJoinLabels(localSeries1, localSeries2);
                }
            }
            // Runs whenever no single-label join succeeded, including after a successful row join
            // in the month-year case, so the rows from j on become one label.
            if (!bool2)
                collapseRow(j);
        }
        // Runs in descending order, so that removing a row does not shift rows that have not been
        // checked yet.
        for (int k = this.rows.size() - 1; k >= 0; k--) {
            Series localSeries7;
            if ((localSeries7 = (Series) this.rows.elementAt(k)).children.size() == 0)
                this.rows.removeElementAt(k);
        }
        // m counts the visible fields, except an expanded row 0, plus a MINUTE field while hours
        // are hidden or a SECOND field while minutes are hidden. With more than one, the last
        // row's field takes lastStyle instead of getStyle.
        int m = 0;
        if (this.rows.size() > 1) {
            for (int k = 0; k < this.rows.size(); k++) {
                Series localSeries8 = (Series) this.rows.elementAt(k);
                DateLabels localDateLabels2 = (DateLabels) this.fields.elementAt(localSeries8.kind);
                if ((k == 0) && (localSeries8.expanded)) {
                    localDateLabels2.fieldWidth = paramGridStyle.getStyle();
                } else if (localDateLabels2.visible) {
                    m++;
                    localDateLabels2.fieldWidth = paramGridStyle.getStyle();
                }
                if (((localDateLabels2.calendarField == Calendar.MINUTE) && (this.hideHours)) ||
                    ((localDateLabels2.calendarField == Calendar.SECOND) && (this.hideMinutes)))
                    m++;
            }
        }
        if (m > 1) {
            Series localSeries9 = (Series) this.rows.elementAt(this.rows.size() - 1);
            DateLabels localDateLabels3;
            (localDateLabels3 = (DateLabels) this.fields.elementAt(localSeries9.kind)).fieldWidth =
            paramGridStyle.lastStyle();
        }
    }

    /**
     * Replaces the labels of row paramInt and every later row with one label in row paramInt that
     * spans to the last sample, and empties the later rows. Row paramInt must hold at least one
     * label.
     */
    private void collapseRow(int paramInt) {
        String str = "";
        Object localObject = null;
        String str2 = "";
        String str3 = "";
        boolean[] arrayOfBoolean = {false, false, false};
        // The first pass turns on full-date mode (j = 1) only when rows with labels named
        // DAY_OF_MONTH, MONTH and YEAR appear in that order.
        for (int k = paramInt; k < this.rows.size(); k++) {
            Series localSeries;
            if ((localSeries = (Series) this.rows.elementAt(k)).children.size() > 0) {
                if ((!arrayOfBoolean[0]) && (localSeries.label.equals("DAY_OF_MONTH"))) {
                    arrayOfBoolean[0] = true;
                } else if ((arrayOfBoolean[0]) && (!arrayOfBoolean[1]) &&
                           (localSeries.label.equals("MONTH"))) {
                    arrayOfBoolean[1] = true;
                } else {
                    if ((arrayOfBoolean[0]) && (arrayOfBoolean[1]) &&
                        (!arrayOfBoolean[2]) && (localSeries.label.equals("YEAR"))) {
                        arrayOfBoolean[2] = true;
                        break;
                    }
                    String str4 = ((Annotation) localSeries.children.elementAt(0)).text;
                }
            }
        }
        int j = 0;
        if ((arrayOfBoolean[0]) && (arrayOfBoolean[1]) && (arrayOfBoolean[2]))
            j = 1;
        // The second pass joins the rows' first labels with spaces. str2 is the previous row's
        // label name and str3 the last padded minute. In full-date mode the day, month and year
        // texts are dropped, and the YEAR row adds one medium date for dates[0].
        for (int k = paramInt; k < this.rows.size(); k++) {
            Series localSeries1;
            String str1;
            if (((localSeries1 = (Series) this.rows.elementAt(k)).children.size() > 0) &&
                (!(str1 = ((Annotation) localSeries1.children.elementAt(0)).text).equals(""))) {
                // An HOUR row after a MINUTE row, or a MINUTE row after a SECOND row, becomes a
                // time. "9" with str3 "05" gives "9", separator, "05". "12 PM" gets the minute
                // inserted before its space, and a longer text with no space is used as it is.
                // Nothing is added while hours or minutes are hidden.
                if (((str2.equals("MINUTE")) && (localSeries1.label.equals("HOUR"))) ||
                    ((str2.equals("SECOND")) && (localSeries1.label.equals("MINUTE")))) {
                    if ((!this.hideHours) && (!this.hideMinutes)) {
                        String localObject2;
                        if (str1.length() > 2) {
                            int m;
                            if ((m = str1.indexOf(' ')) == -1) {
                                localObject2 = str1;
                            } else
                                localObject2 = str1.substring(0, m) + this.separators.hourMinuteSeparator +
                                               str3 + str1.substring(m);
                        } else {
                            localObject2 = str1 + this.separators.hourMinuteSeparator + str3;
                        }
                        if (str.equals(""))
                            str = localObject2;
                        else
                            str = str + " " + localObject2;
                    }
                } else if (localSeries1.label.equals("MINUTE")) {
                    str3 = padTwoDigits(str1);
                } else if (((!localSeries1.label.equals("HOUR")) || (!this.hideHours)) &&
                           ((!localSeries1.label.equals("MINUTE")) || (!this.hideMinutes))) {
                    if (str.equals("")) {
                        if (j == 0) {
                            str = str1;
                        } else if (localSeries1.label.equals("YEAR")) {
                            str = DateFormat.getDateInstance(
                                this.dateStyle,
                                this.locale).format(this.series.dates[0]);
                        }
                    } else if (j == 0) {
                        str = str + " " + str1;
                    } else {
                        if ((!localSeries1.label.equals("DAY_OF_MONTH")) &&
                            (!localSeries1.label.equals("MONTH")) &&
                            (!localSeries1.label.equals("YEAR")))
                            str = str + " " + str1;
                        if (localSeries1.label.equals("YEAR")) {
                            str = str + " " +
                                  DateFormat.getDateInstance(
                                      this.dateStyle, this.locale).format(this.series.dates[0]);
                        }
                    }
                }
            }
            // str2 is updated for every row, even an empty one, so an empty row between MINUTE and
            // HOUR stops them from combining.
            str2 = localSeries1.label;
        }
        Series localSeries2;
        ((Annotation) (localSeries2 = (Series) this.rows.elementAt(paramInt)).children.elementAt(0)).text = str;
        ((Annotation) localSeries2.children.elementAt(0)).row = (this.series.width - 1);
        for (int k = paramInt +
             1; k < this.rows.size(); k++)
            ((Series) this.rows.elementAt(k)).children.removeAllElements();
    }

    /**
     * Draws a mark 3 units tall at each sample index in lane 0, ending at series.left -
     * series.rowCount. Needs computeTicks first, because an empty ticks vector makes elementAt(0)
     * throw.
     */
    private void drawTickMarks(Graphics2D paramGraphics2D, GridStyle paramGridStyle) {
        Lane localLane;
        if ((localLane = (Lane) this.ticks.elementAt(0)).items.size() > 0) {
            AxisOptions localPlotArea = this.series;
            Color localColor = paramGridStyle.getColor();
            for (int i = 0; i < localLane.items.size(); i++) {
                int j = ((Index) localLane.items.elementAt(i)).index;
                paramGraphics2D.setColor(localColor);
                paramGraphics2D.drawLine(this.xPositions[j],
                                         this.series.left - this.series.rowCount - 3,
                                         this.xPositions[j],
                                         this.series.left -
                                         this.series.rowCount);
            }
            return;
        }
    }

    /**
     * Returns series.right plus the width of the last row's text when there are at least two rows
     * and the last row holds exactly one label; otherwise returns -1.
     */
    public final int getLastLabelExtent(double originOffset) {
        if (this.rows.size() <= 1)
            return -1;
        int i = this.rows.size() - 1;
        Series localSeries;
        if ((localSeries = (Series) this.rows.elementAt(i)).children.size() == 1) {
            String str = ((Annotation) localSeries.children.elementAt(0)).text;
            int k = this.metrics.stringWidth(str);
            int m = ((Annotation) localSeries.children.elementAt(0)).column;
            int n = this.series.right;
            AxisOptions localPlotArea = this.series;
            return n + k;
        }
        return -1;
    }

    /**
     * Draws every row's labels, one line height per row. It picks the alignment mode passed to
     * drawRowLabels: 1 by default, 3 when the series is ready and the first field groups several
     * values, 2 for rows after 0, and 4 or 5 for a visible row 0 depending on isDrawable.
     */
    private void drawLabelRows(Graphics2D paramGraphics2D, boolean paramBoolean, GridStyle paramGridStyle, BasicStroke paramBasicStroke1, BasicStroke paramBasicStroke2, BasicStroke paramBasicStroke3) {
        if (!this.labelOptions.isEnabled())
            return;
        int i = this.metrics.getHeight();
        int j = 1;
        DateLabels localDateLabels1 = (DateLabels) this.fields.elementAt(this.firstFieldIndex);
        if ((this.series.ready) && (localDateLabels1.count > 1)) {
            AxisOptions localPlotArea1 = this.series;
            j = 3;
        }
        int k = 0;
        for (int m = 0; m < this.rows.size(); m++) {
            Series localSeries = (Series) this.rows.elementAt(m);
            DateLabels localDateLabels2 = (DateLabels) this.fields.elementAt(localSeries.kind);
            if (m > 0)
                j = 2;
            if ((m == 0) && (localSeries.visible) && (!this.series.isDrawable()))
                j = 4;
            if ((m == 0) && (localSeries.visible) && (this.series.isDrawable()))
                j = 5;
            if (m == 0) {
                AxisOptions localPlotArea2 = this.series;
            }
            // An expanded row 0 turns off visibility of the firstFieldIndex field, so
            // drawRowLabels draws no grid lines for it.
            if ((m == 0) && (localSeries.expanded))
                localDateLabels1.visible = false;
            // A MINUTE field with hidden hours, or a SECOND field with hidden minutes, is forced
            // visible so that its grid lines draw, and it is centred between positions when the
            // series is ready.
            if (((localDateLabels2.calendarField == Calendar.MINUTE) && (this.hideHours)) ||
                ((localDateLabels2.calendarField == Calendar.SECOND) && (this.hideMinutes))) {
                localDateLabels2.visible = true;
                localDateLabels2.fieldWidth = paramGridStyle.getStyle();
                if (this.series.ready)
                    j = 5;
            }
            int n = 0;
            int i1 = 0;
            // Two-thirds of the line height, added when rows stack upward from gapSize.
            int i2 = 2 * i / 3;
            paramGraphics2D.setFont(this.labelOptions.getFont());
            paramGraphics2D.setColor(this.labelOptions.getColor());
            // Day names go on their own line first. k then stays 1, which pushes this row and
            // every later row one line further.
            if ((this.labelOptions.showDayRow()) && (localDateLabels2.calendarField == Calendar.DAY_OF_MONTH)) {
                int i3 = (m + 1) * i;
                int i4;
                if (this.labelOptions.getPosition() == 1)
                    i4 = this.series.left - this.series.rowCount + i3;
                else
                    i4 = this.series.gapSize - i3 + i2;
                drawRowLabels(paramGraphics2D, paramBoolean, localSeries.entries, localSeries.kind, j, i4,
                              paramGridStyle, paramBasicStroke1, paramBasicStroke2,
                              paramBasicStroke3);
                k = 1;
            }
            // With position 1, rows stack below series.left - series.rowCount; otherwise they
            // stack upward from gapSize. Example: height 12, row 1 and k 0 give 24, so the
            // baseline is gapSize - 24 + 8 = gapSize - 16.
            int i3 = (m + 1 + k) * i;
            int i4;
            if (this.labelOptions.getPosition() == 1)
                i4 = this.series.left - this.series.rowCount + i3;
            else
                i4 = this.series.gapSize - i3 + i2;
            drawRowLabels(paramGraphics2D, paramBoolean, localSeries.children, localSeries.kind, j, i4,
                          paramGridStyle, paramBasicStroke1, paramBasicStroke2,
                          paramBasicStroke3);
            AxisOptions localPlotArea3 = this.series;
        }
    }

    /**
     * With paramBoolean1 false, this pass draws only grid lines. Otherwise it draws each label at
     * xPositions[column], shifted by an offset chosen by mode paramInt2, and skips labels that
     * would collide.
     */
    private void drawRowLabels(Graphics2D paramGraphics2D, boolean paramBoolean1, java.util.Vector paramVector, int paramInt1, int paramInt2, int paramInt3, GridStyle paramGridStyle, BasicStroke paramBasicStroke1, BasicStroke paramBasicStroke2, BasicStroke paramBasicStroke3) {
        int j = 0;
        int k = 0;
        int m = 0;
        int n = paramVector.size();
        DateLabels localDateLabels = (DateLabels) this.fields.elementAt(paramInt1);
        if (n > 0) {
            int i1 = 0;
            int i2 = 0;
            for (int i3 = 0; i3 < n; i3++) {
                String str = ((Annotation) paramVector.elementAt(i3)).text;
                int i5 = ((Annotation) paramVector.elementAt(i3)).row;
                int i6 = ((Annotation) paramVector.elementAt(i3)).column;
                boolean bool = ((Annotation) paramVector.elementAt(i3)).selected;
                if (!paramBoolean1) {
                    // No grid line is drawn before the first label, at a selected label, or for an
                    // invisible field.
                    if ((this.drawTicks) && (!bool) && (i3 > 0) && (localDateLabels.visible))
                        drawGridLine(paramGraphics2D, paramInt1, i6,
                                     ((Annotation) paramVector.elementAt(i3)).hidden, paramGridStyle,
                                     paramBasicStroke1, paramBasicStroke2, paramBasicStroke3);
                } else {
                    int i4;
                    // Available width: mode 4 uses tickWidth, and the other modes use the
                    // ChartUtil span from the label's start to its end index.
                    if (paramInt2 == 4)
                        i4 = tickWidth(i6, i5);
                    else
                        i4 = ChartUtil.tickSpan(this.xPositions, i6, i5, this.series.tickCount,
                                                this.series.right, (int) this.plotWidth, this.scale);
                    int i7 = this.metrics.stringWidth(str);
                    // set when this label must not be drawn
                    int i8 = 0;
                    int i9 = i7;
                    int i10 = i7;
                    // m carries one skip forward. When the first label is wider than its span it
                    // is still drawn, but the second label is skipped.
                    if (m != 0) {
                        i8 = 1;
                        m = 0;
                    } else if ((i3 == 0) && (i4 < i9)) {
                        m = 1;
                    } else if (i3 == n - 1) {
                        if (n >= 2) {
                            String str2 = ((Annotation) paramVector.elementAt(i3 - 1)).text;
                            int i12 = ((Annotation) paramVector.elementAt(i3 - 1)).row;
                            int i13 = ((Annotation) paramVector.elementAt(i3 - 1)).column;
                            if (i6 < i12) {
                                int i14 = this.xPositions[i13] + this.metrics.stringWidth(str2);
                                if (this.xPositions[i6] <= i14) {
                                    i8 = 1;
                                }
                            }
                        }
                        if (i4 + this.series.bottom < i10) {
                            i8 = 1;
                        } else if (this.xPositions[i6] >
                                   this.series.top - this.series.bottom) {
                            i8 = 1;
                        }
                    }
                    // Modes 1 and 3 centre the text in its span when the text is narrower. Mode 2
                    // aligns it left, and mode 4 centres it on the position unless there is only
                    // one position.
                    switch (paramInt2) {
                        case 1:
                            if (i4 > i7)
                                j = (i4 - i7) / 2;
                            else
                                j = 0;
                            break;
                        case 2:
                            j = 0;
                            break;
                        case 3:
                            if (i4 > i7)
                                j = (i4 - i7) / 2;
                            else
                                j = 0;
                            break;
                        case 4:
                            if (this.xPositions.length != 1)
                                j = -(i7 / 2);
                            else
                                j = 0;
                            break;
                        // Mode 5 centres the text between this position and the next one, or the
                        // previous one for the last position. Example: text width 30 and gap 40
                        // give -15 + 20 = 5.
                        case 5:
                            int i11;
                            if (i6 + 1 < this.xPositions.length)
                                i11 = this.xPositions[(i6 + 1)] - this.xPositions[i6];
                            else if (i6 > 0)
                                i11 = this.xPositions[i6] - this.xPositions[(i6 - 1)];
                            else {
                                i11 = tickWidth(i6, i5);
                            }
                            if (i11 < 0)
                                i11 = 0;
                            j = -(i7 / 2) + i11 / 2;
                            break;
                        default:
                            break;
                    }
                    if (i8 == 0) {
                        int i15 = this.xPositions[i6] + j;
                        // Only the first label is clamped to x 0.
                        if ((i3 == 0) && (i15 < 0))
                            i15 = 0;
                        paramGraphics2D.drawString(str, i15, paramInt3);
                    }
                }
            }
            return;
        }
    }

    /**
     * Draws a full-height line at sample paramInt2 for a visible field. The stroke is chosen by
     * fieldWidth, 1 to 3, or by lastStyle for a hidden label; any other value keeps the current
     * stroke. The stroke is reset to the first one afterwards, so later drawing does not inherit
     * it.
     */
    private void drawGridLine(Graphics2D paramGraphics2D, int paramInt1, int paramInt2, boolean paramBoolean, GridStyle paramGridStyle, BasicStroke paramBasicStroke1, BasicStroke paramBasicStroke2, BasicStroke paramBasicStroke3) {
        DateLabels localDateLabels;
        if ((localDateLabels = (DateLabels) this.fields.elementAt(paramInt1)).visible) {
            paramGraphics2D.setColor(paramGridStyle.getColor());
            int i = localDateLabels.fieldWidth;
            if (paramBoolean)
                i = paramGridStyle.lastStyle();
            switch (i) {
                case 1:
                    paramGraphics2D.setStroke(paramBasicStroke1);
                    break;
                case 2:
                    paramGraphics2D.setStroke(paramBasicStroke2);
                    break;
                case 3:
                    paramGraphics2D.setStroke(paramBasicStroke3);
                    break;
            }
            paramGraphics2D.drawLine(this.xPositions[paramInt2], this.series.gapSize,
                                     this.xPositions[paramInt2],
                                     this.series.left -
                                     this.series.rowCount);
            paramGraphics2D.setStroke(paramBasicStroke1);
        }
    }

    /**
     * Returns the longest name of field 4 among the months from dates[0] to the last sample, at
     * most twelve. Example: month 10 to month 1 of the next year gives 12 + 1 + 1 - 10 = 4 months,
     * namely 10, 11, 0 and 1. Ties keep the earlier month. Returns null when no month is counted
     * or all names are empty.
     */
    public final String longestMonthName() {
        Object localObject = null;
        String str1 = null;
        DateLabels localDateLabels = (DateLabels) this.fields.elementAt(4);
        this.calendar.setTime(this.series.dates[0]);
        int i = this.calendar.get(Calendar.YEAR);
        int j = this.calendar.get(Calendar.MONTH);
        this.calendar.setTime(this.series.dates[(this.series.width - 1)]);
        int k = this.calendar.get(Calendar.YEAR);
        int m = this.calendar.get(Calendar.MONTH);
        int n = 0;
        if ((n = (k - i) * 12 + m + 1 - j) > 12)
            n = 12;
        int i1 = 0;
        for (int i2 = 0; i2 < n; i2++) {
            String str2;
            if (i1 < (str2 = localDateLabels.names[((j + i2) % 12)]).length()) {
                i1 = str2.length();
                str1 = str2;
            }
        }
        return str1;
    }

    /**
     * Formats the field's currentValue, so the result reflects the last updateValue or assignment,
     * not the shared calendar's date.
     */
    public final String formatField(int fieldIndex, int startSample) {
        return formatValue(fieldIndex, ((DateLabels) this.fields.elementAt(fieldIndex)).currentValue,
                           startSample);
    }

    /**
     * Turns a field value into label text according to the field's style.
     */
    private String formatValue(int fieldIndex, int value, int startSample) {
        DateLabels localDateLabels;
        String str;
        switch ((localDateLabels = (DateLabels) this.fields.elementAt(fieldIndex)).style) {
            case 3:
                str = Integer.toString(value);
                switch (localDateLabels.calendarField) {
                    case Calendar.HOUR:
                        // Value 0 of Calendar.HOUR is shown as 12 with an AM/PM name. The name is
                        // picked by the shared calendar's HOUR_OF_DAY, and that choice is also
                        // stored in the field's index.
                        if (value == 0) {
                            int i;
                            if ((i = this.calendar.get(Calendar.HOUR_OF_DAY)) >= 12)
                                localDateLabels.index = 1;
                            else
                                localDateLabels.index = 0;
                            str = Integer.toString(12) + " " + localDateLabels.amPmNames[localDateLabels.index];
                        }
                        return str;
                    default:
                        return str;
                }
            case 6:
            case 61:
            case 62:
                // Styles 6, 61 and 62 use value as an index into names, so value must lie within
                // that array.
                str = localDateLabels.names[value];
                break;
            case 81:
                str = Integer.toString(value);
                // A label not starting at sample 0 shows a four-digit value shortened, so 1987
                // becomes "'87". The first label and callers passing 0 keep all four digits.
                if ((startSample != 0) && (str.length() == 4))
                    str = "'" + str.substring(2, 4);
                break;
            default:
                str = Integer.toString(value);
                break;
        }
        return str;
    }

    /**
     * Names always come from fields index 3, and only when its style is 4; otherwise the result is
     * null. value indexes those names.
     */
    private String fieldNameFor(int fieldIndex, int value) {
        String str = null;
        // The result is discarded; this call only throws when fieldIndex is out of range.
        this.fields.elementAt(fieldIndex);
        DateLabels localDateLabels;
        switch ((localDateLabels = (DateLabels) this.fields.elementAt(3)).style) {
            case 4:
                str = localDateLabels.names[value];
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Name for field 3's otherValue, or null when field 3 is not style 4.
     */
    private String currentFieldName() {
        return fieldNameFor(3,
                            ((DateLabels) this.fields.elementAt(3)).otherValue);
    }

    /**
     * Falls back to twice series.bottom for the last column, or when nextTick is past the
     * positions, unless the series is reversed and drawable.
     */
    private int tickWidth(int tick, int nextTick) {
        if ((this.series.isReversed()) && (this.series.isDrawable()))
            return ChartUtil.tickSpan(this.xPositions, tick, nextTick, this.series.tickCount,
                                      this.series.right, (int) this.plotWidth, this.scale);
        if ((tick != this.xPositions.length - 1) && (nextTick < this.xPositions.length))
            return ChartUtil.tickSpan(this.xPositions, tick, nextTick, this.series.tickCount,
                                      this.series.right, (int) this.plotWidth, this.scale);
        return 2 * this.series.bottom;
    }

    /**
     * Pixel width of a number of samples, units * plotWidth / tickCount. For example, 3 units on a
     * 600 px plot with tickCount 100 give 18.0.
     */
    private double pixelSpanOf(int units) {
        return units * this.plotWidth / this.series.tickCount;
    }

    /**
     * Estimates how many pixels one value of field paramInt lasts. It finds where any of the
     * fields from paramInt up to index 5 first changes, then measures the following run of equal
     * values.
     */
    public final double fieldPixelSpan(int paramInt) {
        if (!this.labelOptions.isEnabled())
            return 0.0D;
        if (this.series.width == 1)
            return pixelSpanOf(1);
        DateLabels localDateLabels1 = (DateLabels) this.fields.elementAt(paramInt);
        // Fields paramInt through 5 are compared, so fields needs at least six entries.
        int i = 5 - paramInt + 1;
        DateLabels[] arrayOfDateLabels = new DateLabels[i];
        int[] arrayOfInt1 = new int[i];
        int[] arrayOfInt2 = new int[i];
        for (int j = 0; j < i; j++) {
            arrayOfDateLabels[j] = ((DateLabels) this.fields.elementAt(paramInt + j));
            arrayOfInt1[j] = arrayOfDateLabels[j].calendarField;
        }
        Calendar localCalendar;
        (localCalendar = Calendar.getInstance()).setTime(this.series.dates[0]);
        int k = localDateLabels1.calendarField;
        localCalendar.get(k);
        for (int j = 0; j < i; j++)
            arrayOfInt2[j] = localCalendar.get(arrayOfInt1[j]);
        int j = 0;
        // Skips the first run, which may start partway through a value. If that run reaches the
        // last sample, the whole series holds one value and width - 1 units are returned.
        while (fieldsMatch(i, localCalendar, arrayOfInt1, arrayOfInt2)) {
            if (j == this.series.width - 1)
                return pixelSpanOf(j);
            j++;
            localCalendar.setTime(this.series.dates[j]);
        }
        localCalendar.get(k);
        for (int n = 0; n < i; n++)
            arrayOfInt2[n] = localCalendar.get(arrayOfInt1[n]);
        // m is the length of the first run. If the second run also reaches the end, the longer of
        // the two is used; otherwise the full second run is used. Example: changes at samples 3
        // and 8 give 8 - 3 = 5 units.
        int m = j;
        while (fieldsMatch(i, localCalendar, arrayOfInt1, arrayOfInt2)) {
            if (j == this.series.width - 1) {
                int i1;
                if ((i1 = j - m) > m)
                    return pixelSpanOf(i1);
                return pixelSpanOf(m);
            }
            j++;
            localCalendar.setTime(this.series.dates[j]);
        }
        return pixelSpanOf(j - m);
    }

    /**
     * True while the first count fields still hold the recorded values; a count of 0 always
     * matches.
     */
    private static boolean fieldsMatch(int count, Calendar cal, int[] calendarFields, int[] values) {
        for (int i = 0; i < count; i++)
            if (cal.get(calendarFields[i]) != values[i])
                return false;
        return true;
    }

    /**
     * Returns how many units field fieldIndex moves from the second sample to the third, or -1 with
     * fewer than three samples. A smaller second value counts as a wrap, and the field's cycle is
     * added: month 10 then month 0 gives 0 + 12 - 10 = 2.
     */
    public final int fieldStepOf(int fieldIndex) {
        if (this.series.width < 3)
            return -1;
        DateLabels localDateLabels;
        int i = (localDateLabels = (DateLabels) this.fields.elementAt(fieldIndex)).calendarField;
        this.calendar.setTime(this.series.dates[1]);
        int j = this.calendar.get(i);
        this.calendar.setTime(this.series.dates[2]);
        int k;
        if ((k = this.calendar.get(i)) < j) {
            switch (localDateLabels.calendarField) {
                case Calendar.MONTH:
                    k += 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    k += 31;
                    break;
                case Calendar.HOUR:
                    k += 12;
                    break;
                case Calendar.HOUR_OF_DAY:
                    k += 24;
                    break;
                case Calendar.MINUTE:
                case Calendar.SECOND:
                    k += 60;
                    break;
            }
        }
        // YEAR and the other unlisted fields get no cycle added, and Math.abs turns their drop
        // into a positive step.
        return Math.abs(k - j);
    }

    /**
     * Returns the first field from firstFieldIndex whose value differs between dates 0 and 1 and
     * again between dates 1 and 2, or -1 if none does. With two samples it defers to
     * findVaryingField; with fewer, it returns -1.
     */
    private int findChangingField() {
        if (this.series.width == 2)
            return findVaryingField();
        if (this.series.width < 3)
            return -1;
        boolean bool = false;
        int i;
        for (i = this.firstFieldIndex; i <= this.lastFieldIndex; i++) {
            DateLabels localDateLabels;
            int j = (localDateLabels = (DateLabels) this.fields.elementAt(i)).calendarField;
            this.calendar.setTime(this.series.dates[0]);
            int k = this.calendar.get(j);
            this.calendar.setTime(this.series.dates[1]);
            int m = this.calendar.get(j);
            this.calendar.setTime(this.series.dates[2]);
            int n = this.calendar.get(j);
            if ((k != m) && (m != n)) {
                bool = true;
                break;
            }
        }
        if (!bool)
            return -1;
        return i;
    }

    /**
     * Returns the first field from firstFieldIndex whose value at dates[1] differs from the last
     * sample or, with three or more samples, from dates[2]; returns -1 if none does. When dates
     * has a single entry, dates[0] stands in for dates[1].
     */
    public final int findVaryingField() {
        boolean bool = false;
        int j;
        for (j = this.firstFieldIndex; j <= this.lastFieldIndex; j++) {
            DateLabels localDateLabels;
            int i = (localDateLabels = (DateLabels) this.fields.elementAt(j)).calendarField;
            if (this.series.dates.length > 1)
                this.calendar.setTime(this.series.dates[1]);
            else
                this.calendar.setTime(this.series.dates[0]);
            int k = this.calendar.get(i);
            this.calendar.setTime(this.series.dates[(this.series.width -
                                                     1)]);
            if (k != this.calendar.get(i)) {
                bool = true;
                break;
            }
            if (this.series.width >= 3) {
                this.calendar.setTime(this.series.dates[2]);
                int m;
                if ((m = this.calendar.get(i)) != k) {
                    bool = true;
                    break;
                }
            }
        }
        if (!bool)
            return -1;
        return j;
    }

    /**
     * Scans from lastFieldIndex down and returns the first field whose value differs between
     * dates[0] and the last sample, or firstFieldIndex - 1 when none differs. Every field above
     * the result holds one value for the whole series.
     */
    public final int findOutermostField() {
        int i = this.firstFieldIndex;
        int j;
        for (j = this.lastFieldIndex; j >= i; j--) {
            DateLabels localDateLabels;
            int k = (localDateLabels = (DateLabels) this.fields.elementAt(j)).calendarField;
            this.calendar.setTime(this.series.dates[0]);
            int m = this.calendar.get(k);
            this.calendar.setTime(this.series.dates[(this.series.width - 1)]);
            if (m != this.calendar.get(k))
                break;
        }
        return j;
    }

    /**
     * Draws label rows and then tick marks, only for a nonempty series with labels enabled.
     * buildLabels and computeTicks must have run first.
     */
    public final void paint(Graphics2D paramGraphics2D, DrawContext paramRenderContext, boolean paramBoolean, GridStyle paramGridStyle, BasicStroke paramBasicStroke1, BasicStroke paramBasicStroke2, BasicStroke paramBasicStroke3) {
        AxisOptions localPlotArea1 = this.series;
        if ((this.series.width != 0) && (this.labelOptions.isEnabled())) {
            drawLabelRows(paramGraphics2D, paramBoolean, paramGridStyle, paramBasicStroke1, paramBasicStroke2,
                          paramBasicStroke3);
            AxisOptions localPlotArea2 = this.series;
            AxisOptions localPlotArea3 = this.series;
            drawTickMarks(paramGraphics2D, paramGridStyle);
        }
    }

    /**
     * Chooses the tick step for the field just below firstFieldIndex. If one of its values spans
     * at least minGap pixels, the lane keeps its scale; otherwise ratioToIndex picks an entry from
     * that field's table, so a 2.5 px span gives index 4 and months tick every 6. An index past
     * the table, or a negative one, clears tickFitting.
     */
    private void adjustTickSpacing() {
        int i;
        if ((i = this.firstFieldIndex - 1) < 0)
            return;
        Lane localLane = (Lane) this.ticks.elementAt(0);
        DateLabels localDateLabels = (DateLabels) this.fields.elementAt(i);
        double d;
        if ((d = fieldPixelSpan(i)) >= this.minGap)
            return;
        int j;
        if ((j = ratioToIndex(d, this.minGap)) < 0) {
            this.tickFitting = false;
            return;
        }
        switch (localDateLabels.calendarField) {
            case Calendar.MONTH:
                if (j < this.monthTicks.length) {
                    localLane.scale = this.monthTicks[j];
                    return;
                }
                this.tickFitting = false;
                break;
            case Calendar.DAY_OF_MONTH:
                if (j < this.dayTicks.length) {
                    localLane.scale = this.dayTicks[j];
                    return;
                }
                this.tickFitting = false;
                break;
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY:
                if (j < this.hourTicks.length) {
                    localLane.scale = this.hourTicks[j];
                    return;
                }
                this.tickFitting = false;
                break;
            case Calendar.MINUTE:
                if (j < this.minuteTicks.length) {
                    localLane.scale = this.minuteTicks[j];
                    return;
                }
                this.tickFitting = false;
                break;
            // Seconds share the minute table.
            case Calendar.SECOND:
                if (j < this.minuteTicks.length) {
                    localLane.scale = this.minuteTicks[j];
                    return;
                }
                this.tickFitting = false;
                break;
            // Other fields, such as YEAR, leave the lane scale and tickFitting as they were.
            default:
                break;
        }
    }

    /**
     * Rebuilds the lanes and fills lane 0 with the sample indices where the field just below
     * firstFieldIndex changes, keeping only every scale-th change. With firstFieldIndex 0 there is
     * no such field, and lane 0 stays empty.
     */
    public final void computeTicks() {
        resetTicks();
        AxisOptions localPlotArea = this.series;
        // This lane is appended after the field lanes, so the lane read below is the one
        // resetTicks made for firstFieldIndex whenever that range is nonempty.
        this.ticks.addElement(new Lane(this, 0));
        Lane localLane = (Lane) this.ticks.elementAt(0);
        if (this.firstFieldIndex - 1 < 0)
            return;
        DateLabels localDateLabels;
        int i =
        (localDateLabels =
         (DateLabels) this.fields.elementAt(this.firstFieldIndex - 1)).calendarField;
        this.calendar.setTime(this.series.dates[0]);
        localDateLabels.currentValue = this.calendar.get(i);
        adjustTickSpacing();
        if (this.tickFitting) {
            // Sets the phase so that ticks land on values divisible by scale when values step by
            // one. Example: scale 3 and start value 4 give index 2; the change to 5 is skipped and
            // the index becomes 0, and the change to 6 gets a tick.
            if (localLane.scale != 1) {
                this.calendar.setTime(this.series.dates[0]);
                localLane.index =
                (this.calendar.get(i) + 1) % localLane.scale;
            }
            for (int j = 1; j < this.series.width; j++) {
                this.calendar.setTime(this.series.dates[j]);
                // Every value change advances the phase, but only index 0 records a tick. With
                // scale 1 the modulo always returns 0, so after the first change every change gets
                // a tick.
                if (this.calendar.get(i) !=
                    localDateLabels.currentValue) {
                    if (localLane.index == 0) {
                        localLane.items.addElement(new
                                                   Index(this,
                                                         j));
                    }
                    localLane.index =
                    ((localLane.index + 1) % localLane.scale);
                }
                localDateLabels.currentValue = this.calendar.get(i);
            }
        }
    }

    /**
     * Creates one lane per field from firstFieldIndex to lastFieldIndex.
     */
    private void resetTicks() {
        this.ticks.removeAllElements();
        for (int i = this.firstFieldIndex; i <= this.lastFieldIndex; i++)
            this.ticks.addElement(new Lane(this, i));
    }

    /**
     * Starts a fresh rows vector with one Series per field from firstFieldIndex to lastFieldIndex,
     * labelled with the field's pattern. layoutLabels and collapseRow compare those labels with
     * names such as "YEAR".
     */
    private void resetRows() {
        this.rows = new java.util.Vector();
        if (this.rows.size() != 0) {
            System.out.println("*** ERROR XLabelDim not cleared! ***");
            System.exit(1);
        }
        int i = this.firstFieldIndex;
        for (int j = i; j <= this.lastFieldIndex; j++) {
            DateLabels localDateLabels = (DateLabels) this.fields.elementAt(j);
            this.rows.addElement(new Series(this, j, localDateLabels.pattern));
        }
    }

    /**
     * Fields above findOutermostField hold one value over the whole series, so each gets a single
     * label spanning sample 0 to the last date, placed in its row when that row exists.
     */
    private void appendTrailingLabels() {
        String str = "";
        int k = findOutermostField();
        for (int j = k + 1; j <= this.lastFieldIndex; j++) {
            DateLabels localDateLabels;
            int i = (localDateLabels = (DateLabels) this.fields.elementAt(j)).calendarField;
            // Points the shared calendar at dates[0], which formatValue reads for the AM/PM name
            // of an hour.
            this.calendar.setTime(this.series.dates[0]);
            this.calendar.get(i);
            if (str.length() != 0)
                str = str + " ";
            str = formatField(j, 0);
            int m;
            if ((m = j - this.firstFieldIndex + this.rowOffset) < this.rows.size()) {
                Series localSeries;
                (localSeries = (Series) this.rows.elementAt(m)).children.addElement(new Annotation(
                        this, 0, this.series.dates.length - 1,
                        str));
            }
        }
    }

    /**
     * Walks the dates once and emits, for each field row, one annotation per run of samples that
     * share a value, labelled with that value. A run starts at the sample stored in arrayOfInt and
     * ends where the value changes. Needs labels enabled, nonempty fields and at least one date.
     */
    public final void buildLabels() {
        if (!this.labelOptions.isEnabled())
            return;
        if (this.fields.size() <= 0)
            return;
        this.fields.elementAt(this.firstFieldIndex);
        this.rowOffset = 0;
        DateLabels localDateLabels1 = (DateLabels) this.fields.elementAt(this.firstFieldIndex);
        int i1;
        if ((i1 = this.firstFieldIndex + 1) > this.lastIndex) {
            int i14 = this.lastIndex;
        }
        int j = localDateLabels1.calendarField;
        this.calendar.setTime(this.series.dates[0]);
        // Loads the first field's value at dates[0]. For a day field with a day row,
        // updateOtherValue also records the day-name index; 5 is Calendar.DAY_OF_MONTH.
        localDateLabels1.updateValue(this.calendar);
        if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) && (j == 5))
            localDateLabels1.updateOtherValue(this.calendar);
        localDateLabels1.offset = 0;
        // arrayOfInt[f] is the sample where field f's open run began; every run begins at 0.
        int[] arrayOfInt = new int[this.fields.size()];
        for (int i2 = 0; i2 < this.fields.size(); i2++)
            arrayOfInt[i2] = 0;
        resetRows();
        if (this.rows.size() <= 0)
            return;
        this.calendar.setTime(this.series.dates[0]);
        long l1 = this.calendar.getTimeInMillis();
        this.calendar.get(j);
        // i4 holds the first field's value for its open run, and i5 holds that run's day-name
        // index; both feed the label written when the run closes.
        int i3 = 0;
        int i4 = this.calendar.get(j);
        int i5 = 0;
        if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) && (j == 5))
            i5 = this.calendar.get(localDateLabels1.secondField);
        arrayOfInt[this.firstFieldIndex] = 0;
        this.calendar.get(j);
        // With count above 1, values are grouped. offset is a phase like the tick phase, and a
        // label is only closed when the phase returns to 0. Example: count 3 and start value 4
        // give offset 2.
        if (localDateLabels1.count != 1) {
            this.calendar.setTime(this.series.dates[0]);
            localDateLabels1.offset = ((this.calendar.get(j) + 1) % localDateLabels1.count);
        }
        AxisOptions localPlotArea1 = this.series;
        // When the first field changes at both of the first two steps, row 0 is marked expanded
        // and visible; drawLabelRows and layoutLabels treat an expanded row 0 specially.
        if (this.firstFieldIndex == findChangingField()) {
            Series localSeries3 = (Series) this.rows.elementAt(0 + this.rowOffset);
            localSeries3.expanded = true;
            localSeries3.visible = true;
        }
        // Row 0 is also visible when values are grouped or the style is 1, 2 or 3.
        if ((localDateLabels1.count != 1) ||
            (localDateLabels1.style == 3) ||
            (localDateLabels1.style == 2) ||
            (localDateLabels1.style == 1)) {
            Series localSeries4 = (Series) this.rows.elementAt(0 + this.rowOffset);
            localSeries4.visible = true;
        }
        int k = localDateLabels1.count;
        int m = localDateLabels1.calendarField;
        long l2 = 0L;
        // longest gap between samples still treated as the same field value
        long l4 = TimeUnits.millisFor(localDateLabels1.calendarField);
        Object localObject1 = null;
        int i7;
        for (i7 = 1; i7 < this.series.width; i7++) {
            this.calendar.setTime(this.series.dates[i7]);
            long l5;
            long l3 = (l5 = this.calendar.getTimeInMillis()) - l1;
            // A run ends on a new value or on a gap longer than l4. The gap is measured from the
            // last change, not from the previous sample.
            if ((this.calendar.get(localDateLabels1.calendarField) !=
                 localDateLabels1.currentValue) || (l3 > l4)) {
                l1 = l5;
                // Closes the first field's run from its start to i7 with the value held in i4.
                // With dayInLine, a day field shows its name instead of its number; with
                // showDayRow, the name goes into entries for the extra line.
                if (localDateLabels1.offset == 0) {
                    AxisOptions localPlotArea2 = this.series;
                    String str2 = formatValue(this.firstFieldIndex, i4,
                                              arrayOfInt[this.firstFieldIndex]);
                    Series localSeries2 =
                    (Series) this.rows.elementAt(0 + this.rowOffset);
                    if ((!this.labelOptions.dayInLine()) || (localDateLabels1.calendarField != 5)) {
                        localSeries2.children.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                        str2));
                    }
                    if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                        (localDateLabels1.calendarField == 5)) {
                        String str4 = fieldNameFor(this.firstFieldIndex, i5);
                        if (this.labelOptions.dayInLine()) {
                            localSeries2.children.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                            str4));
                        } else {
                            localSeries2.entries.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                           str4));
                        }
                    }
                }
                int n = 0;
                int i9 = this.firstFieldIndex;
                // Coarser fields are checked from the top down. Once one has changed, n forces
                // every finer field to close its run as well, even if its own value repeats, such
                // as a new year with the same month value.
                for (int i11 = this.lastFieldIndex; i11 >= i9 + 1;
                        i11--) {
                    DateLabels localDateLabels5 = (DateLabels) this.fields.elementAt(i11);
                    if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                        (localDateLabels5.calendarField == 5)) {
                        localDateLabels5.updateOtherValue(this.calendar);
                    }
                    if ((this.calendar.get(localDateLabels5.calendarField) !=
                         localDateLabels5.currentValue) || (n != 0)) {
                        n = 1;
                        // formatField reads currentValue, which still holds the old value, so the
                        // closed run is labelled with what it held.
                        String str3 = formatField(i11, arrayOfInt[i11]);
                        Series localSeries5 =
                        (Series) this.rows.elementAt(i11 - this.firstFieldIndex + this.rowOffset);
                        if ((!this.labelOptions.dayInLine()) || (localDateLabels5.calendarField != 5)) {
                            localSeries5.children.addElement(new Annotation(this, arrayOfInt[i11],
                                                                            i7, str3));
                        }
                        if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                            (localDateLabels5.calendarField == 5)) {
                            String str5 = currentFieldName();
                            if (this.labelOptions.dayInLine()) {
                                localSeries5.children.addElement(new Annotation(this, arrayOfInt[i11], i7,
                                                                                str5));
                            } else {
                                localSeries5.entries.addElement(new Annotation(this, arrayOfInt[i11], i7,
                                                                               str5));
                            }
                        }
                        localDateLabels5.updateValue(this.calendar);
                        if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                            (localDateLabels5.calendarField == 5)) {
                            localDateLabels5.updateOtherValue(this.calendar);
                        }
                        arrayOfInt[i11] = i7;
                    }
                }
                localDateLabels1.updateValue(this.calendar);
                if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) && (j == 5))
                    localDateLabels1.updateOtherValue(this.calendar);
                // A new run of the first field starts at i7 only when the phase is 0; otherwise
                // the run keeps growing across several values.
                if (localDateLabels1.offset == 0) {
                    i4 = localDateLabels1.currentValue;
                    if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                        (j == 5))
                        i5 = localDateLabels1.otherValue;
                    arrayOfInt[this.firstFieldIndex] = i7;
                }

                // The phase advances on every change, whether or not a label was closed.
                localDateLabels1.offset =
                ((localDateLabels1.offset + 1) % localDateLabels1.count);
            }
        }
        // After the loop i7 equals width, the end index of every open run.
        int i10 = findOutermostField();
        // When the first field is grouped, its open run gets a label. If the value changed since
        // that run began, an extra one-sample label for the last value is added and selected, and
        // drawRowLabels then draws no grid line at it.
        if (localDateLabels1.count > 1) {
            String str1 = formatValue(this.firstFieldIndex, i4,
                                      arrayOfInt[this.firstFieldIndex]);
            Series localSeries1 =
            (Series) this.rows.elementAt(0 + this.rowOffset);
            if ((!this.labelOptions.dayInLine()) || (localDateLabels1.calendarField != 5)) {
                localSeries1.children.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                str1));
            }
            if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                (localDateLabels1.calendarField == 5)) {
                String str4 = fieldNameFor(this.firstFieldIndex, i5);
                if (this.labelOptions.dayInLine()) {
                    localSeries1.children.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                    str4));
                } else {
                    localSeries1.entries.addElement(new Annotation(this, arrayOfInt[this.firstFieldIndex], i7,
                                                                   str4));
                }
            }
            if (localDateLabels1.currentValue != i4) {
                String str2 = formatValue(this.firstFieldIndex, localDateLabels1.currentValue,
                                          arrayOfInt[this.firstFieldIndex]);
                if ((!this.labelOptions.dayInLine()) || (localDateLabels1.calendarField != 5)) {
                    localSeries1.children.addElement(new Annotation(this, i7 - 1,
                                                                    i7, str2));
                }
                if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                    (localDateLabels1.calendarField == 5)) {
                    String str5 = fieldNameFor(this.firstFieldIndex,
                                               localDateLabels1.otherValue);
                    if (this.labelOptions.dayInLine()) {
                        localSeries1.children.addElement(new Annotation(this, i7 - 1, i7,
                                                                        str5));
                    } else {
                        localSeries1.entries.addElement(new Annotation(this, i7 - 1, i7,
                                                                       str5));
                    }
                }
                ((Annotation) localSeries1.children.elementAt(localSeries1.children.size() -
                                                              1)).select();
            }
        }

        // Closes the remaining open runs of fields up to the outermost changing field at the last
        // sample, skipping the first field when it was already closed above. Fields above get
        // spanning labels from appendTrailingLabels.
        int i12 = this.firstFieldIndex;
        if (localDateLabels1.count > 1) {
            i12 = this.firstFieldIndex + 1;
        }
        int i13 = 0;
        for (int i11 = i12; i11 <= i10; i11++) {
            DateLabels localDateLabels4;
            // Only fields whose offset is 0 get a closing label.
            if ((localDateLabels4 = (DateLabels) this.fields.elementAt(i11)).offset == 0) {
                String str1;
                if (i11 == this.firstFieldIndex)
                    str1 = formatValue(this.firstFieldIndex, i4,
                                       arrayOfInt[this.firstFieldIndex]);
                else {
                    str1 = formatField(i11, arrayOfInt[i11]);
                }
                Series localSeries1 =
                (Series) this.rows.elementAt(i11 - this.firstFieldIndex + this.rowOffset);
                int i6 = arrayOfInt[i11];
                if ((!this.labelOptions.dayInLine()) || (localDateLabels4.calendarField != 5)) {
                    localSeries1.children.addElement(new Annotation(this, i6, i7,
                                                                    str1));
                }
                if (((this.labelOptions.showDayRow()) || (this.labelOptions.dayInLine())) &&
                    (localDateLabels4.calendarField == 5)) {
                    String str4;
                    if (i11 == this.firstFieldIndex)
                        str4 = fieldNameFor(this.firstFieldIndex, i5);
                    else {
                        str4 = fieldNameFor(i11, localDateLabels4.otherValue);
                    }
                    if (this.labelOptions.dayInLine()) {
                        localSeries1.children.addElement(new Annotation(this, i6, i7,
                                                                        str4));
                    } else {
                        localSeries1.entries.addElement(new Annotation(this, i6, i7,
                                                                       str4));
                    }
                }
            }
        }
        appendTrailingLabels();
        this.rows.elementAt(this.rows.size() - 1);
    }
}
