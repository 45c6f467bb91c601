/*
 * Base chart panel for band plots that keeps one shared AxisOptions layout whose extras vector holds
 * one ChartOptions per chart row, each with a top and a bottom AxisMapping. The constructor creates
 * row 0 and points chartData and axisData at it, and most methods read elementAt(0), so the vector
 * must never be emptied. Sizing flows from setBounds or setSize into layoutBars, which turns the
 * panel size and margins into row extents and then clamps every row's ranges. init sizes the
 * per-column arrays from layout.width, resetRanges makes axis ranges usable before drawing, and
 * buildLayout or buildSelectionLayout fill labelStyle with the interval pairs that bandPainter
 * shades.
 */
package unnamed;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Abstract working class that implements the methods common to the band plots
 */
public abstract class AbstractBandPlot extends ChartPanel {
    /**
     * Fill color returned by getBackgroundColor and replaced only by setPlotBackground.
     */
    private Color backgroundColor = new Color(240, 240, 240);
    /**
     * Returned by getAxisColor; setForeground does not touch it and writes highlightColor instead.
     */
    private Color foregroundColor = Color.black;

    private Color axisLineColor = Color.black;
    private Color gridColor = Color.gray;
    private boolean drawLabels = false;

    private Color barBorderColor = Color.gray;
    private boolean drawFrame = false;
    private BufferedImage offscreenImage = null;
    /**
     * Shared painter for the date bands: setForeground, setLabelSource, setStyle and layoutBars
     * all push their settings into it.
     */
    private DateAxisLabels bandPainter = new DateAxisLabels(locale);
    private boolean edgeVisible = false;
    private int layoutGap = 0;
    private boolean metricsCached = false;

    private TimeCalendar calendar = new TimeCalendar();
    private double barSpacing = 10.0;

    /**
     * The per-column arrays below are allocated by init with layout.width entries each, so their
     * length matches layout.width only as of the last init call.
     */
    private double[] axisValues;
    private int[] pixelX;
    private double[] scaledValues;
    private int[] barOffsets;
    private double[] offsetScaledValues;

    private Color lightColor = new Color(0.8f, 0.8f, 0.8f);
    private Color darkColor = new Color(0.3f, 0.3f, 0.3f);
    private Color highlightColor = Color.black;


    /**
     * This image tracker is used to load images used as
     * the background for intervals
     * 
     */
    private MediaTracker mediaTracker = new MediaTracker(this);

    /**
     * The data source that is implemented by this chart
     * 
     */
    DateRange dataSource = null;

    /**
     * Holds the scanner and the interval series built by buildLayout or buildSelectionLayout, plus
     * the counts array sized to that series.
     */
    private ChartDataHolder labelStyle = new ChartDataHolder();

    private TextMetrics axisMetrics = new TextMetrics();

    /**
     * Interval source; when it has plain or mark intervals, those win over both the weekend bands
     * and the bands made from missing values.
     */
    private AxisStyle labelSource = new AxisStyle();

    private boolean reapplyLabelSource = true;

    private GridStyle axisStyle = new GridStyle();

    private boolean compact = true;

    private boolean dirty2 = false;

    private boolean sizeChanged = false;

    LabelFormatter labelFormatter = new LabelFormatter();

    private RenderingHints renderingHints = new RenderingHints(
            RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    private boolean dirtyFlag = true;

    private BasicStroke thinStroke =
            new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    private int leftImageShift = 0;

    private int rightImageShift = 0;

    private int dragEnd = 0;

    private BarSegment selectedItem = null;

    private boolean changed = false;
    private Vector listeners = new Vector();
    private boolean needsRedraw = false;
    private int gapPixels = 0;
    /**
     * axisStroke, markerRenderer and markerStyle depend on each other in declaration order: the
     * renderer is built from the stroke and the style is read from the renderer, so moving them
     * would hit a null.
     */
    private BasicStroke axisStroke = new BasicStroke(2.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    private MarkerRenderer markerRenderer = new MarkerRenderer(axisStroke);
    private BasicStroke hairlineStroke = new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    private BasicStroke gridStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    /**
     * Dotted stroke, one unit on and one off; borderStroke below uses two on and one off.
     */
    private BasicStroke tickStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 1.0f, 1.0f }, 0.0f);
    private BasicStroke borderStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 2.0f, 1.0f }, 0.0f);
    private boolean highlighting = false;
    private int markerStyle = markerRenderer.getMarkerSize();
    private double[] scratchValues;
    private int step;

    /**
     * After the constructor both fields refer to the same row 0, so a change made through one is
     * seen through the other.
     */
    ChartOptions chartData;
    ChartOptions axisData;
    AxisOptions layout;

    private boolean needsLayout = false;
    private Vector bandList;

    /**
     * Sets up the plot with a single chart row
     */
    public AbstractBandPlot() {
        Color color1 = lightColor;
        Color color2 = darkColor;

        new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        scratchValues = new double[30];
        step = 1;

        // layout must exist before the geometry assignments below; top receives the width and left
        // the height, the same pairing layoutBars uses.
        layout = new AxisOptions();
        bandList = new Vector();
        layout.left = getHeight();
        layout.top = getWidth();
        layout.right = getLeftMargin();
        layout.bottom = getRightMargin();
        layout.gapSize = getBottomMargin();
        layout.rowCount = getTopMargin();

        // The single row is added here; every read of elementAt(0) relies on it.
        ChartOptions data = new ChartOptions(this);
        layout.extras.addElement(data);
        layoutGap = 0;

        data.label = "";

        chartData = (ChartOptions) layout.extras.elementAt(0);
        axisData = (ChartOptions) layout.extras.elementAt(0);

        // The axis row takes its size from the layout, with a usable width of height minus
        // rowCount, e.g. 300 and 20 give 280; a ChartException from any call ends the block and
        // leaves the later settings unapplied.
        try {
            axisData.layout.getLegendItem()
                    .setAlignment(4);
            axisData.layout.getSubtitleLabel();
            axisData.layout.setAntialiased(false);
            axisData.layout.setDimensions(layout.top, layout.left);
            axisData.layout.setMargins(layout.right, layout.bottom, layout.gapSize, layout.rowCount);
            axisData.layout.setWidth(layout.left - layout.rowCount);
        }
        catch (ChartException ce) {
        }

        // Added to the same hints object, so drawing gets antialiasing on and dithering off
        // together.
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        initFields();
    }

    /**
     * Returns true for the selection codes
     */
    private static boolean isSelectionKey(int keyCode) {
        // Exactly three key codes count as selection keys; every other value returns false.
        if ((keyCode == 6) || (keyCode == 62)
                || (keyCode == 61)) return true;
        return false;
    }


    /**
     * Returns true if the type of a series is for some kind of bar
     */
    protected static boolean isBarType(int dataType) {
        // Five type codes count as bars; the three codes in isMarkerType are a subset, so every
        // marker type is also a bar type.
        if ((dataType == 4) || (dataType == 5)
                || (dataType == 9) || (dataType == 7)
                || (dataType == 8)) return true;
        return false;
    }

    /**
     * Returns true if the type of a series is for some kind of marker
     */
    private static boolean isMarkerType(int dataType) {
        if ((dataType == 9) || (dataType == 7)
                || (dataType == 8)) return true;
        return false;
    }


    /**
     * Initializes both the plot and the layout info
     */
    protected final void init() {
        // The arrays are rebuilt from layout.width on every call; a width of 0 leaves them all
        // empty, and axisValues becomes 0 to width-1, e.g. width 4 gives {0, 1, 2, 3}.
        resetFields();
        axisValues = new double[layout.width];

        for (int i = 0; i < layout.width; ++i)
            axisValues[i] = i;

        pixelX = new int[layout.width];
        scaledValues = new double[layout.width];
        offsetScaledValues = new double[layout.width];
        barOffsets = new int[layout.width];
        // Only row 0 gets its defaults here; other rows in extras are not touched by init.
        applyDefaults(chartData);
    }


    /**
     * Applies the default options
     */
    private void applyDefaults(ChartOptions layout) {
        // The parameter hides the layout field; the axis comes from the parameter while the
        // inherited check reads chartData, which is the same row when called from init.
        AxisMapping range = layout.topBorder;

        // An inherited format keeps its own color; otherwise it takes highlightColor through
        // getForeground.
        if (!chartData.topBorder.inherited)
            range.formatting.format.setColor(getForeground());

        updateRangeFlags(range, range.formatting.format);
    }


    /**
     * Installs settings as the axis format and can only widen the range: a user maximum replaces
     * highLimit and high when it is not below highLimit, and a user minimum replaces lowLimit and
     * low when it is not above lowLimit. With data from 5 to 80, a minimum of 0 and a maximum of
     * 100 give 0 to 100 and clear both auto flags, while a maximum of 50 changes nothing.
     */
    protected final void setRange(AxisMapping range, LabelFormat settings) {
        range.formatting.format = settings;

        double temp;

        // The getter runs only for a bound the user set, because && stops at the first false test.
        if (!settings.hasFixedMaximum() && (temp = settings.getMaximum()) >= range.range.highLimit) {
            range.range.highLimit = range.range.high = temp;
            range.range.autoHigh = false;
        }

        if (!settings.hasFixedMinimum() && (temp = settings.getMinimum()) <= range.range.lowLimit) {
            range.range.lowLimit = range.range.low = temp;
            range.range.autoLow = false;
        }

        updateRangeFlags(range, settings);
    }

    /**
     * Date-based formats take the step count and set forced when it is nonzero; other formats take
     * only the bias. forced is never cleared here, so a later zero step count leaves it true.
     */
    private static void updateRangeFlags(AxisMapping range, LabelFormat settings) {
        range.labelState.autoStep = settings.isDateBased();

        if (range.labelState.autoStep) {
            range.labelState.tickCount = settings.getStepCount();

            if (range.labelState.tickCount != 0) {
                range.labelState.countFixed = true;
            }
        }

        else range.labelState.tickStep = settings.getBias();
    }


    /**
     * Picks the band source in priority order, explicit intervals, then mark intervals, then
     * weekend bands, with a new scanner over dataSource on every call.
     */
    protected final void buildLayout() {
        boolean series = false;
        ChartOptions data;
        DataSeries valueSeries;

        // Row 0 qualifies only with exactly one series that has missing values; the series is
        // fetched only once the size test passes.
        if (((data = (ChartOptions) layout.extras.elementAt(0)).markers.size() == 1)
                && (valueSeries = (DataSeries) data.markers.elementAt(0)).hasNaN) {
            series = true;
        }

        labelStyle.scanner = new ScheduleScanner(dataSource);

        if (labelSource.getIntervals() != null) {
            labelStyle.series = labelStyle.scanner.collectIntervals(labelSource.getIntervals());
        }
        else if (labelSource.getMarkIntervals() != null) {
            labelStyle.series =
                    labelStyle.scanner.collectMarkIntervals(labelSource.getMarkIntervals());
            // Mark-interval images are registered under IDs 1000 plus their index and loaded
            // before the method goes on; null entries and intervals without an image are skipped.
            DecorationSpec[] array = labelSource.getMarkIntervals();

            for (int i = 0; i < array.length; ++i) {
                if ((array[i] == null) || (array[i].getInterval().getImage() == null)) {
                    continue;
                }

                mediaTracker.addImage(array[i].getInterval().getImage(), 1000 + i);
            }

            try {
                // Blocks until every registered image is done; an interruption is swallowed and
                // the method continues with whatever has loaded.
                mediaTracker.waitForAll();
            }
            catch (InterruptedException ex) {
            }
        }
        else if (!labelSource.isFixed() || !series) {
            if (bandPainter.labelOptions.hasMinorLabels()
                    || bandPainter.labelOptions.hasMajorLabels()) {
                labelStyle.series = labelStyle.scanner.collectWeekends(layout);
            }
        }

        // series holds start and end entries in pairs, so rows are sized to half its length, e.g.
        // 6 entries give 3 rows. If no branch above assigned series, the result of an earlier call
        // stays and is sized again.
        if (labelStyle.series != null) {
            labelStyle.counts = new int[labelStyle.series.size()];
            labelStyle.resizeRows(labelStyle.series.size() / 2);
            labelStyle.resetGroups();
        }
    }


    /**
     * Returns the legend item of the axis row
     */
    public final AxisConfig getLegendItem() {
        return axisData.layout.getLegendItem();
    }

    /**
     * Tests that the dates exist and ascend, and copies them into the layout
     */
    protected final void setDates(String operation, Date[] testData, int count) throws ChartException {
        // Checking starts at index 1 and compares each date with the one before it; equal dates
        // pass because only before() fails. Entries are copied as they pass, so an error at index
        // i leaves entries 1 to i-1 already stored.
        for (int i = 1; i < count; ++i) {
            if (testData[i] == null) {
                ChartUtil.throwChartError(operation, Messages.getMessage("CHT-146"));
            }

            if (testData[i].before(testData[i - 1])) {
                // The position in the message is 1-based: a date at index 2 earlier than the one
                // at index 1 is reported as #3 with both dates.
                ChartUtil.throwChartError(operation, Messages.getMessage("CHT-148") + " #" + (i + 1)
                        + "  (" + testData[i - 1] + ", " + testData[i] + ")");
            }

            layout.dates[i] = testData[i];
        }
    }


    /**
     * Sets the foreground color of the plot and its axes
     */
    public void setForeground(Color color) {
        // The color is stored in highlightColor, which getForeground returns and applyDefaults
        // uses, then goes to the superclass labels, both axes of every row and the band labels.
        highlightColor = color;
        super.setLabelColor(color);

        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data;
            AxisMapping top = (data = (ChartOptions) layout.extras.elementAt(i)).topBorder;
            AxisMapping bottom = data.bottomBorder;
            top.formatting.format.setColor(highlightColor);
            bottom.formatting.format.setColor(highlightColor);
        }

        bandPainter.labelOptions.setColor(highlightColor);
    }

    /**
     * Returns the foreground color of the plot
     */
    public Color getForeground() {
        return highlightColor;
    }


    /**
     * Sets the background to the specified color
     */
    public final void setPlotBackground(Color color) {
        backgroundColor = color;
    }

    /**
     * Returns the current background color
     */
    private Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the current axis color
     */
    private Color getAxisColor() {
        return foregroundColor;
    }


    /**
     * Updates every bar series that is not dashed
     */
    private void updateBarWidths() {
        // lineWidth carries the series type code here, as in resetRanges; only types 4, 5 and 9
        // get updateWidth, and dashed series, those given a nonzero maxWidth by applyBarState, are
        // skipped.
        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);

            for (int j = 0; j < data.markers.size(); ++j) {
                DataSeries series = (DataSeries) data.markers.elementAt(j);

                if (series.dashed) continue;

                switch (series.lineWidth) {
                    case 4:
                    case 5:
                        updateWidth(series);
                        break;

                    case 9:
                        updateWidth(series);
                        break;
                }
            }
        }
    }


    /**
     * Sets up a bar series
     */
    final void applyBarState(DataSeries series, BarPlan state) {
        // Index 2 turns on the grid and index 1 the ticks, always on chartData, row 0, whichever
        // row holds the series.
        series.index = state.getIndex();

        if (series.index == 2) {
            chartData.grid = true;
        }
        else if (series.index == 1) {
            chartData.ticks = true;
        }

        // A hidden state clears shown and takes the grid color; a shown state leaves both fields
        // as they were, so shown is never set back to true here.
        if (!state.isShown()) {
            series.shown = false;
            series.gridColor = state.getGridColor();
        }

        series.color = state.getColor();
        series.fillColor = state.getFillColor();
        series.maxWidth = state.getMaxWidth();

        // A zero maxWidth keeps the series solid with a ratio from the state; any other width
        // marks it dashed, which makes updateBarWidths skip it.
        if (series.maxWidth == 0) {
            series.dashed = false;
            series.ratio = state.getRatio();
        }
        else series.dashed = true;

        series.minimum = state.getMinimum();
        series.frozen = state.isFrozen();
        series.textColor = state.getTextColor();
        series.font = state.getFont();
    }


    /**
     * Sets up a chart series
     */
    final void applyMarkerStyle(DataSeries series, MarkerStyle state) {
        // maxWidth takes the marker size and markerSize the marker shape, and the stroke is built
        // from both; state must also be a LineStyle at run time or the cast below throws
        // ClassCastException.
        series.color = state.getMarkerColor();
        series.maxWidth = state.getMarkerSize();
        series.markerSize = state.getMarkerShape();
        new MarkerRenderer();
        series.stroke = MarkerRenderer.createStroke(series.markerSize, (float) series.maxWidth);
        copyLineFields(series, (LineStyle) state);
    }


    private static void copyLineFields(DataSeries series, LineStyle state) {
        series.shadowColor = state.getLineColor();
        series.style = state.getDashStyle();
        series.scale = state.getLineWidth();
    }


    /**
     * Always throws; the message joins three catalog texts with the operation name and the label
     * in quotes.
     */
    protected static void fail(String operation, String label) throws ChartException {
        throw new ChartException(Messages.getMessage("CHT-500") + operation + ": "
                + Messages.getMessage("CHT-102") + " \"" + label + "\" "
                + Messages.getMessage("CHT-103"));
    }

    /**
     * Sets the interval styling used for the labels
     * 
     * @param style the interval styling
     */
    private void setLabelSource(AxisStyle style) {
        // Both references are set, so bandPainter and the layout code read the same interval
        // style.
        bandPainter.axisStyle = style;
        labelSource = style;
    }

    /**
     * Sets up the grid
     */
    private void setStyle(GridStyle style) {
        // The tick flag and grid color go to bandPainter when this is called, and the style itself
        // is kept in axisStyle.
        bandPainter.drawTicks = style.getTicksDrawn();
        bandPainter.gridColor = style.getColor();
        axisStyle = style;
    }


    /**
     * Determines the layout configuration of the charts
     */
    private void layoutBars() {
        // top holds the panel width and left its height; each margin is replaced only when its
        // superclass flag is set, otherwise the earlier value stays.
        layout.top = super.getWidth();
        layout.left = super.getHeight();

        if (super.isReversed()) layout.right = super.getLeftMargin();

        if (super.isInverted()) layout.bottom = super.getRightMargin();

        if (super.isStacked()) layout.gapSize = super.getBottomMargin();

        if (super.isLogScale()) layout.rowCount = super.getTopMargin();

        axisData.layout.setDimensions(layout.top, layout.left);
        axisData.layout.setMargins(layout.right, layout.bottom, layout.gapSize, layout.rowCount);

        // With several rows, the fontSize gaps between them are shared out as leading =
        // fontSize*(n-1)/n in integer math, e.g. fontSize 12 and 3 rows take 24/3 = 8 from each
        // row.
        if (layout.visible) {
            int offset = 0;
            int leading = 0;

            if (layout.extras.size() > 1) {
                int delta = layout.fontSize * (layout.extras.size() - 1);
                leading = delta / layout.extras.size();
            }

            ChartOptions data;

            // Each row's height is its scale share of the usable height (height minus rowCount and
            // gapSize) less leading, and rows stack by height plus fontSize. With height 300,
            // rowCount 20, gapSize 10, two rows of scale 0.5 and fontSize 12, each gets 135 - 6 =
            // 129, row 0 at 0 and row 1 at 141.
            for (int i = 0; i < layout.extras.size(); ++i) {
                (data = (ChartOptions) layout.extras.elementAt(i)).minValue =
                        data.scale * (layout.left - (layout.rowCount + layout.gapSize))
                                - leading;
                data.span = layout.top - (layout.right + layout.bottom);
                data.maxValue = data.span;
                data.firstRow = offset;
                offset = (int) (offset + (data.minValue + layout.fontSize));
            }

            // The last row is pinned to end exactly at the usable height, absorbing rounding from
            // the int casts; in the example 270 - 129 = 141 again.
            if (layout.extras.size() > 1) {
                data = (ChartOptions) layout.extras.elementAt(layout.extras.size() - 1);
                data.firstRow = (layout.left - (layout.rowCount + layout.gapSize)) - (int) data.minValue;
            }
        }
        else {
            // Without the visible flag only row 0 is laid out, taking the whole usable height from
            // the top.
            ChartOptions data;
            (data = (ChartOptions) layout.extras.elementAt(0)).minValue =
                    layout.left - (layout.rowCount + layout.gapSize);
            data.span = layout.top - (layout.right + layout.bottom);
            data.maxValue = data.span;
            data.firstRow = 0;
        }

        // The band painter is always sized from row 0, after the row heights exist.
        ChartOptions data = (ChartOptions) layout.extras.elementAt(0);
        bandPainter.setScale(data.baseline);
        bandPainter.setPlotWidth(data.maxValue, data.minValue);
    }


    /**
     * Sets the bounds for this chart
     */
    public void setBounds(int left, int top, int width, int height) {
        // setSize runs before the superclass call so the rows are laid out again first; when
        // neither side is positive only the bounds change.
        if ((width > 0) || (height > 0)) setSize(width, height);

        super.setBounds(left, top, width, height);
    }

    /**
     * Sets the bounds for this chart
     */
    public void setBounds(Rectangle r) {
        if ((r.width > 0) || (r.height > 0)) setSize(r.width, r.height);

        super.setBounds(r);
    }

    /**
     * Sets the size for this chart
     */
    public void setSize(Dimension dim) {
        if ((dim.width <= 0) && (dim.height <= 0)) return;

        setSize(dim.width, dim.height);
    }


    /**
     * Sets the dimensions of this chart
     */
    public void setSize(int width, int height) {
        // Returns when neither side is positive; a zero side updates only the other one, while any
        // other pair, including one negative side, goes to setDimensions.
        if ((width <= 0) && (height <= 0)) return;

        sizeChanged = true;

        if (width == 0) {
            setHeight(height);
        }
        else if (height == 0) {
            setWidth(width);
        }
        else {
            super.setDimensions(width, height);
        }

        layoutBars();

        // After the row geometry is rebuilt, both axes of every row are clamped to their limits,
        // including bottom axes of rows that are not filled.
        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);

            AxisRange top = data.topBorder.range;
            AxisRange bottom = data.bottomBorder.range;
            top.clampToLimits();
            bottom.clampToLimits();
        }
    }


    /**
     * Returns the thickness of the bar, which is always zero
     */
    private int measureBar(Graphics2D gfx, ChartOptions data, boolean factor) {
        return 0;
    }


    /**
     * Marks the runs of missing values when no intervals are given
     */
    private void buildSelectionLayout() {
        // Explicit intervals take over, so runs of missing values become bands only when neither
        // kind is set.
        if ((labelSource.getIntervals() != null) || (labelSource.getMarkIntervals() != null)) {
            return;
        }

        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);
            // visible is cleared for every row and set again only for a row with exactly one
            // series that has missing values.
            data.visible = false;

            if (data.markers.size() != 1) continue;

            DataSeries series;

            if ((series = (DataSeries) data.markers.elementAt(0)).hasNaN) {
                data.visible = true;

                int[] indexes = new int[1];
                indexes[0] = 0;
                // Both passes share the one-element indexes array starting at 0, and the false
                // pass runs first.
                series.computeNaNRuns(false, indexes);
                series.computeNaNRuns(true, indexes);
            }

            if (!series.hasNaN) continue;

            // nanRuns holds start and end indexes in pairs, each turned into a date interval; e.g.
            // {3, 5, 9, 9} gives dates[3] to dates[5] and a one-date interval at dates[9]. With a
            // zero width no intervals are built.
            if (layout.width != 0) {
                DecorationSpec[] markIntervals =
                        new DecorationSpec[series.nanRuns.length / 2];

                for (int j = 0; j < series.nanRuns.length; j += 2) {
                    Date start = layout.dates[series.nanRuns[j]];
                    Date end = layout.dates[series.nanRuns[j + 1]];
                    markIntervals[j / 2] = new DecorationSpec(new DateInterval(start, end));
                }

                // Each qualifying row overwrites series, so with several such rows the last one
                // decides the bands.
                labelStyle.series = labelStyle.scanner.collectMarkIntervals(markIntervals);
            }

            if (labelStyle.series != null) {
                labelStyle.counts = new int[labelStyle.series.size()];
                labelStyle.resizeRows(labelStyle.series.size() / 2);
                labelStyle.resetGroups();
            }
        }
    }

    /**
     * Setup to adjust the range on a graph
     */
    private void resetRanges() {
        // ready starts false and turns true when any row holds a series whose type passes
        // isBarType.
        layout.ready = false;

        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);

            // Without the visible flag the range is forced to include zero: a negative high is
            // raised to 0, a positive low lowered to 0, and if they then meet high becomes 1. flag
            // records whether low and high were equal at the start, and only then do the limits
            // follow, e.g. low = high = 5 gives low = lowLimit = 0, while low = high = 0 gives high
            // = highLimit = 1.
            if (!layout.visible) {
                boolean flag = false;

                if (data.topBorder.range.high == data.topBorder.range.low) {
                    flag = true;
                }

                if (data.topBorder.range.high < 0) {
                    data.topBorder.range.high = 0;

                    if (flag) data.topBorder.range.highLimit = 0.0;
                }

                if (data.topBorder.range.low > 0) {
                    data.topBorder.range.low = 0;

                    if (flag) data.topBorder.range.lowLimit = 0.0;
                }

                if (data.topBorder.range.high == data.topBorder.range.low) {
                    data.topBorder.range.high = 1.0;

                    if (flag) data.topBorder.range.highLimit = 1.0;
                }

                // Bottom axes get the same treatment, but only for filled rows.
                if (data.filled) {
                    boolean flag2 = false;

                    if (data.bottomBorder.range.high == data.bottomBorder.range.low) {
                        flag2 = true;
                    }

                    if (data.bottomBorder.range.high < 0) {
                        data.bottomBorder.range.high = 0;

                        if (flag2) data.bottomBorder.range.highLimit = 0.0;
                    }

                    if (data.bottomBorder.range.low > 0) {
                        data.bottomBorder.range.low = 0;

                        if (flag2) data.bottomBorder.range.lowLimit = 0.0;
                    }

                    if (data.bottomBorder.range.high == data.bottomBorder.range.low) {
                        data.bottomBorder.range.high = 1.0;

                        if (flag2) data.bottomBorder.range.highLimit = 1.0;
                    }
                }
            }

            // span is high minus low; after normalize, a zero span is broken by moving low or high
            // to 0, or high to 1 when both are 0, so that the tick code never gets an empty range,
            // and span is then set to 1.0 in every branch whatever the new distance.
            data.topBorder.range.span = data.topBorder.range.high - data.topBorder.range.low;
            data.topBorder.range.normalize();

            if (data.topBorder.range.span == 0.0) {
                if (data.topBorder.range.high > 0.0) {
                    data.topBorder.range.low = data.topBorder.range.lowLimit = 0.0;
                }
                else if (data.topBorder.range.high < 0.0) {
                    data.topBorder.range.high = data.topBorder.range.highLimit = 0.0;
                }
                else {
                    data.topBorder.range.high = data.topBorder.range.highLimit = 1.0;
                    data.topBorder.range.autoHigh = false;
                }

                data.topBorder.range.span = 1.0;
            }

            // The bottom axis of a filled row follows the same zero-span rule, without a normalize
            // call.
            if (data.filled) {
                data.bottomBorder.range.span = data.bottomBorder.range.high
                        - data.bottomBorder.range.low;

                if (data.bottomBorder.range.span == 0.0) {
                    if (data.bottomBorder.range.high > 0.0) {
                        data.bottomBorder.range.low = data.bottomBorder.range.lowLimit = 0.0;
                    }
                    else if (data.bottomBorder.range.high < 0.0) {
                        data.bottomBorder.range.high = data.bottomBorder.range.highLimit = 0.0;
                    }
                    else {
                        data.bottomBorder.range.high = data.bottomBorder.range.highLimit = 1.0;
                        data.bottomBorder.range.autoHigh = false;
                    }
                    
                    data.bottomBorder.range.span = 1.0;
                }
            }

            for (int j = 0; j < data.markers.size(); ++j) {
                int type = ((DataSeries) data.markers.elementAt(j)).lineWidth;

                if (isBarType(type)) {
                    layout.ready = true;
                }
            }
        }
    }


    /**
     * Throws an error if the data is not ready to be drawn
     */
    private void checkBuffer() throws ChartException {
        // The autoScale check comes first, so its error hides the others; calendar fields are
        // refreshed only for a nonzero width.
        if (!layout.autoScale) {
            ChartUtil.throwChartError("drawBuffer()", Messages.getMessage("CHT-145"));
        }

        if (layout.width != 0) updateCalendarFields();

        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data;
            // A top-axis lowLimit still equal to Double.MAX_VALUE (no data) in any row stops drawing
            // with an error.
            if ((data = (ChartOptions) layout.extras.elementAt(i)).topBorder.range.lowLimit == Double.MAX_VALUE) {
                ChartUtil.throwChartError("drawBuffer()", Messages.getMessage("CHT-141"));
            }
        }
    }

    /**
     * Updates the baseline index of each row
     */
    private void updateBarIndexes() {
        // Every row gets the same baseline: tickCount when the layout is drawable, otherwise one
        // less, e.g. 10 or 9.
        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);

            if (layout.isDrawable()) {
                data.baseline = layout.tickCount;
            }
            else data.baseline = layout.tickCount - 1;
        }
    }

    /**
     * Puts the correct axis on the chart
     */
    private void layoutMargins(Graphics2D gfx) {
        ChartOptions data;
        // Only row 0 is read; its top-axis text height is the indent for the vertical layout.
        int indentant = (data = (ChartOptions) layout.extras.elementAt(0)).topBorder.formatting.axisMetrics.getHeight();
        layoutLeftMargin(false, indentant);

        // With the visible flag the axis uses the bottom-axis height for a filled row, else the
        // top one, and returns; otherwise the horizontal layout and height change use the top
        // axis.
        if (layout.visible) {
            if (data.filled) {
                layoutRightMargin(gfx, false, data.bottomBorder.formatting.axisMetrics.getHeight());
                return;
            }

            layoutRightMargin(gfx, false, indentant);
            return;
        }

        adjustRightMargin(gfx, data, data.topBorder);
        adjustLeftMargin(data, data.topBorder);
    }


    /*
     * Lays out and paints a band chart: it computes time-axis label rows and pixel positions, places
     * the title, subtitle and note labels, draws each plot area's axes and backgrounds, and fills
     * shaded time bands with optional bevels, outlines and images. layoutTitlesAndNote runs layoutTitles
     * before layoutBars so that the reserved top space counts. layoutPanes works out the axes first,
     * then converts point coordinates, and calls updateBarWidths last. drawBackground fills the plot
     * window and calls drawTimeBands, which calls drawDecoratedRect once per band; drawDecoratedRect
     * writes leftImageShift and rightImageShift, which drawSideDecorations later reads. Every method reads
     * element 0 of layout.extras, so that list must not be empty.
     */


	/**
	 * Computes the pixel positions and, when time labels are shown, lays out their rows.
	 */
	private void layoutTimeAxis()
	{
		// Label rows are prepared only when the layout has a width and labels are enabled; the
		// same test guards the second pass below.
		if (layout.width != 0 && bandPainter.labelOptions.isEnabled())
		{
			updateCalendarFields();
			computeTimeLabels();
		}

		ChartOptions firstArea = (ChartOptions) layout.extras.elementAt(0);
		// When the layout is not hidden, positions come from axisValues, measured from the first
		// plot area's baseline; otherwise the existing pixel coordinates are refreshed.
		if (!layout.isHidden())
		{
			computePixels(axisValues, pixelX.length, firstArea.baseline);
		}
		else
		{
			updatePixelCoords();
		}

		// This pass runs after the pixel positions exist, so the labels built here can use them.
		if (layout.width != 0 && bandPainter.labelOptions.isEnabled())
		{
			updateCalendarFields();
			bandPainter.buildLabels();
			// Row count is the inclusive span of calendar fields; for example lastFieldIndex 5 and
			// outermost field 2 give 4 rows.
			int rows = bandPainter.lastFieldIndex - bandPainter.findOutermostField() + 1;
			if (rows >= 2)
			{
				bandPainter.layoutRow(0);
			}

			// Rows 1 up to trailing-1 are laid out. trailing drops by one when hours are hidden,
			// or by two when only minutes are hidden; with 5 rows and hidden minutes, trailing is
			// 2, so only row 1 is laid out.
			if (rows > 2)
			{
				int trailing = rows - 1;
				if (bandPainter.hideHours)
				{
					trailing--;
				}
				else if (bandPainter.hideMinutes)
				{
					trailing -= 2;
				}
				for (int n = 1; n < trailing; n++)
				{
					bandPainter.layoutRow(n);
				}
			}

			// Here hideMinutes is tested first, the reverse of the trailing test above; with both
			// flags set, hideHours decides the row count and hideMinutes decides the merge.
			if (bandPainter.hideMinutes)
			{
				bandPainter.mergeTripleRows(0);
			}
			else if (bandPainter.hideHours)
			{
				bandPainter.mergeSecondaryRow(0);
			}

			// Labels are positioned with the grid style before the ticks are computed from them.
			bandPainter.layoutLabels(axisStyle);
			AxisOptions currentLayout = this.layout;
			bandPainter.computeTicks();
		}
	}

	private void layoutTitles(Graphics2D gr)
	{
		// Preparing with the graphics context makes the label heights valid before they are summed
		// below.
		super.getTitleLabel().prepare(gr);
		super.getSubtitleLabel().prepare(gr);

		int topSize = 0;
		// Position 0 reserves one font-metrics line height per counted label.
		if (bandPainter.labelOptions.getPosition() == 0)
		{
			topSize = countVisibleLabels() * bandPainter.metrics.getHeight();
		}
		if (super.getTitleLabel().getText() != "")
		{
			topSize += super.getTitleLabel().getHeight();

			// Title sits at the origin, spanning the full chart width.
			super.getTitleLabel().setLocation(0, 0);
			super.getTitleLabel().setWidth(layout.top);
		}
		if (super.getSubtitleLabel().getText() != "")
		{
			topSize += super.getSubtitleLabel().getHeight();

			// Subtitle goes directly under the title when a title is present, otherwise at the
			// origin.
			if (super.getTitleLabel().getText() != "")
			{
				super.getSubtitleLabel().setLocation(0, super.getTitleLabel().getHeight());
			}
			else
			{
				super.getSubtitleLabel().setLocation(0, 0);
			}
			super.getSubtitleLabel().setWidth(layout.top);
		}
		// Only when the axis is hidden and some space was reserved does the plot top move: with
		// topSize 30 and bottom 10, gapSize and the bottom margin become 40.
		if (!isStacked() && topSize != 0)
		{
			layout.gapSize = topSize + layout.bottom;
			setBottomMargin(layout.gapSize);
		}
	}

	private void layoutTitlesAndNote(Graphics2D gr)
	{
		super.getNoteLabel().prepare(gr);
		// The legend header is laid out only for visible, non-compact charts, before the top
		// labels are sized.
		if (layout.visible && !isLogScale())
		{
			// legend caption is to be shown, so do the layout here.
			layoutHeader(gr, true);
		}

		layoutTitles(gr);

		layoutBars();

		int legendHeight = 0;
		if (super.getNoteLabel().getText() != "")
		{
			ChartLabel note = super.getNoteLabel();
			int noteHeight = note.getHeight();
			FontMetrics noteMetrics = note.getFontMetrics();

			int dh = noteMetrics.getAscent();
			// Note baseline area sits above the chart bottom by its height plus ascent; with
			// chartHeight 400, height 20 and ascent 12 it lands at y 368.
			note.setLocation(0, layout.left - noteHeight - dh);
			note.setWidth(layout.top);
		}
		// A second recompute runs only once a nonzero width is known.
		if (layout.width != 0) layoutBars();
	}

	private void layoutPanes(Graphics2D gr)
	{
		int index = 0;

		// Each plot area draws its top-border axis, plus its bottom-border axis when filled; a
		// hidden layout draws the top border only.
		for (int i = 0; i < layout.extras.size(); i++)
		{
			ChartOptions series = (ChartOptions) layout.extras.elementAt(i);

			AxisRange axisMapping = series.topBorder.range;
			double topPixels = series.topBorder.range.span;
			double baselinePixel = series.baseline;

			if (series.filled)
			{
				AxisRange axis = series.bottomBorder.range;
				double bottomPixels = series.bottomBorder.range.span;
			}

			int border = series.topBorder.formatting.axisMetrics.getHeight();
			// Visible layout: axes start at left offset 0, and backgrounds span the plot height,
			// which is chartHeight minus rowCount minus gapSize.
			if (layout.visible)
			{
				series.topBorder.labelState.computeStep(
						layout.visible,
						series.maxValue,
						series.minValue,
						false,
						series.theme.tickCount,
						series.theme.minorTickCount,
						border,
						0,
						series.topBorder.range,
						series.topBorder.formatting.format.isDuration(),
						series.topBorder.formatting.format.isLogScale(),
						series.topBorder.formatting.format.getFormat());

				if (series.filled)
				{
					int bottomLabelHeight = series.bottomBorder.formatting.axisMetrics.getHeight();
					series.bottomBorder.labelState.computeStep(
							layout.visible,
							series.maxValue,
							series.minValue,
							false,
							series.theme.tickCount,
							series.theme.minorTickCount,
							bottomLabelHeight,
							0,
							series.bottomBorder.range,
							series.bottomBorder.formatting.format.isDuration(),
							series.bottomBorder.formatting.format.isLogScale(),
							series.bottomBorder.formatting.format.getFormat());
				}

				double axisLength = layout.left - layout.rowCount - layout.gapSize;
				series.topBorder.ticks.setLocale(locale);
				series.topBorder.ticks.computeTicks(
						series.markers,
						series.topBorder.range,
						series.topBorder.labelState.tickStep,
						series.topBorder.labelState.countFixed,
						series.topBorder.labelState.integerStep,
						series.topBorder.formatting.format,
						null,
						axisLength,
						series.minValue,
						series.maxValue,
						false,
						false,
						series.theme,
						layout.visible);

				if (series.filled)
				{
					series.bottomBorder.ticks.setLocale(locale);
					series.bottomBorder.ticks.computeTicks(
							series.markers,
							series.bottomBorder.range,
							series.bottomBorder.labelState.tickStep,
							series.bottomBorder.labelState.countFixed,
							series.bottomBorder.labelState.integerStep,
							series.bottomBorder.formatting.format,
							null,
							axisLength,
							series.minValue,
							series.maxValue,
							false,
							false,
							series.theme,
							layout.visible);
				}
			}
			else
			{
				// Otherwise the top axis is offset by the label width, and its background extent
				// is the theme padding.
				int leftBorder = labelWidth(series.topBorder, series.topBorder.formatting.format, 0);
				series.topBorder.ticks.setLocale(locale);

				series.topBorder.labelState.computeStep(
						layout.visible,
						series.maxValue,
						series.minValue,
						false,
						series.theme.tickCount,
						series.theme.minorTickCount,
						border,
						leftBorder,
						series.topBorder.range,
						series.topBorder.formatting.format.isDuration(),
						series.topBorder.formatting.format.isLogScale(),
						series.topBorder.formatting.format.getFormat());

				double plotWidth = series.theme.padding;
				series.topBorder.ticks.computeTicks(
						series.markers,
						series.topBorder.range,
						series.topBorder.labelState.tickStep,
						series.topBorder.labelState.countFixed,
						series.topBorder.labelState.integerStep,
						series.topBorder.formatting.format,
						null,
						plotWidth,
						series.minValue,
						series.maxValue,
						false,
						false,
						series.theme,
						layout.visible);
			}
		}

		ChartOptions firstArea = (ChartOptions) layout.extras.elementAt(0);
		int labelBorder = firstArea.topBorder.formatting.axisMetrics.getHeight();

		// Vertical layout uses the first area's top label height as the border.
		layoutLeftMargin(true, labelBorder);

		if (layout.visible)
		{
			// Filled areas size the bars by their bottom-border label height instead.
			if (firstArea.filled) layoutRightMargin(gr, true, firstArea.bottomBorder.formatting.axisMetrics.getHeight());
			else layoutRightMargin(gr, true, labelBorder);
		}

		if (!layout.visible) layoutTop(gr, labelBorder, firstArea.topBorder.formatting.format.isVisible());

		ChartOptions firstPlot = (ChartOptions) layout.extras.elementAt(0);
		// Offset fraction comes from the first series of the first area, so that area needs at
		// least one marker.
		applyOffsetFraction(((DataSeries) firstPlot.markers.elementAt(0)).pixelsPerUnit);

		if (!layout.isHidden())
		{
			computePixels(axisValues, pixelX.length, firstPlot.baseline);
		}
		else
		{
			updatePixelCoords();
		}

		if (labelStyle.series != null) layoutValuePoints(labelStyle.series);

		AxisOptions currentLayout = this.layout;
		for (int i = 0; i < layout.extras.size(); i++)
		{
			ChartOptions lay = (ChartOptions) layout.extras.elementAt(i);

			for (int n = 0; n < lay.markers.size(); n++)
			{
				DataSeries series = (DataSeries) lay.markers.elementAt(n);
				// A hidden layout computes each series layout before its point coordinates.
				if (layout.isHidden()) computeSeriesLayout(series);

				// Visible series map through the top border's offset and transform; the others map
				// through the bottom border's.
				if (series.visible)
				{
					computePointCoordinates(lay, series, lay.topBorder.range.span(isInverted(lay)), lay.topBorder.range.upperBound);
				}
				else
				{
					computePointCoordinates(lay, series, lay.bottomBorder.range.span(isInverted(lay)), lay.bottomBorder.range.upperBound);
				}
			}

			// Bottom-border background values are converted only for filled areas in a visible
			// layout.
			if (layout.visible)
			{
				convertValues(lay, layout.visible, lay.topBorder.ticks.tickPositions, lay.topBorder.ticks.tickValues.size(),
						lay.topBorder);
				if (lay.filled) convertValues(lay, layout.visible, lay.bottomBorder.ticks.tickPositions,
						lay.bottomBorder.ticks.tickValues.size(), lay.bottomBorder);
			}
			else
			{
				convertValues(lay, layout.visible, lay.topBorder.ticks.tickPositions, lay.topBorder.ticks.tickValues.size(),
						lay.topBorder);
			}
		}

		// Bars are drawn last, after every coordinate above is current.
		updateBarWidths();
	}

	/**
	 * Returns how many labels to show in the given width.
	 */
	private int computeVisibleCount(int requestedLabels)
	{
		final int labelWidth = axisData.layout.getWidth();
		final int labelCount = axisData.layout.getCount();

		// Number of labels that fit; a width of 300 and a label width of 30 give 10, and a label
		// width of 0 throws ArithmeticException.
		final int maxRequired = requestedLabels / labelWidth;

		// every label fits
		if (labelCount < maxRequired) return labelCount;

		// Spacing is the step between shown labels, and the result is how many labels remain at
		// that step.
		final int tickSpacing = ChartUtil.ceilDiv(labelCount, maxRequired);

		return ChartUtil.ceilDiv(labelCount, tickSpacing);
	}

	private void drawBevelBox(
			Graphics2D gr,
			ChartTheme style,
			int startX,
			int startY,
			int endX,
			int endY)
	{
		// A null style draws nothing, not even the fill.
		if (style == null) return;
		int width = endX - startX;
		int height = endY - startY;

		// Fill uses the caller's current colour; padding 1 leaves one pixel unfilled at top and
		// bottom, and other values skip the fill.
		switch (style.getPadding())
		{
			case 0:
			gr.fillRect(startX, startY, width, height);
			break;

			case 1:
			gr.fillRect(startX, startY + 1, width, height - 2);
			break;

			default:
			break;
		}

		// Colour for the left and top edges: the border colour for padding 0, the grid colour for
		// padding 1, and the current colour otherwise.
		switch (style.getPadding())
		{
			case 0:
			gr.setColor(style.getBorderColor());
			break;

			case 1:
			gr.setColor(style.getGridColor());
			break;

			default:
			break;
		}

		// Pulling the end corner in by one keeps the edges inside the filled area; a box from x 10
		// to 20 gets edges at x 10 and 19.
		endX = endX - 1;
		endY = endY - 1;

		gr.setStroke(gridStroke);
		gr.drawLine(startX, startY, startX, endY);

		switch (style.getPadding())
		{
			case 0:
			gr.setStroke(thinStroke);
			gr.drawLine(startX, startY, endX, startY);
			break;

			case 1:
			gr.setStroke(thinStroke);
			gr.drawLine(startX, startY + 1, endX, startY + 1);
			break;

			default:
			break;
		}

		switch (style.getPadding())
		{
			case 0:
			gr.setStroke(thinStroke);
			break;

			case 1:
			gr.setStroke(thinStroke);
			break;

			default:
			break;
		}

		// Right and bottom edges take the opposite colour to the top and left, which produces the
		// bevel.
		if (style.getPadding() == 1)
		{
			gr.setColor(style.getBorderColor());
		}
		else
		{
			gr.setColor(style.getGridColor());
		}

		gr.drawLine(endX, endY, endX, startY);
		gr.drawLine(startX, endY, endX, endY);
		gr.setStroke(gridStroke);
	}

	private static void drawBoxOutline(
			Graphics2D gr,
			ChartTheme style,
			int startX,
			int startY,
			int endX,
			int endY)
	{
		// A null style draws nothing.
		if (style == null) return;
		gr.setColor(style.getShadowColor());

		// Same one-pixel inset as the bevel box, so all four shadow-coloured edges stay inside the
		// box.
		endX = endX - 1;
		endY = endY - 1;

		gr.drawLine(startX, startY, startX, endY);
		gr.drawLine(startX, startY, endX, startY);
		gr.drawLine(endX, endY, endX, startY);
		gr.drawLine(endX, endY, startX, endY);
	}

	private void drawBackground(Graphics2D gr, boolean border)
	{
		for (int i = 0; i < layout.extras.size(); i++)
		{
			ChartOptions lay = (ChartOptions) layout.extras.elementAt(i);
			double juge = lay.minValue;
		}

		int pixelsPerValue = layout.fontSize;

		layout.extras.size();

		// The whole chart is cleared to the component background only for a hidden layout that is
		// not drawing a border.
		if (!layout.visible && !border)
		{
			gr.setColor(super.getBackground());
			gr.fillRect(0, 0, layout.top, layout.left);
		}

		ChartOptions firstLayout = (ChartOptions) layout.extras.elementAt(0);

		int axisLength = layout.left - layout.rowCount - layout.gapSize;

		if (!border)
		{
			gr.setColor(getBackgroundColor());

			if (layout.visible)
			{
				// Plot window is one pixel wider and taller than the span and the plot height, so
				// it covers the axis frame lines drawn later by drawPlotEdge.
				gr.fillRect(layout.right, layout.gapSize, (int) firstLayout.span + 1, axisLength + 1);

				ChartUtil.writeText(
						plot,
						layout,
						"cb_plotWindowClip",
						layout.right,
						layout.gapSize,
						(int) firstLayout.span + 1,
						axisLength + 1);

				// Time bands are painted over the window fill and under the segments and bars.
				if (!bandPainter.axisStyle.isHidden()) drawTimeBands(gr);

				if (dirtyFlag)
				{
					int x = 0;
					int y = 0;
					int width = 0;
					int height = 0;
					for (int i = 0; i < firstLayout.lines.size(); i++)
					{
						BarSegment style = (BarSegment) firstLayout.lines.elementAt(i);
						gr.setColor(style.getColor());

						switch (style.getType())
						{
							// Type 0 fills between the lower and upper values. Upper 50 px and
							// lower 120 px give a height of 70; a nonpositive height draws
							// nothing.
							case 0:
							{
								int y2 = toPixelCoordinate(firstLayout, style.getLowerValue());
								int y1 = toPixelCoordinate(firstLayout, style.getUpperValue());

								x = layout.right;
								y = y1;
								width = (int) firstLayout.span + 1;
								height = y2 - y1;

								gr.fillRect(x, y, width, height);
								break;
							}

							// Type 1 fills from the plot top down to the upper value.
							case 1:
							{
								int y2 = toPixelCoordinate(firstLayout, style.getUpperValue());

								x = layout.right;
								y = layout.gapSize;
								width = (int) firstLayout.span + 1;
								height = y2 - layout.gapSize;

								gr.fillRect(x, y, width, height);
								break;
							}

							// Type 2 fills from the lower value down to the plot bottom, which is
							// the area height plus gapSize.
							case 2:
							{
								int y2 = toPixelCoordinate(firstLayout, style.getLowerValue());

								x = layout.right;
								y = y2;
								width = (int) firstLayout.span + 1;
								height = (int) firstLayout.minValue + layout.gapSize - y2;

								gr.fillRect(x, y, width, height);
								break;
							}

							default:
							break;
						}

						// Border strips lie inside the rectangle from the first switch: width 0
						// along its top and width 1 along its bottom.
						switch (style.getType())
						{
							case 0:
							case 1:
							case 2:
							{
								// top border fill
								if (style.getBorderWidth(0) > 0)
								{
									gr.setColor(style.getBorderColor(0));
									gr.fillRect(x, y, width, style.getBorderWidth(0));
								}

								// bottom border fill
								if (style.getBorderWidth(1) > 0)
								{
									int bottomBorderWidth = style.getBorderWidth(1);
									gr.setColor(style.getBorderColor(1));
									gr.fillRect(x, y + height - bottomBorderWidth, width, bottomBorderWidth);
								}
								break;
							}

							default:
							break;
						}
					}
				}

				int x = 0;
				int y = 0;
				int width = 0;
				// Each bar is a full-width strip of its thickness, drawn downward from the value's
				// pixel.
				for (int i = 0; i < firstLayout.bars.size(); i++)
				{
					LineSegment bar = (LineSegment) firstLayout.bars.elementAt(i);
					gr.setColor(bar.getColor());

					int barY = toPixelCoordinate(firstLayout, bar.getValue());
					int barX = layout.right;
					int top = barY;
					gr.fillRect(barX, top, (int) firstLayout.span + 1, bar.getThickness());

					if (bar.getLabel() != null && bar.getLabel().getText() != null && !bar.getLabel().getText().equals(""))
					{
						// The label starts a third of its line height to the right of the plot
						// edge, so a height of 15 gives 5 px, with its baseline on the bar's top.
						final int pad = bar.getLabel().metrics.getHeight() / 3;

						// Attributed text is drawn through a TextLayout; plain text uses the
						// label's own colour.
						if (bar.getLabel().getAttributes() != null)
						{
							AttributedString as = new AttributedString(bar.getLabel().getText(), bar.getLabel().getAttributes());
							TextLayout textLayout = new TextLayout(as.getIterator(), gr.getFontRenderContext());
							textLayout.draw(gr, barX + pad, top);
						}
						else
						{
							gr.setColor(bar.getLabel().getColor());
							gr.drawString(bar.getLabel().getText(), barX + pad, top);
						}
					}
				}
				// Returning here keeps the hidden-layout fill below from also running.
				return;
			}

			// Hidden layout: the fill starts the theme's tickCount to the right of the plot edge,
			// minus one pixel, and has no extra pixel of height.
			gr.setColor(getBackgroundColor());
			gr.fillRect(
					firstLayout.theme.tickCount + layout.right - 1,
					layout.gapSize,
					(int) firstLayout.theme.padding + 1,
					axisLength);

			ChartUtil.writeText(
					plot,
					layout,
					"cb_plotWindowClip",
					firstLayout.theme.tickCount + layout.right - 1,
					layout.gapSize,
					(int) firstLayout.theme.padding + 1,
					axisLength);
		}
	}

	private void drawSideDecorations(Graphics2D gr)
	{
		// Side decorations exist only when a series is set; their geometry comes from
		// labelSource's side segment.
		if (labelStyle.series != null)
		{
			BarSegment info = labelSource.getSideSegment();
			gr.setColor(bandPainter.axisStyle.getColor());
			if (info != null)
			{
				int top = layout.left - layout.rowCount - layout.gapSize;

				BandDecoration left = info.getLeftDecoration();
				BandDecoration right = info.getRightDecoration();

				int asize = info.getDecorationWidth();

				// The left decoration spans from x 0 to the plot's left edge minus the inset, over
				// the plot height plus one.
				if (left != null)
				{
					int x1 = 0;
					int y1 = layout.gapSize;
					int x2 = layout.right - info.getInset();
					int y2 = y1 + top + 1;

					switch (info.getLeftAlignment())
					{
						// Right-aligned within that span when it is wider than the decoration. x2
						// 80, asize 30 and leftImageShift -5 give x1 45 and x2 75.
						case 0:
						case 2:
						{
							if (x2 > asize)
							{
								x1 = x2 - asize + leftImageShift;
								x2 += leftImageShift;
							}
							break;
						}

						// Centred: x2 80 and asize 30 give x1 25 and x2 55.
						case 1:
						{
							if (x2 > asize)
							{
								int oldRight = x2;
								int fillit = x2 - asize;
								x1 = fillit / 2;
								x2 = x1 + asize;
							}
							break;
						}

						// Alignment 3 starts at 0 and narrows to asize only when that is less than
						// the plot's left x.
						case 3:
						{
							x1 = 0;
							if (asize < layout.right) x2 = asize;
							break;
						}

						default:
						break;
					}

					drawDecoratedRect(gr, x1, y1, x2, y2, left);

					ChartDataHolder holder = labelStyle;
				}

				if (right != null)
				{
					// The right decoration spans from the right margin plus the inset to the chart
					// edge.
					int x1 = layout.top - layout.bottom + info.getInset();
					int y1 = layout.gapSize;
					int x2 = layout.top;
					int y2 = y1 + top + 1;

					gr.setColor(bandPainter.axisStyle.getColor());

					switch (info.getRightAlignment())
					{
						// Left-aligned in that span, shifted by rightImageShift. x1 500, x2 600, asize
						// 40 and rightImageShift 6 give 506 to 546.
						case 0:
						case 3:
						{
							if (x2 - x1 > asize)
							{
								x2 = x1 + asize + rightImageShift;
								x1 += rightImageShift;
							}
							break;
						}

						// Centred: a span of 100 with asize 40 gives x2 570 and x1 530.
						case 1:
						{
							if (x2 - x1 > asize)
							{
								int span = x2 - x1;
								int fillit = span - asize;
								x2 = layout.top - fillit / 2;
								x1 = x2 - asize;
							}
							break;
						}

						// Right-aligned: x1 becomes x2 minus asize.
						case 2:
						{
							if (x2 - x1 > asize)
							{
								x1 = x2 - asize;
							}
							break;
						}

						default:
						break;
					}

					drawDecoratedRect(gr, x1, y1, x2, y2, right);

					ChartDataHolder holder = labelStyle;
				}
			}
		}
	}

	private void drawTimeBands(Graphics2D gr)
	{
		int axisLength = layout.left - layout.rowCount - layout.gapSize;

		if (labelStyle.series != null)
		{
			if (plot.isActive()) plot.beginRegion("cb_timeband");
			BandSection[] sections = labelSource.getSections();

			gr.setColor(bandPainter.axisStyle.getColor());
			// counts holds start and end x values in pairs, so it must have even length; band i/2
			// takes its decoration from sections[i/2].
			for (int i = 0; i < labelStyle.counts.length; i = i + 2)
			{
				int x1 = labelStyle.counts[i];
				int y1 = layout.gapSize;

				int x2 = labelStyle.counts[i + 1];
				int y2 = y1 + axisLength + 1;

				gr.setColor(bandPainter.axisStyle.getColor());

				BandDecoration indef = null;
				// A null sections array or entry leaves the band plain, filled in the band colour.
				if (sections != null && sections[i / 2] != null)
				{
					indef = sections[i / 2].getDecoration();
				}

				drawDecoratedRect(gr, x1, y1, x2, y2, indef);

				ChartDataHolder holder = labelStyle;
			}

			// The region opened for active plots is closed after every band is drawn.
			if (plot.isActive()) plot.endRegion();
			return;
		}
	}

	/**
	 * The four int parameters are the x1, y1, x2 and y2 corners of the band.
	 */
	private void drawDecoratedRect(
			Graphics2D gr,
			int swidth,
			int sheight,
			int ewidth,
			int eheight,
			BandDecoration decoration)
	{
		ChartTheme bevelStyle = null;
		ChartTheme outlineStyle = null;
		BufferedImage image = null;

		if (decoration != null)
		{
			bevelStyle = decoration.getBevelStyle();
			outlineStyle = decoration.getOutlineStyle();
			image = decoration.getImage();
		}

		// images aligned to the outer edges stick out by half their width
		int leftShift = 0;
		int rightShift = 0;
		if (image != null)
		{
			int w2 = image.getWidth();
			// Alignments 4 and 5 widen the band by half the image width, for example 10 px for a
			// 20 px image, and store that shift for drawSideDecorations; nothing here resets the
			// stored value.
			switch (decoration.getAlignment())
			{
				case 4:
				{
					leftShift = -w2 / 2;
					leftImageShift = leftShift;
					break;
				}

				case 5:
				{
					rightShift = w2 / 2;
					rightImageShift = rightShift;
					break;
				}

				default:
				break;
			}
		}

		// Without a bevel the fill uses the outline's fill colour when there is one, otherwise the
		// caller's band colour, and the outline is drawn over it.
		if (bevelStyle == null)
		{
			if (outlineStyle != null) gr.setColor(outlineStyle.getBackgroundColor());

			gr.fillRect(swidth + leftShift, sheight, ewidth - (swidth + leftShift) + rightShift, eheight - sheight);

			if (outlineStyle != null) drawBoxOutline(gr, outlineStyle, swidth + leftShift, sheight, ewidth + rightShift, eheight);
		}
		else
		{
			// A bevel fills in its base colour and draws its own edges; any outline style is
			// ignored.
			gr.setColor(bevelStyle.getAxisColor());

			drawBevelBox(gr, bevelStyle, swidth + leftShift, sheight, ewidth + rightShift, eheight);
		}

		if (image != null)
		{
			int w2 = image.getWidth();
			int h2 = image.getHeight();

			int w = ewidth - swidth;
			int h = eheight - sheight;

			int sx = swidth;
			// Alignment 1 centres a narrower image, for example a 20 px image in 100 px starts 40
			// px in; 3 right-aligns; 4 and 5 centre the image on the left or right edge; any other
			// value left-aligns.
			switch (decoration.getAlignment())
			{
				case 1:
				{
					if (w2 < w) sx = swidth + (w - w2) / 2;
					break;
				}

				case 3:
				{
					sx = ewidth - w2;
					break;
				}

				case 4:
				{
					sx = swidth + leftShift;
					break;
				}

				case 5:
				{
					sx = ewidth - rightShift;
					break;
				}

				default:
				break;
			}

			int sy = sheight;
			// Taller images stay top-aligned; shorter ones are centred vertically.
			if (h2 < h) sy = sheight + (h - h2) / 2;

			gr.drawImage(image, null, sx, sy);
		}
	}

	private void drawPlotEdge(Graphics2D gr)
	{
		final int axisLength = layout.left - layout.rowCount - layout.gapSize;
		// Total plot height is the area heights plus a fontSize gap between neighbours; areas of
		// 100 and 80 with fontSize 10 give 190.
		int plotHeight = 0;
		for (int j = 0; j < layout.extras.size(); j++)
		{
			plotHeight += ((ChartOptions) layout.extras.elementAt(j)).minValue;
		}
		plotHeight += layout.fontSize * (layout.extras.size() - 1);

		gr.setStroke(gridStroke);
		gr.setColor(getAxisColor());

		int x1;
		int y1;
		int x2;
		int y2;

		ChartOptions firstLayout = (ChartOptions) layout.extras.elementAt(0);
		// Visible frame starts one pixel left of the plot fill and is span plus 2 wide; the hidden
		// case starts after the theme's tickCount and uses the plot height from axisLength.
		if (layout.visible)
		{
			x1 = layout.right - 1;
			y1 = layout.gapSize;
			y2 = layout.gapSize + plotHeight;
			x2 = x1 + (int) (firstLayout.span) + 2;
		}
		else
		{
			x1 = firstLayout.theme.tickCount + layout.right;
			y1 = layout.gapSize;
			y2 = layout.gapSize + axisLength;
			x2 = x1 + (int) (firstLayout.theme.padding);
		}

		// The edge frame is drawn only with a non-null axis colour that differs from the
		// background.
		if (getAxisColor() != null && getAxisColor() != getBackground())
		{
			if (plot.isActive()) plot.beginRegion("cb_plotedge");
			gr.drawLine(x1, y2, x1, y1);
			gr.drawLine(x1, y2, x2, y2);

			gr.drawLine(x2, y2, x2, y1);
			gr.drawLine(x1, y1, x2, y1);
			if (plot.isActive()) plot.endRegion();
		}

		// With tooltips enabled, the left and bottom edges are drawn again in axisLineColor inside
		// their own region.
		if (layout.tooltip.isEnabled())
		{
			if (plot.isActive()) plot.beginRegion("cb_axisline");
			gr.setColor(axisLineColor);
			gr.drawLine(x1, y2, x2, y2);
			gr.drawLine(x1, y2, x1, y1);
			if (plot.isActive()) plot.endRegion();
		}

		// The X-axis clip region starts columnWidth below the frame's bottom edge and spans the
		// full chart width for rowHeight.
		ChartUtil.writeText(
				plot,
				layout,
				"cb_XAxisClip",
				0,
				y2 + layout.columnWidth,
				layout.top,
				layout.rowHeight);
	}

    /*
     * Lays out and paints a time chart with one or more stacked panes onto a Graphics2D, optionally
     * routing every draw call through the plot recorder so named sections and time dimensions are
     * captured. renderChart is the only public entry and fixes the order: reset and validate,
     * compute layout and label positions, fit the value axis horizontally and then vertically, paint
     * background, borders and bands, then series data, outlines, titles, labels and markers. All steps
     * share the layout, axisData and bandPainter fields, so each later step reads sizes, offsets and
     * spans written by an earlier one. layout.visible selects the multi-pane path and
     * layout.extras element 0 always supplies the primary pane.
     */


    private boolean paintPaneAxes;


    /* Fits the value axis labels beside the note label and the last time label */
    private void prepareXAxis(Graphics2D g)
    {
        // A hidden value axis is handled by drawLabel instead.
        if (!axisData.layout.getSpec().isHidden())
        {
            switch (axisData.layout.getSpec().getKind())
            {
            // Kinds 3, 10 and 11 get a fixed offset of -1 and skip the width fitting below.
            case 3: // '\003'
            case 10: // '\n'
            case 11: // '\013'
                axisData.layout.setOffset(-1);
                return;

            // Kind 4 fits the axis into the row shared with the note label and the last time
            // label.
            case 4: // '\004'
                int lastLabelWidth;
                int span;
                int margin = 0;
                // margin becomes the x position where the note label ends, so the axis can start
                // right of it; with no note text margin stays 0.
                if (super.getNoteLabel().getText() != "")
                {
                    super.getNoteLabel().prepare(g);
                    int align = super.getNoteLabel().getAlignment();
                    // The width of one "#" is added as padding after the note label.
                    span = super.getNoteLabel().getTextWidth() + super.getNoteLabel().getFontMetrics().stringWidth("#");
                    switch (align)
                    {
                    case 0: // '\0'
                        margin = span;
                        break;

                    case 1: // '\001'
                    case 4: // '\004'
                        // Centred note: e.g. width 400, label 60 plus padding 8 gives span 68 and
                        // margin 200 + 34 = 234.
                        margin = layout.top / 2 + span / 2;
                        break;

                    case 2: // '\002'
                        margin = layout.top;
                        break;

                    case 3: // '\003'
                    default:
                        margin = 0;
                        break;
                    }
                }
                // Needs the layout set by initLabels earlier in renderChart.
                lastLabelWidth = bandPainter.getLastLabelExtent(getOriginOffset());
                int gap = margin;
                // With no time axis title, a last time label wider than the note margin takes over
                // as the reserved gap.
                if (axisMetrics.titleRange.getText() == "" && lastLabelWidth > margin)
                    gap = lastLabelWidth;
                // span is the width left for the axis after the reserved gap; e.g. 400 - 234 = 166
                // for the centred note above.
                span = layout.top - gap;
                int count = computeVisibleCount(span);
                axisData.layout.setSpan(count);
                axisData.layout.setAnchor(-1);
                // With nothing reserved the span set above stands and no offset is applied.
                if (gap > 0)
                {
                    int reqSize = axisData.layout.measureSize(g);
                    // offset is where the axis would start if centred in the full width.
                    int offset = layout.top / 2 - reqSize / 2;
                    if (super.getNoteLabel().getText() != "")
                    {
                        boolean flag = false;
                        // The axis is refitted when it does not fit in the leftover span, or when
                        // it needs more rows than the note label's step (one more if a last label
                        // exists) and twice its span still fits the width.
                        if (span <= reqSize)
                            flag = true;
                        int noteRows = super.getNoteLabel().getLineCount();
                        if (lastLabelWidth > 0)
                            noteRows++;
                        int rows = axisData.layout.countAt(count);
                        int v = axisData.layout.getSpan() << 1;
                        if (rows > noteRows && v < layout.top)
                            flag = true;
                        if (flag)
                        {
                            // Refit ignores the note and only avoids the last time label; the
                            // break leaves the switch so the margin check below is skipped.
                            count = computeVisibleCount(layout.top - lastLabelWidth);
                            axisData.layout.setSpan(count);
                            rows = axisData.layout.countAt(count);
                            reqSize = axisData.layout.measureSize(g);
                            offset = layout.top / 2 - reqSize / 2;
                            layout.labelRows = rows;
                            if (offset < lastLabelWidth)
                                axisData.layout.setOffset(lastLabelWidth / 2);
                            break;
                        }
                        // If the centred axis would overlap the note label, it is pushed right by
                        // half the margin.
                        if (offset < margin)
                            axisData.layout.setOffset(margin / 2);
                    } else
                    if (span < reqSize)
                    {
                        // Without a note label, an axis too wide for the span is refitted to the
                        // whole width with no offset.
                        count = computeVisibleCount(layout.top);
                        axisData.layout.setSpan(count);
                        axisData.layout.countAt(count);
                        axisData.layout.setOffset(0);
                    } else
                    if (axisMetrics.titleRange.getText() == "" && offset < lastLabelWidth)
                        axisData.layout.setOffset(lastLabelWidth / 2 - layout.right / 2);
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
        axisData.layout.measureSize(g);
        axisData.layout.getSpec().getKind();
        if (!axisData.layout.getSpec().isHidden())
        {
            axisData.layout.prepare();
            int kind = axisData.layout.getSpec().getKind();
            switch (kind)
            {
            case 3: // '\003'
            case 10: // '\n'
            case 11: // '\013'
            {
                // The axis may take only a ratio of the width right of the left margin; e.g. width
                // 500, left 40, spacing 10 and ratio 0.2 give 450 * 0.2 = 90 pixels.
                double available = layout.top - (layout.right + spacing);
                double size = axisData.layout.measureSize(g);
                // When the measured size exceeds the allowance and the axis cannot shrink to it,
                // its span is cleared.
                double alloc = available * axisData.layout.getSpec().getRatio();
                if (size > alloc && !axisData.layout.fits((int)alloc))
                    axisData.layout.clearSpan();
                break;
            }

            default:
                break;
            }
            // A compact axis keeps the horizontal result and skips the height fitting.
            if (!axisData.layout.isCompact())
            {
                switch (kind)
                {
                case 3: // '\003'
                {
                    double available = layout.top - (layout.right + spacing);
                    double size = axisData.layout.measureSize(g);
                    double alloc = available * axisData.layout.getSpec().getRatio();
                    // When the axis is wider than its allowance it never gets the vertical fit: a
                    // failed fit clears the span, a successful one leaves the width result.
                    if (size > alloc)
                    {
                        if (!axisData.layout.fits((int)alloc))
                        {
                            axisData.layout.clearSpan();
                            return;
                        }
                        break;
                    }
                    // baseline reserves the title height plus the title gap at the top; it stays 0
                    // with no title text.
                    int baseline = 0;
                    super.getTitleLabel().prepare(g);
                    if (super.getTitleLabel().getText() != "")
                    {
                        super.getTitleLabel().prepare(g);
                        baseline = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    // The axis gets the full height minus the title band and, if it fits, is
                    // anchored at half that band.
                    double height = layout.left - baseline;
                    axisData.layout.setHeight((int)Math.round(height));
                    if (axisData.layout.fitsVertically())
                    {
                        axisData.layout.setAnchor(baseline / 2);
                        return;
                    }
                    break;
                }

                case 4: // '\004'
                {
                    // Panes are laid out first when in multi-pane mode and isLogScale reports
                    // false.
                    if (layout.visible && !isLogScale())
                        layoutHeader(g, false);
                    int yAnchor = 0;
                    if (super.getTitleLabel().getText() != "")
                    {
                        super.getTitleLabel().prepare(g);
                        yAnchor = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    if (super.getSubtitleLabel().getText() != "")
                    {
                        super.getSubtitleLabel().prepare(g);
                        yAnchor += super.getSubtitleLabel().getHeight();
                    }
                    // Height left below title and subtitle and above the bottom margin, scaled by
                    // the spec; e.g. (400 - 40 - 30) * 0.5 = 165.
                    double height = (layout.left - layout.rowCount - yAnchor) * axisData.layout.getSpec().getScale();
                    axisData.layout.setHeight((int)Math.round(height));
                    axisData.layout.fitsVertically();
                    break;
                }

                case 10: // '\n'
                case 11: // '\013'
                {
                    // Same pane layout precondition as kind 4, but tested with isInverted.
                    if (layout.visible && !isInverted())
                        layoutHeader(g, false);
                    super.getTitleLabel().prepare(g);
                    int titley = 0;
                    if (super.getTitleLabel().getText() != "")
                    {
                        super.getTitleLabel().prepare(g);
                        titley = super.getTitleLabel().getHeight() + layout.titleGap;
                    }
                    // Like kind 4 but without the subtitle and without the spec scale.
                    double height = layout.left - layout.rowCount - titley;
                    axisData.layout.setHeight((int)Math.round(height));
                    axisData.layout.fitsVertically();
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
        // Runs only in single-pane mode; multi-pane layout is done through layoutHeader during the
        // vertical fit.
        if (!layout.visible)
        {
            ChartOptions chartData = (ChartOptions)layout.extras.elementAt(0);
            // The local chartData is the first series and hides the field of the same name.
            chartData.theme.dirty = 0;
            layoutMargins(g);
            layoutSeries();
            computeAvailableSpan(chartData);
        }
    }

    /* Positions the hidden value axis and paints it */
    private void drawLabel(Graphics2D g)
        throws ChartException
    {
        // The kind is read before the hidden check, but only a hidden axis uses it.
        int kind = axisData.layout.getSpec().getKind();
        if (axisData.layout.getSpec().isHidden())
        {
            axisData.layout.prepare();
            switch (kind)
            {
            case 3: // '\003'
                axisData.layout.setOffset(1);
                break;

            case 5: // '\005'
                axisData.layout.setOffset(1);
                break;

            case 6: // '\006'
                axisData.layout.setOffset(-1);
                break;

            case 8: // '\b'
                axisData.layout.setOffset(1);
                break;

            case 9: // '\t'
                axisData.layout.setOffset(-1);
                break;

            default:
                break;
            }
            // A hidden axis is sized from the field chartData's plot height times the spec scale.
            double alloc = chartData.minValue * axisData.layout.getSpec().getScale();
            axisData.layout.setHeight((int)Math.round(alloc));
            axisData.layout.fitsVertically();
        }
        // update runs for shown and hidden axes alike.
        axisData.layout.update(g);
    }

    // Fails when the layout holds no series
    private void checkFirstSeries(Graphics2D g)
    {
        layout.extras.elementAt(0);
    }

    /* Clears the gaps between the panes */
    private void clearPaneGaps(Graphics2D g)
    {
        if (layout.visible)
        {
            layout.extras.elementAt(0);
            // The gap above the first pane is not filled; each later pane clears a strip of
            // paneGap pixels ending at its own top.
            for (int index = 1; index < layout.extras.size(); index++)
            {
                ChartOptions opt = (ChartOptions)layout.extras.elementAt(index);
                g.setColor(super.getBackground());
                // e.g. top 20, offsetY 150 and paneGap 6 fill rows 164 to 169, one pixel wider
                // than the pane span.
                g.fillRect(0 + layout.right, layout.gapSize + opt.firstRow - layout.fontSize,
                        (int)opt.span + 1, layout.fontSize);
            }
        }
    }

    /* Draws the pane borders, one per pane or a single one */
    private void drawGridLines(Graphics2D g, boolean multiPane)
    {
        if (multiPane)
        {
            // first and last tell the renderer which pane is at the top and bottom of the stack.
            boolean first = true;
            boolean last = false;
            // When the foreground matches the background, even pane 0 is not treated as first.
            if (foregroundColor == getBackground())
                first = false;
            for (int index = 0; index < layout.extras.size(); index++)
            {
                if (index > 0)
                    first = false;
                if (index == layout.extras.size() - 1)
                    last = true;
                ChartOptions opt = (ChartOptions)layout.extras.elementAt(index);
                opt.topBorder.labelState.drawHorizontalGridLines(g, plot, layout.right, (int)opt.span, layout.gapSize + opt.firstRow, (int)opt.minValue, opt.topBorder.ticks.tickLabels, opt.topBorder.ticks.tickPositions, gridStroke, tickStroke, borderStroke, first, last);
            }

        } else
        {
            // Single-pane mode draws one border from the first series, using the layout top rather
            // than a pane offset.
            ChartOptions frame = (ChartOptions)layout.extras.elementAt(0);
            frame.topBorder.labelState.drawVerticalGridLines(g, plot, layout.gapSize, (int)frame.minValue, frame.topBorder.ticks.tickLabels, frame.topBorder.ticks.tickPositions, gridStroke, tickStroke);
        }
    }

    /* Resets the axis and the layout state */
    private void initAxis()
    {
        // Called at the start of every renderChart so title gap, label rows and the lock from the
        // previous paint do not carry over.
        axisData.layout.reset();
        layout.titleGap = 0;
        layout.labelRows = 0;
        layout.locked = false;
    }

    /* Passes the current layout to the band painter */
    private void initLabels()
    {
        // The first series supplies the baseline scale and plot size for the bands in every mode.
        bandPainter.setSeries(layout);
        bandPainter.setXPositions(pixelX);
        ChartOptions chartData = (ChartOptions)layout.extras.elementAt(0);
        bandPainter.setScale(chartData.baseline);
        bandPainter.setPlotWidth(chartData.maxValue, chartData.minValue);
        bandPainter.setFields(bandList);
        bandPainter.setCalendar(calendar);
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
    public final void renderChart(Graphics2D g)
        throws ChartException
    {
        String name = "drawBuffer()";
        // While the recorder is active, it is started on g.
        if (plot.isActive())
        {
            plot.begin(g);
        }
        // The axis reset and update run before the drawable check.
        initAxis();
        axisData.layout.update(g);
        checkDrawable(g, name);
        if (plot.isActive())
            plot.end();
        // The first series must carry at least one marker, otherwise the chart error is reported.
        ChartOptions opt = (ChartOptions)layout.extras.elementAt(0);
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
        applyStyles();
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
        layoutPanes(g);
        initLabels();
        layoutTimeAxis();
        prepareXAxis(g);
        prepareYAxis(g);
        drawSideDecorations(g);
        layoutTitlesAndNote(g);
        // layoutTitlesAndNote moves the margins, so the ticks, the point coordinates and the date
        // labels are worked out again for the final plot size.
        layoutPanes(g);
        initLabels();
        layoutTimeAxis();
        checkFirstSeries(g);
        // Sections bracket the drawing so the recorder can label each part; each begin is matched
        // by an endSection under the same condition.
        if (plot.isActive() && plot.hasSection())
            plot.beginSection("cb_chart");
        if (plot.isActive())
            plot.beginSection("cb_background");
        drawBackground(g, false);
        drawLabel(g);
        // Per-pane borders are drawn in multi-pane mode, a single border otherwise.
        drawGridLines(g, layout.visible);
        if (layout.visible && layout.timeAxisMode != 0)
            bandPainter.paint(g, plot, false, axisStyle, gridStroke, tickStroke, borderStroke);
        if (plot.isActive())
            plot.endSection();
        if (plot.isActive() && plot.hasSection())
            plot.endSection();
        // drawSeriesData returns a count that decides whether the hidden value axis is painted.
        paintHiddenAxis(g, drawSeriesData(g, oldRenderingHints));
        g.setStroke(gridStroke);
        if (plot.isActive())
            plot.beginSection("cb_frameoutline");
        paintMargins(g);
        if (bandPainter.axisStyle.isShown())
            drawTimeBands(g);
        drawPlotEdge(g);
        if (plot.isActive())
            plot.endSection();
        if (plot.isActive())
            plot.beginSection("cb_plotoutline");
        drawFrame(g);
        if (plot.isActive())
            plot.endSection();
        layoutLabels(g);
        // Pane gaps are cleared after outlines and grid lines, so those drawn into the gaps are
        // covered.
        clearPaneGaps(g);
        g.setColor(highlightColor);
        if (plot.isActive())
            plot.beginSection("cb_titles");
        drawTitle(g);
        if (plot.isActive())
            plot.endSection();
        // The first series supplies the baseline and plot width for the time axis.
        drawTimeAxisLabels(g, opt.baseline, (int)opt.maxValue);
        if (layout.visible)
            drawYAxis(g);
        else
            drawFirstPaneAxis(g);
        drawAxisTitles(g);
        measureBar(g, opt, true);
        paintValueLabel(g);
        // The loop stops at index 1, so only the first pane's value axis is painted, and only if
        // it is neither flat nor compact.
        if (paintPaneAxes)
        {
            for (int index = 0; index < layout.extras.size(); index++)
            {
                ChartOptions chartData = (ChartOptions)layout.extras.elementAt(index);
                if (index > 0)
                    break;
                if (!chartData.layout.getSpec().isFlat() && !chartData.layout.isCompact())
                    chartData.layout.paint(g, plot, false);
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
    private void drawTimeAxisLabels(Graphics2D g, double scale, int offset)
    {
        if (!bandPainter.labelOptions.isEnabled())
            return;
        if (layout.visible)
        {
            if (plot.isActive())
                plot.beginSection("cb_xaxis");
            if (layout.timeAxisMode != 0)
                bandPainter.paint(g, plot, true, axisStyle, gridStroke, tickStroke, borderStroke);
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
            int width = layout.top - 1;
            int height = layout.left - 1;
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
        if (axisMetrics.titleRange.getText() != "")
        {
            int textWidth = axisMetrics.titleMetrics.stringWidth(axisMetrics.titleRange.getText());
            int textOffset = 0;
            if (!axisData.layout.getSpec().isHidden())
            {
                switch (axisData.layout.getSpec().getKind())
                {
                case 3: // '\003'
                case 10: // '\n'
                case 11: // '\013'
                    textOffset = axisData.layout.measureSize(g);
                    break;

                default:
                    break;
                }
            }
            // Baseline lies below the plot bottom by the title gap plus the font height.
            int heightTotal = layout.left - layout.rowCount + axisMetrics.gap + axisMetrics.titleMetrics.getHeight();
            // e.g. width 600, left 50, axis 40 and text 100 give 50 + (600 - 50 - 40 - 100) / 2 =
            // 255.
            int widthOffset = layout.right + (layout.top - layout.right - textOffset - textWidth) / 2;
            g.setColor(axisMetrics.titleRange.getTextColor());
            g.setFont(axisMetrics.titleRange.getFont());
            g.drawString(axisMetrics.titleRange.getText(), widthOffset, heightTotal);
        }
        // The value axis title is drawn rotated a quarter turn counter-clockwise, reading upwards.
        if (axisMetrics.labelRange.getText() != "")
        {
            int textWidth = axisMetrics.labelMetrics.stringWidth(axisMetrics.labelRange.getText());
            int plotHeight = layout.left - layout.rowCount - layout.gapSize;
            int textMargin;
            // textMargin is the y where the upward text starts; e.g. height 400, bottom 40, top 30
            // give plot height 330, and text 130 starts at 400 - 40 - 100 = 260, centred on the
            // plot middle at 195.
            if (textWidth < plotHeight)
            {
                textMargin = layout.left - layout.rowCount - (plotHeight - textWidth) / 2;
            } else
            if (textWidth < layout.left)
            {
                textMargin = layout.left - (layout.left - textWidth) / 2;
            } else
            {
                textMargin = layout.left;
            }
            int offset = axisMetrics.labelMetrics.getHeight();
            AffineTransform at = g.getTransform();
            // Rotates about the text's own start point, so the x offset of one font height keeps
            // the glyphs inside the left edge.
            g.transform(AffineTransform.getRotateInstance(-Math.PI / 2, offset, textMargin));
            RenderingHints rh = g.getRenderingHints();
            g.setRenderingHints(renderingHints);
            g.setColor(axisMetrics.labelRange.getTextColor());
            g.setFont(axisMetrics.labelRange.getFont());
            g.drawString(axisMetrics.labelRange.getText(), offset, textMargin);
            // Hints and transform are restored so later drawing is not rotated.
            g.setRenderingHints(rh);
            g.setTransform(at);
        }
    }

    private void drawTitle(Graphics2D g)
    {
        super.getTitleLabel().paint(g);
        super.getSubtitleLabel().paint(g);
        super.getNoteLabel().paint(g);
    }

    /**
     * count is the value returned by drawSeriesData in renderChart.
     */
    private void paintHiddenAxis(Graphics2D g, int count)
    {
        // A hidden axis is painted only when count is 2 or more or the spec is labelled, and only
        // if it is neither flat nor compact.
        if (axisData.layout.getSpec().isHidden() && (count >= 2 || axisData.layout.getSpec().isLabelled()) && !axisData.layout.getSpec().isFlat() && !axisData.layout.isCompact())
            axisData.layout.paint(g, plot, false);
    }

    /*
     * Paints a chart into an offscreen image and copies it to the component, with all drawing helpers
     * reading the shared layout and its list of panes in layout.extras. computePixels turns data
     * values into x pixel positions, stored both rounded and unrounded, using the origin from
     * getOriginOffset and the factor from getScale. drawSeriesData then walks each pane's series and picks
     * a drawing routine from each series' line type. A series that starts at an offset is drawn from
     * coordinates copied into barOffsets and offsetScaledValues. initFontMetrics caches font metrics once,
     * and computeTimeLabels chooses which date fields label the axis and the step of each.
     */


    private boolean reapplyAxisStyle;


    /**
     * Set to true by updateLayoutFlags; nothing in the shown code sets it back to false.
     */
    private boolean toggleLabels;


    private ChartStyle seriesLabelStyle = new ChartStyle(this);

    /**
     * Painted once for each series whose lastVisible is not -1.
     */
    private Label valueLabel = new Label(this);


    /**
     * Renders the data series of every pane.
     *
     * @return the largest number of series found in one pane
     */
    private int drawSeriesData(Graphics2D g, RenderingHints hints) {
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
                        this.offsetScaledValues[j] = this.scaledValues[j + index];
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
                                    this.drawSeriesLine(g, pane, this.barOffsets, this.offsetScaledValues, series, areaClusterIndex);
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
                                if (series.mode == 1) {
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
                    for (int j = 0; j < series.count; j++) {
                        this.barOffsets[j] = this.pixelX[j + index];
                        this.offsetScaledValues[j] = this.scaledValues[j + index];
                    }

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
                                        this.drawSeriesLine(g, pane, this.barOffsets, this.offsetScaledValues, series, areaClusterIndex);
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

            if (pane.topBorder.formatting.format.getSide() == 2 ||
                pane.topBorder.formatting.format.getSide() == 0)
                pane.topBorder.formatting.drawAxis(g, this.plot, this.layout, this.axisMetrics, 0,
                    pane.topBorder.ticks.tickLabels, pane.topBorder.ticks.tickPositions, ymin);

            if (pane.topBorder.formatting.format.getSide() == 2 ||
                pane.topBorder.formatting.format.getSide() == 1)
                pane.topBorder.formatting.drawAxis(g, this.plot, this.layout, this.axisMetrics, 0,
                    pane.topBorder.ticks.tickLabels, pane.topBorder.ticks.tickPositions, ymax);

            // Only filled panes have their bottom border drawn, matching the panes whose bottom
            // metrics initFontMetrics caches.
            if (pane.filled) {
                if (pane.bottomBorder.formatting.format.getSide() == 2 ||
                    pane.bottomBorder.formatting.format.getSide() == 0)
                    pane.bottomBorder.formatting.drawAxis(g, this.plot, this.layout, this.axisMetrics, 0,
                        pane.bottomBorder.ticks.tickLabels, pane.bottomBorder.ticks.tickPositions, ymin);

                if (pane.bottomBorder.formatting.format.getSide() == 2 ||
                    pane.bottomBorder.formatting.format.getSide() == 1)
                    pane.bottomBorder.formatting.drawAxis(g, this.plot, this.layout, this.axisMetrics, 0,
                        pane.bottomBorder.ticks.tickLabels, pane.bottomBorder.ticks.tickPositions, ymax);
            }
        }

        if (this.plot.isEnabled())
            this.plot.endSection();
    }

    /**
     * Draws the axis labels of the first pane.
     */
    private void drawFirstPaneAxis(Graphics2D g) {
        // Uses the same section name as drawYAxis.
        if (this.plot.isEnabled())
            this.plot.beginSection("cb_yaxis");

        // Only the first pane is labelled; an empty pane list makes elementAt throw.
        ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(0);

        pane.topBorder.formatting.drawLabels(g, this.layout, this.computeBaseline(pane),
            pane.topBorder.ticks.tickValues, pane.topBorder.ticks.tickLabels, pane.topBorder.ticks.tickPositions);

        // Colors are compared with ==, so only the same instance matches. foregroundColor starts
        // as Color.black, so by default the background is always drawn.
        if ((this.foregroundColor == Color.black) || (pane.topBorder.labelState.gridStyle.getColor() == this.foregroundColor))
            this.drawBackground(g, true);

        if (this.plot.isEnabled())
            this.plot.endSection();
    }

    /**
     * Paints the value label once for every series that has a last visible point.
     */
    private void paintValueLabel(Graphics2D g) {
        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);

                // The series only decides whether the call is made and is not passed, so the
                // label is painted once per series with a visible last point.
                if (series.lastVisible != -1)
                    this.valueLabel.paint(g);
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
        if (this.axisData.layout.getSpec().isHidden())
            return;

        if (this.axisData.layout.getSpec().isLabelled())
            return;

        int count = 0;

        for (int p = 0; p < this.layout.extras.size(); p++) {
            this.chartData = (ChartOptions) this.layout.extras.elementAt(p);

            count += this.chartData.markers.size();
        }

        // For example, two panes with one series each give a count of 2, which sets the flag even
        // if the axis is not drawable.
        if ((count > 1) || this.axisData.layout.getSpec().isLabelled())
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
    private void applyStyles() {
        if (this.reapplyLabelSource)
            this.setLabelSource(this.labelSource);

        if (this.reapplyAxisStyle)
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
            this.renderChart(g);
        } catch (ChartException e) {
            System.out.println(e.getMessage());
        }
        g.dispose();

        graphics.drawImage(this.offscreenImage, 0, 0, this);
    }

    private static int tickStep(double stepWidth, int labelWidth) {
        // The int cast truncates, so the result is one more than the whole quotient. For example,
        // 40 / 12.5 = 3.2 gives 4, but 40 / 10 = 4.0 gives 5, one more than Math.ceil would.
        return (int) (labelWidth / stepWidth) + 1;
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
            if ((this.bandPainter.labelOptions.showDayRow() || this.bandPainter.labelOptions.dayInLine()) && session.style == 4) {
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
                        session.loadNames();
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
        // Metrics are cached once; nothing in this class clears metricsCached, so font changes after the
        // first call are not picked up here.
        if (this.metricsCached)
            return;

        for (int p = 0; p < this.layout.extras.size(); p++) {
            ChartOptions pane = (ChartOptions) this.layout.extras.elementAt(p);

            pane.topBorder.formatting.axisMetrics = g.getFontMetrics(pane.topBorder.formatting.format.getFont());

            if (pane.filled)
                pane.bottomBorder.formatting.axisMetrics = g.getFontMetrics(pane.bottomBorder.formatting.format.getFont());

            for (int k = 0; k < pane.markers.size(); k++) {
                DataSeries series;

                series = (DataSeries) pane.markers.elementAt(k);
                series.metrics = g.getFontMetrics(series.font);
            }

            for (int k = 0; k < pane.bars.size(); k++) {
                LineSegment segment;

                segment = (LineSegment) pane.bars.elementAt(k);

                // Segments without a style have no metrics cached.
                if (segment.getLabel() != null)
                    segment.getLabel().metrics = g.getFontMetrics(segment.getLabel().getFont());
            }
        }

        // Initialize the metrics of the text drawn into the widget.

        this.bandPainter.metrics = g.getFontMetrics(this.bandPainter.labelOptions.getFont());
        this.seriesLabelStyle.metrics = g.getFontMetrics(this.seriesLabelStyle.style.getFont());

        this.axisMetrics.titleMetrics = g.getFontMetrics(this.axisMetrics.titleRange.getFont());
        this.axisMetrics.labelMetrics = g.getFontMetrics(this.axisMetrics.labelRange.getFont());

        this.metricsCached = true;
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
        // Called before drawSeriesData, which reads pixelX and scaledValues. Both arrays must hold at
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


    /*
     * Maps chart data to pixel positions for a panel that draws bands, then draws series as polylines,
     * markers and filled areas. The layout methods fill the shared arrays pixelX, scaledValues and
     * labelStyle.counts from layout and the first ChartOptions in layout.extras.
     * computePointCoordinates and convertValues write the pixel coordinates that the drawing methods
     * later read from each DataSeries, so they must run before drawSeriesLine or fillSeriesArea. The
     * static helpers build polygon outlines for filled and stacked areas, closing them at a baseline
     * pixel and dropping NaN values down to that baseline.
     */


	/**
	 * drawSeriesLine passes twice this value to drawMarkers.
	 */
	private int strokeWidth;


	/**
	 * Each column's x is fractionAt(date) times options.maxValue plus the origin offset: a
	 * position of 0.25 with maxValue 400 and origin 50 gives 150.0, stored as 150 in pixelX and
	 * 150.0 in scaledValues.
	 */
	private void updatePixelCoords() {
		final ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);
		final double originOffset = getOriginOffset();

		for (int i = 0; i < layout.width; ++i) {
			final double scaled = dataSource.fractionAt(layout.dates[i]);
			final double scaled2 = scaled * options.maxValue;
			final double position = scaled2 + originOffset;
			final int pixel = (int) Math.round(position);

			this.pixelX[i] = pixel;
			this.scaledValues[i] = position;
		}
	}

	/**
	 * The extra options.offset is added only when the layout has labels; applyOffsetFraction is
	 * what sets that offset.
	 */
	private double getStartOffset() {
		double start;

		final ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);

		if (layout.hasLabels()) {
			start = layout.right + options.offset;
		} else {
			start = layout.right;
		}
		return start;
	}

	/**
	 * Writes one x pixel per Double in values into labelStyle.counts, as value * maxValue +
	 * start; a null vector leaves the positions unchanged, and the positions array must be at
	 * least values.size() long.
	 */
	private void layoutValuePoints(final Vector values) {
		if (values == null) {
			return;
		}

		final ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);
		double startOffset = getStartOffset();
		double maxValue = options.maxValue;

		// A reversed, visible layout moves every point half a bar right and shrinks the usable
		// width by one bar: with maxValue 400 and a bar width of 20 the width becomes 380, so
		// value 1.0 lands 390 pixels past the start and stays inside the 400-pixel span.
		if (layout.isReversed() && !layout.isHidden()) {
			startOffset += halfBarWidth(options);
			this.gapPixels = (int) Math.round(barWidth(options));
			maxValue -= this.gapPixels;
		}

		for (int i = 0; i < values.size(); ++i) {
			final double value = ((Double) values.elementAt(i)).doubleValue();
			final double scaledValue = value * maxValue;
			final double position = scaledValue + startOffset;
			final int pixel = (int) Math.round(position);

			this.labelStyle.counts[i] = pixel;
		}

		// This second pass overwrites the positions written above; even indices move half a bar
		// right and odd indices half a bar left of the same centre.
		if (layout.isReversed() && options.reversed) {
			DataSeries firstSeries = (DataSeries) options.markers.elementAt(0);

			// points alternate between both sides of the bar centre
			for (int i = 0; i < values.size(); ++i) {
				final double value = ((Double) values.elementAt(i)).doubleValue();
				final double scaledValue = value * maxValue;
				final double center = scaledValue + startOffset;
				double position;

				if (i % 2 == 0) {
					position = center + halfBarWidth(options);
				}else{
					position = center - halfBarWidth(options);
				}

				final int pixel = (int) Math.round(position);
				this.labelStyle.counts[i] = pixel;
			}

			// Pinned end points replace the alternating values: the first goes to layout.right and
			// the last to layout.right + span. The last-point check uses the index of the last
			// date, but the write goes to the last value.
			if (values.size() > 0) {
				if(firstSeries.startsWithNaN()) {
					final double position = layout.right;
					final int pixel = (int) Math.round(position);
					this.labelStyle.counts[0] = pixel;
				}

				if(firstSeries.endsAt(layout.dates.length - 1)) {
					final double position = layout.right + options.span;
					final int pixel = (int) Math.round(position);
					this.labelStyle.counts[values.size() - 1] = pixel;
				}
			}
		}
	}

	/**
	 * Keeps fraction of the current maxValue for data and turns the rest into a gap: with fraction
	 * 0.8 and maxValue 500 the gap is 100, spacing becomes 100, maxValue becomes span - 100 and
	 * offset becomes 50. Each call reads the maxValue left by the one before, and gap / 2 is
	 * integer division, so a gap of 101 gives 50.
	 */
	private void applyOffsetFraction(double fraction) {
		if (!layout.hasLabels()) {
			return;
		}

		ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);
		double offset = (1.0 - fraction) * options.maxValue;

		layout.spacing = (int) Math.round(offset);

		int gap = (int) Math.round(offset);

		options.maxValue = options.span - gap;
		options.offset = gap / 2;
	}

	private void computeSeriesLayout(DataSeries series) {
		int length = ((Object[]) null).length;
		ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);

		int rightEdge = layout.right, sb = layout.bottom;
		int offset = (int) (layout.right + options.offset);
		double maxValue = options.maxValue;

		for (int i = 0; i < length; ++i) {
			((int[]) null)[i] = offset + (int) Math.round(((double[]) null)[i]
					* maxValue);
			((double[]) null)[i] = offset + ((double[]) null)[i] * maxValue;
		}
	}

	/**
	 * Measures upward from layout.right + theme.height by value times the top border's range
	 * minimum: right 10, height 200, value 2 and minimum 5 give 200.
	 */
	private double valueToPixel(double value) {
		AxisOptions layout = this.layout;

		double offset = this.layout.right
				+ chartData.theme.height;
		double position = offset - value
				* chartData.topBorder.range.lowerBound;

		return position;
	}

	/**
	 * Fills series.weights and ranks, which must be as long as series.values.
	 * In a visible layout the pixel is (value - v) * ratio + baseline, so v equal to value sits on
	 * the baseline and smaller values sit further down. For example, value 100, v 60, minValue 200
	 * and divisor 100 give a ratio of 2 and 80 pixels past the baseline. On a log scale both value
	 * and v go through log10Signed first. In a hidden layout v is scaled directly from a baseline
	 * taken from valueToPixel.
	 */
	private void computePointCoordinates(ChartOptions options,
			DataSeries series, double divisor, double value) {
		double baseline;
		double ratio;

		if (layout.visible) {
			if (AbstractBandPlot.isInverted(options)) {
				value = ChartUtil.log10Signed(value);
			}

			baseline = layout.gapSize + options.firstRow;
			ratio = options.minValue / divisor;
		} else {
			ratio = options.theme.totalHeight / divisor;
			baseline = valueToPixel(ratio);
		}

		// Types 0 to 5 share the single-value mapping; type 6 and types above 9 leave the
		// coordinates unchanged.
		switch (series.lineWidth) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5: {

				double delta;
				double pixelOffset;
				int count = series.values.length;

				for (int i = 0; i < count; ++i) {
					if (layout.visible) {
						delta = value - series.values[i];

						if (AbstractBandPlot.isInverted(options)) {
							double logVal = ChartUtil.log10Signed(series.values[i]);
							delta = value - logVal;
						}
					} else {
						delta = series.values[i];
					}

					double scaled = delta * ratio;

					pixelOffset = scaled + baseline;

					series.weights[i] = pixelOffset;
					series.ranks[i] = (int) Math.round(pixelOffset);
				}
				break;
			}

			case 7: {
				int len = ((Object[]) null).length;
				for (int i = 0; i < len; ++i) {
					double highDelta, lowDelta, closeDelta;

					if (AbstractBandPlot.isInverted(options)) {
						highDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						highDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(highDelta * ratio + baseline);

					if (AbstractBandPlot.isInverted(options)) {
						lowDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						lowDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(lowDelta * ratio + baseline);

					if (AbstractBandPlot.isInverted(options)) {
						closeDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						closeDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(closeDelta * ratio + baseline);
				}
				break;
			}

			case 8:
			case 9: {
				int len = ((Object[]) null).length;
				for (int i = 0; i < len; ++i) {
					double highDelta, lowDelta, openDelta, closeDelta;

					if (AbstractBandPlot.isInverted(options)) {
						highDelta = ChartUtil.log10Signed(value)
								- ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						highDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(highDelta * ratio + baseline);

					if (AbstractBandPlot.isInverted(options)) {
						lowDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						lowDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(lowDelta * ratio + baseline);

					if (AbstractBandPlot.isInverted(options)) {
						openDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						openDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(openDelta * ratio + baseline);

					if (AbstractBandPlot.isInverted(options)) {
						closeDelta = value - ChartUtil.log10Signed(((double[]) null)[i]);
					} else {
						closeDelta = value - ((double[]) null)[i];
					}
					((int[]) null)[i] = (int) Math.round(closeDelta * ratio + baseline);
				}
				break;
			}

			default:
				break;
		}
	}

	/**
	 * True exactly when the top border's scale reports a log scale; every mapping in this class
	 * uses that answer to decide whether values pass through log10Signed.
	 */
	private static boolean isInverted(ChartOptions options) {
		if (options.topBorder.formatting.format.isLogScale()) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the first len Doubles in values, in place, with their pixel positions. In
	 * horizontal mode the position is measured down from the axis maximum: maximum 50, value 30,
	 * minValue 300 and divisor 100 give a scale of 3 and 60 pixels past the baseline. Otherwise
	 * the value itself, or its log, is scaled from the valueToPixel baseline.
	 */
	private void convertValues(final ChartOptions options,
			final boolean horizontal, final Vector values, final int len,
			final AxisMapping axisMapping) {
		final double divisor = axisMapping.range
				.span(AbstractBandPlot.isInverted(options));

		double scale, baseline;

		if (horizontal) {
			baseline = layout.gapSize + options.firstRow;
			scale = options.minValue / divisor;
		} else {
			double width = options.theme.totalHeight;

			scale = width / divisor;
			baseline = valueToPixel(scale);
		}

		if (horizontal) {
			for (int i = 0; i < len; ++i) {
				double value = ((Double) values.elementAt(i))
						.doubleValue();
				double position;

				if (AbstractBandPlot.isInverted(options)) {
					final double max = axisMapping.range.upperBound;
					final double min = ChartUtil.log10Signed(value);
					final double span = ChartUtil.log10Signed(max) - min;

					position = span;
				} else {
					position = axisMapping.range.upperBound - value;
				}

				final double pointPosition = position * scale + baseline;

				values.setElementAt(new Double(pointPosition), i);
			}
		} else {
			for (int i = 0; i < len; ++i) {
				double value = ((Double) values.elementAt(i))
						.doubleValue();
				double position;

				if (AbstractBandPlot.isInverted(options)) {
					position = ChartUtil.log10Signed(value);
				} else {
					position = value;
				}

				final double pointPosition = position * scale + baseline;

				values.setElementAt(new Double(pointPosition), i);
			}
		}

	}

	/**
	 * Uses the same mapping as the horizontal branch of convertValues, but for one value, with the
	 * choice made by layout.visible and the range taken from the top border, and returns the pixel
	 * rounded to an int; fillSeriesArea passes the range minimum to get its area baseline.
	 */
	private int toPixelCoordinate(final ChartOptions options,
			double value) {
		final double divisor = options.topBorder.range
				.span(AbstractBandPlot.isInverted(options));
		double scale, baseline;

		if (layout.visible) {
			final double width = options.minValue;
			baseline = layout.gapSize + options.firstRow;

			scale = width / divisor;
		} else {
			final double width = options.maxValue;

			final int themeHeight = options.theme.height;
			final int dataHeight = options.theme.dataHeight;
			final int overlayHeight = options.theme.overlayHeight;
			final int gapHeight = options.theme.gapHeight;
			final double totalHeight = options.theme.totalHeight;

			scale = totalHeight / divisor;
			baseline = valueToPixel(scale);
		}

		if (layout.visible) {
			if (AbstractBandPlot.isInverted(options)) {
				final double max = options.topBorder.range.upperBound;
				final double min = ChartUtil.log10Signed(value);

				final double span = ChartUtil.log10Signed(max) - min;

				value = span;
			} else {
				value = options.topBorder.range.upperBound - value;
			}
		}

		final double position = value * scale + baseline;
		final int point = (int) Math.round(position);

		return point;
	}

	/**
	 * Draws one series in a fixed order: the line, then per-point markers, then the first-visible
	 * highlight, then drawMarkers, then the label at lastVisible. It ends by restoring gridStroke
	 * so the next drawing starts from that stroke.
	 */
	private void drawSeriesLine(Graphics2D g, ChartOptions options,
			int[] intLocations, double[] doubleLocations, DataSeries series,
			int seriesIndex) {

		AxisOptions layout = this.layout;

		if (series.empty) {
			return;
		}

		final int count = series.count;

		final BasicStroke stroke = series.stroke;
		int style = series.style;
		final double scale = series.scale;
		final int firstVisible = series.firstVisible;
		final int lastVisible = series.lastVisible;

		g.setStroke(stroke);

		int[] xPoints;
		double[] xPrecise;

		// In a drawable, visible layout new arrays shift every x by half a bar, so the caller's
		// arrays stay unchanged: maxValue 400 over baseline 20 gives a 20-pixel bar and a shift of
		// 10. Otherwise the caller's arrays are used directly.
		if (this.layout.isDrawable() && !this.layout.isHidden()) {
			xPoints = new int[count];
			xPrecise = new double[count];
			int offset;
			Double barWidthObj = options.maxValue / options.baseline;
			offset = (int) Math.round(barWidthObj.doubleValue() / 2.0);
			double doubleOffset = barWidthObj / 2.0;

			for (int k = 0; k < count; k++) {
				xPoints[k] = intLocations[k] + offset;
				xPrecise[k] = doubleLocations[k] + doubleOffset;
			}
		} else {
			xPoints = intLocations;
			xPrecise = doubleLocations;
		}

		// Type 0 draws no connecting line, only the markers below.
		if (series.lineWidth != 0) {
			plot.isActive();

			// A series containing NaN is drawn as separate runs, so a gap appears wherever a value
			// is missing.
			if (series.hasNaN) {
				AbstractBandPlot.drawDefinedSegments(g, xPoints, series);
			} else {
				// When the plot is active and supports it, the unrounded x and y arrays go to the
				// graphics object as rendering hints before the rounded polyline is drawn.
				if (plot.isActive() && plot.supportsHints()) {
					RenderingHints roughHints = g.getRenderingHints();

					roughHints.put(RenderHintKeys.PRECISE_X, xPrecise);
					g.setRenderingHints(roughHints);

					RenderingHints subpixelHints = g.getRenderingHints();

					subpixelHints.put(RenderHintKeys.PRECISE_Y,
							series.weights);

					g.setRenderingHints(subpixelHints);
				}

				g.drawPolyline(xPoints, series.ranks, count);
			}
		}

		// A non-zero style puts a marker on every point in the series' shadow colour, using the
		// marker renderer's stroke for that style.
		if (style != 0) {
			g.setStroke(this.markerRenderer.getStroke(style));
			g.setColor(series.shadowColor);
			for (int i = 0; i < count; ++i) {
				this.markerRenderer.drawMarker(g, style, scale,
						xPoints[i], series.ranks[i]);
			}
		}

		// The point at firstVisible gets a marker in the series style, or style 1 when the series
		// has none.
		if (firstVisible != -1) {
			int markerStyle = 1;

			if (style != 0) {
				markerStyle = style;
			}

			for (int i = 0; i < count; ++i) {
				if (firstVisible == i) {
					final Color color = null;

					g.setColor(color);
					this.markerRenderer.drawMarker(g, markerStyle, scale,
							xPoints[i], series.ranks[i]);
				}
			}
		}

		AxisOptions layout1 = this.layout;
		if (plot.isActive()) {
			this.drawMarkers(g, count, xPoints, series.ranks, strokeWidth * 2, null);
		}

		// The label is drawn at the x of lastVisible, and -1 turns it off.
		if (lastVisible != -1) {
			g.setStroke(gridStroke);
			this.drawBarLabel(g, lastVisible, series,
					xPoints[lastVisible], 0);
		}

		g.setStroke(gridStroke);
	}

	/**
	 * Splits the series at NaN values and draws each run of at least two defined points. For
	 * values [NaN, 1, 2, NaN, 3, 4, 5] the leading NaN is skipped, the NaN at index 3 closes the
	 * run 1..2, and the last index closes the run 4..6. A lone defined point between NaNs has
	 * length 1 and is not drawn.
	 */
	private static void drawDefinedSegments(Graphics2D g, int[] x, DataSeries series) {
		int numSegments = 0;
		int count = series.values.length;

		for (int j = 0; j < count; j++) {
			if (!Double.isNaN(series.values[j]))
				break;

			numSegments++;
		}

		int startIdx = numSegments;
		for (; numSegments < count; numSegments++) {
			boolean isNaN = Double.isNaN(series.values[numSegments]);

			// A run ends at a NaN, which is left out of the run, or at the last index, which is
			// kept in it.
			if (isNaN || numSegments == count - 1) {
				int length = numSegments + 1 - startIdx;

				// the NaN point itself is not part of the segment
				if (isNaN) {
					length--;
				}

				if (length >= 2) {
					int[] segmentX;
					int[] segmentY;
					int offset = startIdx;
					segmentY = new int[length];
					segmentX = new int[length];
					System.arraycopy(series.ranks, offset, segmentY, 0, length);
					System.arraycopy(x, offset, segmentX, 0, length);

					g.drawPolyline(segmentX, segmentY, length);
				}

				// Moves the run start past any NaNs that follow the one that closed the run.
				startIdx = numSegments + 1;
				for (int j = numSegments + 1; j < count; j++) {
					if (!Double.isNaN(series.values[j]))
						break;

					startIdx++;
					numSegments++;
				}
			}
		}
	}

	/**
	 * Fills the area between the series and the pixel of the axis range minimum. The polygon
	 * starts at the baseline under the first x, runs through the points and ends at the baseline
	 * one pixel right of the last x. With three defined points it has five corners, plus one
	 * baseline corner for each edge of a NaN run.
	 */
	private void fillSeriesArea(Graphics2D g, ChartOptions options,
			DataSeries series, int[] x, int[] y, int len, float alpha) {
		AxisOptions layout = this.layout;
		int[] xAugmented;
		int[] yAugmented;

		if (series.empty) {
			return;
		}

		if (len <= 0) {
			return;
		}

		int centralNanCount = 0;
		if (series.hasNaN) {
			int[] tempCounts;
			tempCounts = new int[1];

			tempCounts[0] = 0;
			centralNanCount = series.computeNaNRuns(false, tempCounts);
			final int endNanCount = series.computeNaNRuns(true, tempCounts);
		}

		// Room for the data points, the two closing corners and the baseline corners that
		// buildAreaPoints inserts around NaN runs, as counted by computeNaNRuns(false, ...).
		xAugmented = new int[len + 2 + centralNanCount];
		yAugmented = new int[len + 2 + centralNanCount];

		int offset = 0;

		if (this.layout.isDrawable() && !this.layout.isHidden()) {
			Double barWidthObj = options.maxValue / options.baseline;
			offset = (int) Math.round(barWidthObj.doubleValue() / 2.0);
		}

		xAugmented[0] = x[0] + offset;
		xAugmented[len + centralNanCount + 1] = x[len - 1] + offset + 1;

		int baseline = toPixelCoordinate(options, options.topBorder.range.lowerBound);

		yAugmented[0] = baseline;
		yAugmented[len + centralNanCount + 1] = baseline;

		if (this.layout.isDrawable() && !this.layout.isHidden()) {
			if (!series.hasNaN) {
				for (int i = 0; i < len; ++i) {
					xAugmented[i + 1] = x[i] + offset;
					yAugmented[i + 1] = y[i];
				}
			} else {
				buildAreaPoints(series, xAugmented, yAugmented, x, y, len, baseline, offset);
			}
		} else {
			if (!series.hasNaN) {
				for (int i = 0; i < len; ++i) {
					xAugmented[i + 1] = x[i];
					yAugmented[i + 1] = y[i];
				}
			} else {
				buildAreaPoints(series, xAugmented, yAugmented, x, y, len, baseline, 0);
			}
			// Moves the last data point one pixel right, to the same x as the closing corner, so
			// the area ends with a vertical edge.
			xAugmented[len + centralNanCount]++;
		}

		Composite original = null;
		// The composite is replaced only for partial transparency and is put back after the fill,
		// so later drawing is not faded.
		if (alpha < 1.0f) {
			original = g.getComposite();

			final AlphaComposite spriteComposite = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, alpha);

			g.setComposite(spriteComposite);
		}

		plot.isActive();
		g.fillPolygon(xAugmented, yAugmented, xAugmented.length);

		AxisOptions layout1 = this.layout;
		if (alpha < 1.0f) {
			g.setComposite(original);
		}
	}

	/**
	 * Writes the area points from index 1 onward. NaN values sit on the baseline, and a baseline
	 * corner is added where a NaN run starts or ends. For [1, NaN, 2] it writes (x0, y0), (x0,
	 * base), (x1, base), (x2, base) and (x2, y2). x[i - 1] is never read at i = 0, because a NaN
	 * first value starts with inNanRun set. The number of corners added must not exceed the count
	 * the caller used to size the arrays.
	 */
	private static void buildAreaPoints(DataSeries series, int[] xAugmented, int[] yAugmented,
			int[] x, int[] y, int len, int baseline, int offset) {
		int vLen = series.values.length;

		if (vLen <= 0) {
			return;
		}

		// 1 while the previous value was NaN
		int inNanRun = 0;

		if (Double.isNaN(series.values[0])) {
			inNanRun = 1;
		}

		// number of baseline points inserted so far
		int centralNanOffset = 0;

		for (int i = 0; i < len; ++i) {
			if (inNanRun != 0 && !Double.isNaN(series.values[i])) {
				xAugmented[i + 1 + centralNanOffset] = x[i] + offset;
				yAugmented[i + 1 + centralNanOffset] = baseline;
				centralNanOffset++;
			} else if (inNanRun == 0 && Double.isNaN(series.values[i])) {
				xAugmented[i + 1 + centralNanOffset] = x[i - 1] + offset;
				yAugmented[i + 1 + centralNanOffset] = baseline;
				centralNanOffset++;
			}
			xAugmented[i + 1 + centralNanOffset] = x[i] + offset;
			yAugmented[i + 1 + centralNanOffset] = y[i];
			if (Double.isNaN(series.values[i])) {
				yAugmented[i + 1 + centralNanOffset] = baseline;
			}

			if (Double.isNaN(series.values[i])) {
				inNanRun = 1;
			} else {
				inNanRun = 0;
			}
		}
	}

	// With null output arrays only the number of inserted points is counted.
	private static int buildMaskedPoints(boolean[] isNaNFirst, boolean[] isNaNSecond,
			boolean[] isDefaultedFirst, int[] xAugmented, int[] yAugmented, int[] x,
			int[] y1, int[] y2, int len, int baseline, int offset) {
		// Works like buildAreaPoints but writes from index 0 with no x offset and returns the
		// number of corners added, so a caller can size the arrays with a null pass and fill them
		// with a second pass. It also takes a second mask: where the first series is defined at
		// both i - 1 and i and the two points switch between NaN-in-second and defaulted-in-first,
		// two baseline corners are inserted. Where only one side is defaulted, a corner on y2 is
		// inserted at the defaulted side.
		int vLen = isNaNFirst.length;

		if (vLen <= 0) {
			return 0;
		}

		// 1 while the previous value was NaN
		int inNanRun = 0;

		if (isNaNFirst[0]) {
			inNanRun = 1;
		}

		// number of extra points inserted so far
		int centralNanOffset = 0;

		for (int i = 0; i < len; ++i) {
			if (inNanRun != 0 && !isNaNFirst[i]) {
				if (xAugmented != null) {
					xAugmented[i + centralNanOffset] = x[i];
					yAugmented[i + centralNanOffset] = baseline;
				}

				centralNanOffset++;
			} else if (inNanRun == 0 && isNaNFirst[i]) {
				if (xAugmented != null) {
					xAugmented[i + centralNanOffset] = x[i - 1];
					yAugmented[i + centralNanOffset] = baseline;
				}

				centralNanOffset++;
			} else if (inNanRun == 0 && !isNaNFirst[i]
					&& isNaNSecond != null && i > 0) {
				if (isNaNSecond[i] && !isDefaultedFirst[i]
						&& !isNaNSecond[i - 1] && isDefaultedFirst[i - 1]
						|| !isNaNSecond[i] && isDefaultedFirst[i]
						&& isNaNSecond[i - 1] && !isDefaultedFirst[i - 1]) {
					if (xAugmented != null) {
						xAugmented[i + centralNanOffset] = x[i - 1];
						yAugmented[i + centralNanOffset] = baseline;
					}

					centralNanOffset++;

					if (xAugmented != null) {
						xAugmented[i + centralNanOffset] = x[i];
						yAugmented[i + centralNanOffset] = baseline;
					}

					centralNanOffset++;
				} else if (!isNaNSecond[i] && !isDefaultedFirst[i]
						&& !isNaNSecond[i - 1] && isDefaultedFirst[i - 1]) {
					if (xAugmented != null) {
						xAugmented[i + centralNanOffset] = x[i];
						yAugmented[i + centralNanOffset] = y2[i];
					}

					centralNanOffset++;
				} else if (!isNaNSecond[i - 1] && !isDefaultedFirst[i - 1]
						&& !isNaNSecond[i] && isDefaultedFirst[i]) {
					if (xAugmented != null) {
						xAugmented[i + centralNanOffset] = x[i - 1];
						yAugmented[i + centralNanOffset] = y2[i - 1];
					}

					centralNanOffset++;
				}
			}
			if (xAugmented != null) {
				xAugmented[i + centralNanOffset] = x[i];
				yAugmented[i + centralNanOffset] = y1[i];

				if (isNaNFirst[i]) {
					yAugmented[i + centralNanOffset] = baseline;
				}
			}

			if (isNaNFirst[i]) {
				inNanRun = 1;
			} else {
				inNanRun = 0;
			}
		}

		return centralNanOffset;
	}

	/**
	 * Stacks each layer's pixel on the one below, treating len as the baseline pixel. When both
	 * layers are defined, the layer's height above the baseline is added to the lower offset: a
	 * lower offset of 250, an upper pixel of 280 and len 300 give 230. When both are NaN the
	 * offset falls back to the baseline, when only the upper layer is NaN it stays on the lower
	 * layer, and when only the lower one is NaN the upper layer uses its own pixel.
	 */
	private static void computeStackedOffsets(DataSeries[] series, NanFlags[] nanMask,
			int len) {
		for (int i = 0; i < series[0].values.length; i++) {
			nanMask[0].validFlags[i] = nanMask[0].nanFlags[i];
			nanMask[0].indexes[i] = series[0].ranks[i];
		}

		for (int i = 0; i < (nanMask.length - 1); i++) {
			for (int j = 0; j < series[i].values.length; j++) {
				if (!nanMask[i].validFlags[j] && !nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].validFlags[j] = false;
					nanMask[i + 1].indexes[j] = nanMask[i].indexes[j]
							+ (series[i + 1].ranks[j] - len);
				} else if (nanMask[i].validFlags[j] && nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].validFlags[j] = true;
					nanMask[i + 1].indexes[j] = len;
				} else if (!nanMask[i].validFlags[j]
						&& nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].validFlags[j] = false;
					nanMask[i + 1].indexes[j] = nanMask[i].indexes[j];
				} else if (nanMask[i].validFlags[j]
						&& !nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].validFlags[j] = false;
					nanMask[i + 1].indexes[j] = series[i + 1].ranks[j];
				}
			}
		}
	}

	/**
	 * Entry 0 of secondIndexesList is left as an empty Indexes. Every later entry joins the
	 * previous layer's starts and ends in order with the current layer's reversed, so the outline
	 * runs along the lower edge and back along the upper one: previous starts [a, b] and current
	 * [c, d] give [a, b, d, c].
	 */
	private void buildStackedPolygons(final Indexes[] indexesList,
			final Indexes[] secondIndexesList) {
		for (int i = 0; i < indexesList.length; i++) {
			secondIndexesList[i] = new Indexes();
		}

		for (int i = 1; i < indexesList.length; i++) {
			secondIndexesList[i].starts = new int[indexesList[i - 1].starts.length
					+ indexesList[i].starts.length];
			secondIndexesList[i].ends = new int[indexesList[i - 1].ends.length
					+ indexesList[i].ends.length];
		}

		for (int i = 1; i < indexesList.length; i++) {
			for (int j = 0; j < indexesList[i - 1].starts.length; j++) {
				secondIndexesList[i].starts[j] = indexesList[i - 1].starts[j];
				secondIndexesList[i].ends[j] = indexesList[i - 1].ends[j];
			}
			final int endOfFirstSet = indexesList[i - 1].starts.length;

			for (int j = 0; j < indexesList[i].starts.length; j++) {
				secondIndexesList[i].starts[endOfFirstSet
						+ (indexesList[i].starts.length - 1 - j)] = indexesList[i].starts[j];
				secondIndexesList[i].ends[endOfFirstSet
						+ (indexesList[i].ends.length - 1 - j)] = indexesList[i].ends[j];
			}
		}
	}

	/**
	 * Returns count + 2 y values: the baseline pixel at both ends and the series pixels in
	 * between, with NaN values dropped to the baseline.
	 */
	private static int[] padCoordinates(DataSeries series, int baselinePixel) {
		int[] yCoords;
		final int count = series.ranks.length;

		yCoords = new int[count + 2];

		if (series.hasNaN) {
			for (int i = 0; i < count; i++) {
				if (Double.isNaN(series.values[i])) {
					yCoords[i + 1] = baselinePixel;
				} else {
					yCoords[i + 1] = series.ranks[i];
				}
			}
		} else {
			System.arraycopy(series.ranks, 0, yCoords, 1, count);
		}

		yCoords[0] = baselinePixel;
		yCoords[count + 1] = baselinePixel;

		return yCoords;
	}

	/**
	 * Builds a closed band outline of length 2 * count: the series pixels forward, then
	 * upperBand's backward. For count 3 it gives [s0, s1, s2, u2, u1, u0], so upperBand must have
	 * at least count coordinates.
	 */
	private static int[] joinOutlines(DataSeries series, DataSeries upperBand) {
		int[] polygonCoords;
		int count;

		count = series.ranks.length;

		polygonCoords = new int[count << 1];
		System.arraycopy(series.ranks, 0, polygonCoords, 0, count);

		for (int i = 0; i < count; i++) {
			polygonCoords[2 * count - i - 1] = upperBand.ranks[i];
		}

		return polygonCoords;

	}

	/**
	 * Repeats the first x and adds a closing x one pixel past the last, also moving the last data
	 * x one pixel right: [10, 20, 30] with len 3 gives [10, 10, 20, 31, 31]. len must be at least
	 * 1 and at most path.length.
	 */
	private static int[] extendPath(int[] path, int len) {
		int[] augmentedPath;

		augmentedPath = new int[len + 2];
		augmentedPath[0] = path[0];
		augmentedPath[len + 1] = path[len - 1] + 1;
		System.arraycopy(path, 0, augmentedPath, 1, len);
		augmentedPath[len]++;
		return augmentedPath;
	}

	/**
	 * Adds the baseline at both ends, so [5, 6] becomes [b, 5, 6, b], matching the corners
	 * extendPath adds on x.
	 */
	private static int[] padEndpoints(int[] path, int baseline) {
		final int count = path.length;
		final int wrappedCount = count + 2;
		int[] paddedPath = new int[wrappedCount];

		paddedPath[0] = baseline;
		paddedPath[count + 1] = baseline;
		System.arraycopy(path, 0, paddedPath, 1, count);

		return paddedPath;
	}

	/**
	 * In a drawable layout it returns a new array moved by half a bar; otherwise it returns the
	 * same array it was given.
	 */
	private int[] shiftByMidpoint(ChartOptions options, int[] yCoords) {
		if (layout.isDrawable()) {
			int[] offsetYCoords;

			offsetYCoords = new int[yCoords.length];
			final int offset = this.getCenterOffset(options);

			for (int i = 0; i < yCoords.length; i++) {
				offsetYCoords[i] = yCoords[i] + offset;
			}

			return offsetYCoords;
		}

		return yCoords;
	}

	/**
	 * The result holds the first count entries followed by the same entries reversed: [1, 2, 3]
	 * gives [1, 2, 3, 3, 2, 1], and a count of 0 gives an empty array.
	 */
	private static int[] mirrorArray(int[] array, int count) {
		int[] position = new int[count << 1];

		for (int i = 0; i < count; i++) {
			System.arraycopy(array, 0, position, 0, count);
			position[(count << 1) - i - 1] = position[i];
		}

		return position;
	}

	/**
	 * Half the bar width, rounded: maxValue 400 over baseline 25 is 16, giving 8. It is zero when
	 * the layout is not drawable, and unlike the shift in drawSeriesLine it does not check
	 * isHidden.
	 */
	private int getCenterOffset(ChartOptions options) {
		int center = 0;
		if (layout.isDrawable()) {
			Double width = options.maxValue / options.baseline;
			double halfWidth = width / 2;
			center = (int) Math.round(halfWidth);
		}
		return center;
	}


    /*
     * Draws stacked area fills, bar and candle glyphs, markers and value labels for a chart panel onto
     * a Graphics2D. Area drawing stacks each series on the one before it by adding pixel heights
     * measured from a baseline taken from the top border's range maximum. When any series has NaN
     * gaps, buildPolygons precomputes the fill polygons; otherwise fillAreaSeries builds plain point
     * arrays itself. drawBarPass sizes bars, chooses a baseline from the range, then hands each value
     * to paintPositiveBar or paintNegativeBar, which fill markers and place labels. The fields
     * barSpacing, layout, seriesLabelStyle and renderingHints carry state between these calls, and
     * computeBarWidth must run before barSpacing is read.
     */


	private BarRenderer barRenderer = new BarRenderer();
	
	
	/**
	 * Builds fill polygons for stacks that contain NaN gaps. Each series gets NaN and valid flags,
	 * computeStackedOffsets applies stacking, then buildMaskedPoints runs twice per series: once
	 * with null outputs just to count extra points, then again into arrays of length plus that
	 * count. From series 1 on, the layer below supplies its valid flags and indexes so gaps can
	 * join it.
	 */
	private Indexes[] buildPolygons(DataSeries[] series, int[] positions, int baseline)
	{
		// create working arrays
		Indexes[] plots = new Indexes[series.length];
		NanFlags[] nans = new NanFlags[series.length];
		Indexes[] indices = new Indexes[series.length];
		// All working arrays are sized from series[0], so every series is taken to share its
		// length.
		int length = series[0].values.length;

			for(int i = 0; i < series.length; i++)
			{
				nans[i] = new NanFlags();
				nans[i].nanFlags = new boolean[length];
				nans[i].validFlags = new boolean[length];
				nans[i].markNaN(series[i].values);
				nans[i].indexes = new int[length];
			}
			
			// compute offsets
			computeStackedOffsets(series, nans, baseline);
			
			int count;
			for(int i = 0; i < series.length; i++)
			{
				indices[i] = new Indexes();
				boolean[] $validFlags = null;
				boolean[] $nanFlags = null;
				int[] $indexes = null;
				// Series 0 has no layer below, so the previous-layer arrays stay null for it.
				if(i != 0)
				{
					$validFlags = nans[i - 1].validFlags;
					$nanFlags = nans[i].nanFlags;
					$indexes = nans[i - 1].indexes;
				}
					// first pass only counts the extra points, second pass fills them in
					count = buildMaskedPoints(nans[i].validFlags, $validFlags, $nanFlags, null, null, positions, nans[i].indexes, $indexes, length, baseline, 0);
					indices[i].starts = new int[length + count];
					indices[i].ends = new int[length + count];
					buildMaskedPoints(nans[i].validFlags, $validFlags, $nanFlags, indices[i].starts, indices[i].ends, positions, nans[i].indexes, $indexes, length, baseline, 0);
			}
			
			// After the stacked polygons are built, the bottom layer's arrays are replaced so that
			// it closes down to the baseline.
			buildStackedPolygons(indices, plots);

		// close the first plot down to the baseline
		plots[0].starts = extendPath(indices[0].starts, indices[0].ends.length);
		plots[0].ends = padEndpoints(indices[0].ends, baseline);
		return plots;
	
	}
	
	/**
	 * Fills stacked areas and draws their outlines. With NaNs present, it fills the polygons from
	 * buildPolygons. Otherwise series 0 uses extendPath and padCoordinates, and later series
	 * combine a mirrored x array with joinOutlines of the series and the one below. The ranks of
	 * series 1 onward are rewritten in place to cumulative pixel positions.
	 */
	private void fillAreaSeries(Graphics2D g, ChartOptions options, int[] positions, double[] paths, DataSeries[] series)
	{
		int i;
		// One NaN-bearing series is enough to send every series through the polygon path.
		boolean hasNANs = false;
		for(i = 0; i < series.length; i++)
			if(series[i].hasNaN)
				hasNANs = true;
		if(series == null) return;
		
		if(series.length <= 0) return;
		
		int length = -1;
		if((length = series[0].values.length) <= 0) return;
		
		// alloc for each series
		int[] startPoints = null;
		int[][] endPoints = new int[series.length][];
		
		int[] revStartPoints = null;
		
		// The stacking reference is the pixel for the top border's range maximum; heights are
		// measured as rank minus this value.
		int baseline = toPixelCoordinate(options, options.topBorder.range.low);
		
		Indexes[] plots = null;
		
		if(hasNANs)
			plots = buildPolygons(series, positions, baseline);
		
	
		// prepare for filling
		if(!hasNANs)
		{
			// The x positions are shifted and then mirrored, so one polygon can run forward along
			// one outline and back along the other.
			int[] newPositions = shiftByMidpoint(options, positions);
			// create start point for fill
			revStartPoints = mirrorArray(newPositions, length);
			startPoints = extendPath(positions, length);
		}
		
		// use alpha compositing if series alpha is < 1
		Composite saveComposite = null;
		g.setRenderingHints(renderingHints);
		
		for(i = 0; i < series.length; i++)
		{
			if(plot.isEnabled())
				plot.begin("cb_series_" + series[i].name); // include label name
	
			g.setColor(series[i].fillColor);
			

			int pointCount;
			// Below full opacity, the fill is drawn with SRC_OVER at the series alpha, and the
			// prior composite is restored after the fill, before the outline.
			if(series[i].alpha < 1f)
			{
				saveComposite = g.getComposite();
				int compositeMode = AlphaComposite.SRC_OVER;
						g.setComposite(AlphaComposite.getInstance(compositeMode, series[i].alpha));
			}
			
			// stack each series on top of the previous one
			pointCount = series[i].values.length;
				
				// Worked example with baseline 300: series 0 rank 250 sits 50 above; series 1 rank
				// 260 becomes 260 + (250 - 300) = 210, i.e. 90 above. Because i rises, series[i-1]
				// is already cumulative. A NaN point copies the lower rank, giving that layer zero
				// height there.
				if(i != 0)
				{	
					// add the previous series' height; gaps take the previous series' value
					for(int i1 = 0; i1 < pointCount; i1++)
						if(!Double.isNaN(series[i].values[i1]))
						{
							if(!Double.isNaN(series[i - 1].values[i1]))
								series[i].ranks[i1] += ((series[i - 1].ranks[i1]) - baseline);
						}else
						{
						
							series[i].ranks[i1] = series[i - 1].ranks[i1];
						}
					// use solid color
					g.setColor(series[i].fillColor);
					
							plot.isEnabled();
							
					if(hasNANs)
					{
						g.fillPolygon(plots[i].starts, plots[i].ends, plots[i].starts.length);
					}
					else
					{
						endPoints[i] = joinOutlines(series[i - 1], series[i]);
						// The polygon holds pointCount points for each of the two outlines, hence
						// pointCount shifted left by one.
						g.fillPolygon(revStartPoints, endPoints[i], pointCount << 1);
					}
				}
				else
				{
							plot.isEnabled();
					if(!hasNANs)
					{
						endPoints[i] = padCoordinates(series[i], baseline);
						g.fillPolygon(startPoints, endPoints[i], endPoints[i].length);
					}
					else
					{
						g.fillPolygon(plots[i].starts, plots[i].ends, plots[i].starts.length);
					}
				}
			
			if(series[i].alpha < 1f)
				g.setComposite(saveComposite);
			
			// draw outline
			g.setColor(series[i].color);
			
			// The outline is drawn after the fill, with the series line color and the normal
			// composite.
			drawSeriesLine(g, options, positions, paths, series[i], 0);
			if(plot.isEnabled())
				plot.end();
			
		}
	
		
	}
	/**
	 * Stacks areas by matching x positions instead of relying on equal indexes. Series 0 is closed
	 * to the baseline directly. For each later series, every point scans the earlier series from
	 * nearest down and advances a per-series cursor until its x reaches the point's x. On an exact
	 * match, it adds that series' height above the baseline to ranks and weights. The polygon then
	 * runs forward along this series and back along the previous one.
	 */
	private void fillSeriesAreas(Graphics2D g, ChartOptions options, DataSeries[] series)
	{
		// sanity data check
		if(series[0].values.length <= 0) return;
		
		int i, i1, i2, i3;
		int[] xPositions = pixelX;
	
		int[] cumulative = new int[series.length];
		int[] positions = new int[series.length];
		int[] lengths = new int[series.length];
		int[] sizes = new int[series.length];
		int baseline = toPixelCoordinate(options, options.topBorder.range.low); 
		
		Composite saveComposite = null;
		g.setRenderingHints(renderingHints);
		for(i = 0; i < series.length; i++)
		{
			int i2S = series[i].ranks.length;
			// use solid color
			g.setColor(series[i].fillColor);
	
			int compositeMode;
			if(series[i].alpha < 1f)
			{
				saveComposite = g.getComposite();
				compositeMode = AlphaComposite.SRC_OVER;
						g.setComposite(AlphaComposite.getInstance(compositeMode, series[i].alpha));
			}
			
			if(i == 0)
			{

				// Two extra points close the shape to the baseline: with three values there are
				// five points, and the last sits one pixel right of the final x.
				int[] xPoints = new int[i2S + 2];
				int[] yPoints = new int[i2S+ 2];
				yPoints[0] = baseline;
				yPoints[i2S + 1] = baseline;
				xPoints[0] = xPositions[0];
				xPoints[i2S + 1] = xPositions[i2S - 1] + 1;
				for(i1 = 0; i1 < i2S; i1++)
				{
					yPoints[i1 + 1] = series[0].ranks[i1];
					xPoints[i1 + 1] = xPositions[i1];
				}

							plot.isEnabled();
				g.fillPolygon(xPoints, yPoints, i2S + 2);
			}
			else
			{
				// i3 indexes the series directly below; its cursors are reset for every i because
				// each pass rescans from the first point.
				i3 = i - 1;
				
				// initialze series to first point in each region
				for(i1 = i3; i1 >= 0; i1--)
				{
					positions[i1] = 0;
					lengths[i1] = xPositions.length;
					sizes[i1] = series[i1].ranks.length;
				}
				
					
				// match up x values from each series with current series's x values
				for(i1 = 0; i1 < i2S; i1++)
				{		
					// for each match add previous points to this point, making them cumulative
					int m = xPositions[i1];
					
					for(i2 = i3; i2 >= 0; i2--)
					{
						// cumulative[i3] is only scratch holding the x under the cursor being
						// compared.
						cumulative[i3] = xPositions[positions[i2]];
						while(cumulative[i3] < m && positions[i2] + 1 < lengths[i2])
						{
							// The post-increment reads x at the current cursor and only then
							// advances it.
							cumulative[i3] = xPositions[positions[i2]++];
						}
						
						if(cumulative[i3] != m)
							continue;
		
						// The height is only added while the cursor lies within that series' point
						// count, but the cursor always moves past a match.
						if(positions[i2] < sizes[i2]) 
						{
							series[i].ranks[i1] += ((series[i2].ranks[positions[i2]]) - baseline);
							series[i].weights[i1] += ((series[i2].weights[positions[i2]]) - baseline);
						}
						positions[i2]++;
						break;
					}
				}
				// recalculate two series' area
	
				int length2 = series[i].ranks.length;
				// The extra slot repeats the first vertex so the outline closes explicitly.
				int[] polygonX = new int[sizes[i3] + length2 + 1];
				int[] polygonY = new int[sizes[i3] + length2 + 1];
				
				// blit in series[i]
				for(i1 = 0, i2 = 0; i2 < length2; i2++)
				{
					polygonX[i1] = xPositions[i2];
					polygonY[i1] = series[i].ranks[i2];
					i1++;
				}
				// blit in series[i - 1], but back to front
				for(i2 = i1, i3 = sizes[i3] - 1; i3 >= 0; i3--)
				{
					polygonX[i2] = xPositions[i3];
					polygonY[i2] = series[i - 1].ranks[i3];
					i2++;
				}
				polygonX[i2] = polygonX[0];
				polygonY[i2] = polygonY[0];
				g.setColor(series[i].fillColor);
					plot.isEnabled();
				g.fillPolygon(polygonX, polygonY, polygonX.length);
			}
			
	
			if(series[i].alpha < 1f)
				g.setComposite(saveComposite);				
			
			
			g.setColor(series[i].color);
					drawSeriesLine(g, options, xPositions, scaledValues, series[i], 0);
			
			
		}
	}
	
	/**
	 * For each point, fills a bar from high down to low, then a block of height maxWidth starting
	 * at veryHigh. The colour is set to null at firstVisible and back to the series colour on the
	 * next point. The value label goes at the bar's horizontal centre for lastVisible.
	 */
	private void drawBarSegments(Graphics2D g, int[] positions, int[] high,
			int[] low, int[] veryHigh, DataSeries series ) {
		if(series.empty) return;
		int lineWidth = 0;
		double ooBarWidth = series.maxWidth;
		lineWidth = (int)ooBarWidth;
		int modBarWidth = (int)series.maxWidth;
		int numPoints = series.count;
		int centerD = 0;
		if(layout.isHidden()) 
		{
			centerD = 0; 
		} else
		{
			if(positions.length >= 2)
				centerD = positions[1] - positions[0];
			// This centres the bar in its slot: with positions 0 and 40 and width 10, centerD is
			// 15, so the bar spans 15 to 25 around 20. With fewer than two positions it becomes
			// -lineWidth/2, for example -5.
			centerD = (centerD - lineWidth) / 2;
		}
		
		
		for(int i = 0; i < numPoints; i++) {
		
			if (series.firstVisible == i) {
				g.setColor(null);
			}
			if (series.firstVisible == i - 1) {
				g.setColor(series.color);
			}
			
			g.fillRect((int)(positions[i] + centerD),
					high[i],
					lineWidth, low[i] - high[i]);
			g.fillRect(positions[i] + centerD, 
				   (int) veryHigh[i], lineWidth, modBarWidth);
		}
		if(series.lastVisible != -1) {
			int i = series.lastVisible;
			int barX = positions[i] + centerD
					+ (int) (ooBarWidth / 2);
			
			drawPointLabel(g, i, series, barX);
		}
		
		
	}
	
	/**
	 * Fills a bar from low to veryLow, then two squares of side maxWidth centred vertically on
	 * veryHigh and on high, using the same slot-centring rule and colour switching as
	 * drawBarSegments.
	 */
	private void drawHighLowBars(Graphics2D g, int[] positions, int[] high,
			int[] low, int[] veryLow, int[] veryHigh, DataSeries series
			) {
		if(series.empty) return;
		
		int lineWidth = 0;
		double ooBarWidth = series.maxWidth;
		lineWidth = (int)ooBarWidth;
		int numPoints = series.count;
		int centerD = 0;

		if(layout.isHidden()) 
		{
			centerD = 0; 
		} else
		{
			if(positions.length >= 2)
				centerD = positions[1] - positions[0];
			centerD = (centerD - lineWidth) / 2;
		}
		
		
		int modBarWidth = (int)series.maxWidth;
		// Half the square side, so each square is centred vertically on its value.
		int whiskerWidth = modBarWidth / 2;
		for(int i = 0; i < numPoints; i++) {
		
			if (series.firstVisible == i) {
				g.setColor(null);
			}
			if (series.firstVisible == i - 1) {
				g.setColor(series.color);
			}
			
			int height = veryLow[i] - low[i];
			g.fillRect(positions[i] + centerD,
					low[i],
					lineWidth, height);
			g.fillRect(positions[i] + centerD, 
				   (int) (veryHigh[i])  - whiskerWidth,
				   modBarWidth, modBarWidth);
			g.fillRect(positions[i] + centerD, 
					(int) (high[i]) - whiskerWidth,
					modBarWidth, modBarWidth);
		}
		
		if(series.lastVisible != -1) {
			int i = series.lastVisible;
			int barX = positions[i] + centerD
					+ (int) (ooBarWidth / 2);
			
			drawPointLabel(g, i, series, barX);
		}
		
		
	}
	
	
	/**
	 * Draws candle glyphs: a thin wick of width series.decimals from high to close and from open
	 * to low, a body from the smaller of open and close with height equal to their difference,
	 * then an outline in the series colour. Here centerD is half the slot, because xLeft already
	 * subtracts half the body width.
	 */
	private void drawFloatingBars(Graphics2D g, int[] positions, int[] open,
			int[] high, int[] low, int[] close, DataSeries series
			 ) {
		if(series.empty) return;
		
		int lineWidth = series.decimals;
		int lhWidth = lineWidth / 2;
		
		int ooBarWidth = (int)series.maxWidth;
		int hhBarWidth = ooBarWidth / 2;
		int centerD = 0;
		if(layout.isHidden()) 
		{
			centerD = 0; 
		} else
		{
			if(positions.length >= 2)
				centerD = positions[1] - positions[0];
			centerD = centerD / 2;
		}
		
		int numPoints = series.count;
		for(int i = 0; i < numPoints; i++) {
			
			int xCenter = positions[i] + centerD;
			int xLeft = xCenter - hhBarWidth;
			int xLineCenter = xCenter - lhWidth;
			Color floatBarColor;
			int firstValue;
			int height;
			// When open equals close, the else branch runs: height is 0 and shadowColor is chosen.
			if(close[i] > open[i]) {
				// float up
				height = close[i] - open[i];
				floatBarColor = series.fillColor;
				firstValue = open[i];
			} else {
				// float down
				height = open[i] - close[i];
				firstValue = close[i];
				floatBarColor = series.shadowColor;
			}
			
				g.setColor(series.color);							
			g.fillRect(
					xLineCenter,
					high[i],
					lineWidth,
				   (close[i]) - (high[i]));
			g.fillRect(
					xLineCenter,
					open[i],
				   lineWidth,
				   (low[i]) - (open[i]));
			
			if(series.firstVisible == i) {
				g.setColor(null);
			}
			else 
			{
				g.setColor(floatBarColor);
			}
			g.fillRect(
					xLeft,
					firstValue,
					ooBarWidth,
					height
					);

			g.setColor(series.color);
			g.drawRect(xLeft,
					firstValue,
					ooBarWidth,
					height);
		}
		
		
		if(series.lastVisible != -1) {
			int i = series.lastVisible;
			int barX = positions[i] + centerD;
			drawPointLabel(g, i, series, barX);
		}
		
	}

	/**
	 * Returns right minus the text width plus half an '@' width, floored at 0. For example, right
	 * 100, text 40 and '@' 11 give 40 + 5.5 truncated to 45, so the result is 55.
	 */
	private int getLabelInset(String axisText, int right) {
		int labelWidth = seriesLabelStyle.metrics.stringWidth(axisText);
		// half a character of padding
		labelWidth += seriesLabelStyle.metrics.stringWidth("@") * 0.5;
		if (right > labelWidth)
			return right - labelWidth;
		return 0;
	}
	
	/**
	 * Half the bar width rounded, plus the template line height divided by 2.7: 7.6 and 27 give 8
	 * + 10 = 18.
	 */
	private int computeLabelY(Graphics2D g, ChartOptions options)
	{
		double gap = halfBarWidth(options);
		FontRenderContext frc = g.getFontRenderContext();
		int lineHeight = ChartUtil.textHeight("Template", seriesLabelStyle.style, frc, seriesLabelStyle.metrics);
		int topAdjust = (int)(lineHeight / 2.7);  
		
		int offset = ((int)Math.round(gap) + topAdjust);
		return offset;

	}

	
	/**
	 * Places a label left of the baseline. When the layout is not visible, the index is mirrored,
	 * so with 5 positions index 1 becomes 3. A locked layout replaces the baseline with theme
	 * height plus layout.right. Mode 0 offsets by theme.left, mode 1 right-aligns with
	 * getLabelInset, and other modes leave x at 0.
	 */
	private void drawSeriesLabel(Graphics2D g,
							ChartOptions options,
							int[] positions, int _index,
						
								int offsetY,
								int baseline)
	{
		String axisText = null;
		// reverse the order when the layout is not visible
		int index = _index;
				
		if(!this.layout.visible)
		{
			index = positions.length - _index - 1;
		}
		
		int labelX = 0;
		if(layout.locked)
		{
			baseline = options.theme.height + layout.right;
		}
		
		switch(seriesLabelStyle.style.getAlignment())
		{
		case 0:
			labelX = baseline - options.theme.left;
			break;
		case 1:
			labelX = getLabelInset(axisText, baseline);
			break;
		default:
			break;
			
		}
		plot.isEnabled();
		
		AttributedString str;
		// Attributed text is drawn through TextLayout; otherwise plain drawString uses the style's
		// colour and font.
		if ((str = ChartUtil.attributedText(axisText, seriesLabelStyle.style)) != null) {
			TextLayout la = new TextLayout(str.getIterator(), g
					.getFontRenderContext());
			la.draw(g, labelX,
					positions[index] + (int)(offsetY));
			
		} else {
			// plain text when no attributed label is available
			g.setColor(seriesLabelStyle.style.getForegroundColor());
			g.setFont(seriesLabelStyle.style.getFont());
			g.drawString(axisText, labelX,
					positions[index] + (int)(offsetY));
		} // plain
		
		plot.isEnabled();
	}
	
	
	/**
	 * Places a label to the right of the baseline. Mode 0 pads by half an '@' width, and mode 1
	 * aligns the text's right edge to the baseline plus the theme width. Index mirroring and y
	 * placement match drawSeriesLabel.
	 */
	private void drawSeriesLabelRight(Graphics2D g,
									ChartOptions options,
									int[] positions, int _index,
						
									int offsetY,
									int baseline)
	{
		String axisText = null;
		// reverse the order when the layout is not visible
		int index = _index;
		
		if(!this.layout.visible)
		{
			index = positions.length - _index - 1;
		}
		
		int labelX = 0;
		// half a character of padding
		int offsetX = (int)(seriesLabelStyle.metrics.stringWidth("@") * 0.5);
		
		switch(seriesLabelStyle.style.getAlignment())
		{
		case 0:
			labelX = baseline + offsetX;
			break;
		case 1:
			labelX = baseline + options.theme.width - seriesLabelStyle.metrics.stringWidth(axisText);
			break;
		default:
			break;
			
		}
		
		plot.isEnabled();
		AttributedString str;
		if ((str = ChartUtil.attributedText(axisText, seriesLabelStyle.style)) != null) {
			TextLayout la = new TextLayout(str.getIterator(), g
					.getFontRenderContext());
			la.draw(g, labelX,
					positions[index] + (int)(offsetY));
			
		} else {
			// plain text when no attributed label is available
			g.setColor(seriesLabelStyle.style.getForegroundColor());
			g.setFont(seriesLabelStyle.style.getFont());
			g.drawString(axisText, labelX,
					positions[index] + (int)(offsetY));
		} // plain
		
		
		plot.isEnabled();
	}
	
	
	/**
	 * The label colour from the theme's labels is set only around the fill, and only when
	 * hasEntriesAbove holds for that index; plot.reset then undoes it.
	 */
	private void fillMarker(Graphics2D g, int x, int y, int width, int
							height, ChartTheme options, int i) {
		int seriesIndex = i;
		boolean labeled = ChartUtil.hasEntriesAbove(options, seriesIndex);
		if(labeled) {
			
			plot.setLabelColor(options.getLabels()[i]);
		}
		
		g.fillRect(x, y, width, height);
		if(labeled) {
			plot.reset();
		}
		
	}
	
	
	/**
	 * Draws one marker per series, capped at the number of theme labels, so x and y need at least
	 * that many entries. With imageSize 10, the side is 5 and the offset is round(2.5) = 3, so the
	 * marker spans x-3 to x+2.
	 */
	private void drawMarkers(Graphics2D g, int seriesCount, int[] x, int[] y, int imageSize, ChartTheme options) {

		if(options == null) return;
		int rVal = seriesCount;
		int markerW;
		int markerH;
		int markerX;
		int markerY;
		if(options.getLabels().length < seriesCount)
			rVal = options.getLabels().length;
		
		double halfWidth = imageSize/2.0;
		
		markerW = (int)((Math.round(halfWidth)));
		markerH = markerW;
		int halfHeight = (int) Math.round(halfWidth/2);
		
		g.setStroke(hairlineStroke); 
		for(int i = 0; i < rVal; i ++) {
			
			plot.setLabelColor(options.getLabels()[i]);
			
			  
			markerX = x[i] - halfHeight;
			markerY = y[i] - halfHeight;
			
			plot.drawMarker(markerX, markerY, markerW, markerH);
			
			
			plot.reset();
		}
		
		g.setStroke(axisStroke); 
		
	}
	
	/**
	 * The index is mirrored, so _i 0 paints at the last position. The bar runs from the baseline
	 * with length ranks[_i] minus baseline; rank 180 with baseline 100 gives 80. The drop effect
	 * is painted when series.index is 2, or 1 in lineMode. The label is drawn only for i == 0
	 * outside lineMode.
	 */
	private void paintPositiveBar(Graphics2D g, ChartOptions options, ColorScheme ddScheme,
					int[] positions, DataSeries series, int _i, double barWidth,
					double ooBarWidth, int offsetX,
					int offsetY,
					int gapWidth,
					int baseline,
					 boolean lineMode,
					 int i) {
		int index = positions.length - _i - 1;
		
		int stackedY = series.ranks[_i];
		stackedY -= (baseline);
		g.setColor(series.color);
		if (series.firstVisible == index) {
			g.setColor(null);
		}
		
		if(!lineMode)
		{
		fillMarker(g, baseline,
				positions[index]+(int)Math.round(ooBarWidth), stackedY, (int)barWidth,
			null, index);
		}
		if(series.index!= 0) {
		if(series.index == 2 || (series.index==1&&lineMode)) {
			barRenderer.paintDown(g, ddScheme, baseline,
					positions[index]+(int)Math.round(ooBarWidth), stackedY,
			(int)barWidth, true, true, true);
		}
		}
		if(lineMode) return;
		
		if (i == 0)
			drawSeriesLabel(g, options, positions, _i, offsetY + offsetX, baseline);
		
	}
	
	/**
	 * Mirrors paintPositiveBar for values below the baseline: the bar starts at the rank and has
	 * length baseline minus rank, so rank 60 with baseline 100 gives a bar of 40 ending at the
	 * baseline. Labelled series use fillColor. A locked layout puts the label on the left;
	 * otherwise it goes on the right.
	 */
	private void paintNegativeBar(Graphics2D g, ChartOptions options, ColorScheme ddScheme,
			int[] positions, DataSeries series, int _i, double barWidth,
			double ooBarWidth, int offsetX,
			int offsetY,
			int gapWidth,
			int baseline,
			 boolean lineMode,
			 int i) {

		int index = positions.length - _i - 1;
			
		int stackedHeight = -(series.ranks[_i]) + baseline;
		 
		Color saveColor = series.color;
		
		if(series.labelled) {
			saveColor = series.fillColor;
		}
		
		
		if (series.firstVisible == index) {
			g.setColor(null);
		} else {
			g.setColor(saveColor);
		}
	    
		if(!lineMode) {
		
		fillMarker(g, series.ranks[_i],positions[index]+(int)Math.round(ooBarWidth),
				   stackedHeight, (int)barWidth, null,
				   _i);
					 
		}
   
		if(series.index != 0) {
		if(series.index == 2||(series.index == 1&&lineMode)) {
			barRenderer.paintDown(g, ddScheme, series.ranks[_i], positions[index]+(int)Math.round(ooBarWidth),
								 stackedHeight,
			(int)barWidth, false, true, true);
		}
		}
		
		if(lineMode) return;
		
		if(i == 0) {
			if(layout.locked) {
				drawSeriesLabel(g, options, positions, _i, offsetY + offsetX, baseline);
			} else {
				
				drawSeriesLabelRight(g, options, positions, _i, offsetY + offsetX, baseline);
				
			}
		}
		
		
	}
	
	 
	/**
	 * Uses the range maximum when positive, else the minimum when negative, else 0. A range from
	 * -5 to -1 therefore anchors at -5.
	 */
	private int computeBaseline(ChartOptions options)
	{
		int baseline;
		 
		double base;
		if(options.topBorder.range.low > 0)
			base = options.topBorder.range.low;
		else if(options.topBorder.range.high < 0)
			base = options.topBorder.range.high;
		else
			base = 0;
		 
		baseline = toPixelCoordinate(options, base);
		return baseline;
	}
	
	private int computeBaselineAt(ChartOptions options, double value)
	{
		int baseline;
		baseline = toPixelCoordinate(options, value);
		return baseline;
	}
	
	/**
	 * Shifts bars by one bar width per tick; with no ticks there is no shift.
	 */
	private int computeOffset(ChartOptions options)
	{
		int offset;
		if(layout.tickCount == 0) return 0;
		offset = (int)Math.round(layout.tickCount * barWidth(options));
		return offset;
	}
	
	/**
	 * Prepares shared geometry for one series, then paints each value. computeBarWidth's return is
	 * discarded, but its barSpacing update feeds both bar thickness and label offsets. Grid and
	 * ticks widen the gap by 2 and 1, and ticks also add computeOffset. Per-value sign dispatch
	 * happens only when max < 0 and min > 0; otherwise min > 0 paints everything as positive, and
	 * anything else paints everything as negative.
	 */
	private void drawBarPass(Graphics2D g, ChartOptions options, int[] positions, DataSeries series,
			 int _i, int chartType, boolean lineMode) {
		if(series.empty) return;
		
		g.setStroke(gridStroke);
		if(series.index == 2) {
			barRenderer.enabled = true;
		}
		else
			barRenderer.enabled = false;
		
        	computeBarWidth(series.maxWidth, series.minimum, chartType);   
        
        double halfWidth = halfBarWidth(options);
        		double center = computeBarCenter(series, (chartType - _i -
									1), chartType, halfWidth);
        
               if(options.grid) {
                	center += 2.0;
                }
                if (options.ticks) {
                	center += 1.0;
                }
             
                 
                int tickCount = layout.tickCount;
				 
                int offsetX = computeOffset(options);
                if(tickCount != 0) {
                	center += offsetX;
                }
                
                int measureOffsetY = (int)((series.metrics.getAscent() / 2.4));
                
                int measureOffsetX = (int)Math.round(halfWidth) + (int)(options.topBorder.formatting.axisMetrics.getAscent() / 2.7);
                	
                measureOffsetY += (int)Math.round(center) + (int)Math.round(barSpacing / 2);
                
                g.setFont(options.topBorder.formatting.format.getFont());
                  
                int baseline = computeBaseline(options);
                
                // Drop-effect colours are assigned only when series.index is non-zero; otherwise
                // the schemes keep their defaults.
                ColorScheme ddSchemePos = new ColorScheme();
                if(series.index != 0)
                ddSchemePos.setColors(series.color, series.shown,
                							series.gridColor);
                ColorScheme ddSchemeNeg = new ColorScheme();
                Color negativeColor = series.color;
                if(series.labelled) {
					negativeColor = series.fillColor;
					if(series.index != 0)
						ddSchemeNeg.setColors(series.fillColor, series.shown,
							series.gridColor);
				}
                
                else
                {
                if(series.index != 0)
                	ddSchemeNeg.setColors(series.color, series.shown,
                							series.gridColor);
                }
                
                if(options.topBorder.range.low < 0 && options.topBorder.range.high > 0) {
            
                    for(int j = 0; j < series.count; j++) {
                          if(series.values[j] >= 0) {
            
                   paintPositiveBar(g, options, ddSchemePos, positions, series, j,
                           barSpacing, center, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                           }
                         else {
                           paintNegativeBar(g, options, ddSchemeNeg, positions, series, j, barSpacing,
                           center, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                   } //negative
            
                } // for each
                }
                // all bars are drawn from the same direction
                else if(options.topBorder.range.high > 0) {
                     
                    if(options.topBorder.range.low != 0) {
                        baseline = computeBaselineAt(options, options.topBorder.range.low);
            
                    }
                     
                      g.setColor(series.color);
                    for(int j = 0; j < series.count; j++) {
            
            
                            paintPositiveBar(g, options, ddSchemePos, positions, series, j, barSpacing,
                           center, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
            
                    }
                }
                else {
				if (options.topBorder.range.high != 0) {
					baseline = computeBaselineAt(options,
							options.topBorder.range.high);
				}
        		
                    for(int j = 0; j < series.count; j++) {
            
                        paintNegativeBar(g, options, ddSchemeNeg, positions, series, j, barSpacing,
                        center, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                    }
                     
                }
                
                 
        // The label x adds the bar-centre offset and half the spacing to the position.
        if(series.lastVisible != -1) {
            int i1 = positions.length;
			
			int labelX = positions[i1 - series.lastVisible - 1] + (int)Math.round(center);
			labelX += (int)Math.round(barSpacing / 2);
			 
			 drawSignedLabel(g, series.lastVisible, series, labelX);
			
		}
    }
    
    /**
     * Splits maxWidth across chartType slots: 30 over 4 gives 7.5, and any result below 1 becomes
     * 2. A positive smaller minWidth is returned instead, but barSpacing keeps the uncapped value.
     * A non-positive chartType returns maxWidth and leaves barSpacing untouched.
     */
    private double computeBarWidth(double maxWidth, double minWidth, int chartType) {
    if(chartType > 0) {
    	barSpacing = maxWidth/chartType;
    	if(barSpacing < 1)
    		barSpacing = 2;
    	if(minWidth > 0 && barSpacing > minWidth) {
    		 return (double) minWidth;
    	}
    	return barSpacing;
    }
    return maxWidth;
}
    

    /*
     * Lays out and paints bar charts onto a Graphics2D, either with bars along the vertical axis when
     * layout.visible is true or along the horizontal axis otherwise. layoutSeries first divides the
     * plot span between the two sides of zero and stores the shifts in ChartOptions.theme. Each
     * drawing pass then works out a bar center offset (computeHalfSpacing, computeBarCenter,
     * computeBarOffset) and a baseline pixel, and hands rectangles to barRenderer and fillMarker. A
     * single series is drawn by drawBarSeries. Grouped series go through drawClusteredBars or
     * drawOverlappedBars, which collect the series present at each position and stack their segments
     * out from the baseline with drawPositiveRun or drawNegativeRun. The label methods draw nothing
     * themselves; they measure text with the Callout style and leave the text, anchor, bounds and
     * alignment on the shared valueLabel Label, while barSpacing, baseBarWidth, scratchValues and
     * barRenderer's flags are rewritten as drawing proceeds.
     */

    /**
     * Base bar thickness for the current series, so per-position widening in drawBarSeries is
     * computed from this value rather than from an already widened barSpacing.
     */
    private int baseBarWidth;


    private double halfBarWidth(ChartOptions options) {

        double width = barWidth(options);

        double half = width / 2.0;

        return half;
    }

    private double barWidth(ChartOptions options) {

        double width;

        if (layout.visible) {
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

        if (!layout.isHidden()) {
            if (layout.visible) {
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
            scratchValues[index] = center;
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

        AxisOptions plotArea = this.layout;

        if (series.empty) // no useful data in series
            return;

        double barWidthValue = computeBarWidth(series.maxWidth, series.minimum, seriesCount);

        // The thickness is truncated to whole pixels and kept both as the working width and as the
        // base in baseBarWidth.
        barSpacing = (int) barWidthValue;

        baseBarWidth = (int) barWidthValue;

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
        if (!layout.isDrawable()) {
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
            // from gapPixels changes the bar by the difference, starting from baseBarWidth. Example:
            // baseBarWidth 12 and a gap of 25 against gapPixels 20 give 17.
            if (!layout.isHidden() && seriesCount == 1 && pos
                    + 1 < positions.length) {

                if ((positions[pos + 1] - positions[pos]) != gapPixels) {

                    barSpacing = baseBarWidth + (positions[pos + 1] - positions[pos]) - gapPixels;
                } else {
                    barSpacing = baseBarWidth;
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
     * Works out where a value label sits next to a bar and stores the result on valueLabel.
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
            (callout = this.valueLabel.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.valueLabel;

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

            // layout.left serves as the vertical limit and layout.top as the horizontal limit
            // in the overflow checks below.
            top = layout.left;

            int height = callout.getTextHeight();

            callout.getMarkerX(text, x, y, max, min);
            callout.getMarkerY(text, x, y, max, min);

            // Alignment is 2 by default, 0 when the text's right half would reach the right limit,
            // and 1 when its left half would pass 0. The left check runs last, so it wins when
            // both apply. Example: x 5 with text width 20 gives 5-10 <= 0 and align 1.
            short align = 2;
            int right = layout.top;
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
            this.valueLabel.text = text;
            this.valueLabel.anchorX = x;
            this.valueLabel.y = y;
            this.valueLabel.width = max;
            this.valueLabel.height = min;
            this.valueLabel.align = align;
        }

    }

    private void drawPointLabel(Graphics2D g2, int index, DataSeries series, int x) {
        if (index != -1) {
            double[] values = null;
            int[] ranks = null;

            Callout callout;
            (callout = this.valueLabel.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.valueLabel;

            String text = Double.toString(values[index]);
            callout.initText(g2, text);

            int height = callout.getTextHeight();

            int max = x + 10;
            int min = ranks[index];
            int y = ranks[index] + height / 2;

            int top = layout.left;

            // Alignment 4 puts the text 10 pixels right of x; if the text would reach the right
            // limit, it becomes 3 and the anchor moves 10 pixels left.
            short align = 4;

            int right = layout.top;

            if (max + callout.getTextWidth() >= right) {
                align = 3;
                max = x - 10;
            }

            this.valueLabel.text = text;
            this.valueLabel.anchorX = x;
            this.valueLabel.y = min;
            this.valueLabel.width = max;
            this.valueLabel.height = y;
            this.valueLabel.align = align;
        }
    }

    /**
     * Places a value label beside a horizontal bar end at series.ranks[index], on the side given
     * by the value's sign, and stores the result on valueLabel. Positive values get +10 with
     * align 4; zero or negative values get -10 with align 3.
     */
    private void drawSignedLabel(Graphics2D g2,
                                 int index,
                                 DataSeries series,
                                 int y) {

        if (index != -1) {

            String text;

            Callout callout;
            (callout = this.valueLabel.style).setFont(labelFormatter.getFont());

            callout.loadMetrics(g2);

            Label label = this.valueLabel;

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

            int top = layout.left;
            int right = layout.top;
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

            this.valueLabel.text = text;
            this.valueLabel.anchorX = x;
            this.valueLabel.y = y;
            this.valueLabel.width = width;
            this.valueLabel.height = labelY;
            this.valueLabel.align = align;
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

        if (!layout.isDrawable()) {
            halfSpacing = 0.0;
        }

        double center = computeBarCenter(series, index, seriesCount,
                halfSpacing);

        // Horizontal bars also move by computeOffset to make room along the category axis.
        if (!layout.visible) {
            center += computeOffset(options);
        }

        // The grid and tick pixel shifts go the other way for horizontal bars, so the gap is kept
        // on the same visual side.
        if (options.grid) {
            if (layout.visible) {
                center -= 2.0;
            } else {
                center += 2.0;
            }
        }

        if (options.ticks) {
            if (layout.visible) {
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
     * entries is stacked by drawPositiveRun.
     */
    private void drawOverlappedBars(Graphics2D g2, ChartOptions options,
                                      DataSeries[] series, int first,
                                      int last) {
        DataSeries firstSeries = series[0];
        double center;

        int offset = 0;

        if (!layout.visible) {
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
                drawPositiveRun(g2, pixelX, series, iterator.firstCount,
                        iterator.firstValues, iterator.firstIndexes, iterator.firstIndex,
                        baseline, center);
            }
        }
    }

    /**
     * Draws stacked groups in up to two passes over layout.width positions. When range.high is
     * above zero, the series with non-negative values at each position are stacked by
     * drawPositiveRun. When range.low is below zero, the series with negative values are stacked
     * by drawNegativeRun. Horizontal bars also get a per-position series label.
     */
    private void drawClusteredBars(Graphics2D g2,
                                     ChartOptions options, int[] positions,
                                     DataSeries[] seriesGroup, int index,
                                     int seriesCount) {

        DataSeries firstSeries = seriesGroup[0];
        double center;

        int offset = 0;

        if (!layout.visible) {
            offset = computeOffset(options);
        }

        center = computeBarOffset(firstSeries,
                options, 0, 0);

        int baseline = computeBaseline(options);

        int positiveCount = 0, negativeCount = 0;

        int dataLength = 0;

        if ((dataLength = layout.width) == 0) {
            dataLength = 0;
        }

        int posindex, negindex;

        double baseValue = options.topBorder.range.high;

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
                    int seriesStart;

                    // a series may start later than the first position
                    if ((seriesStart = seriesGroup[seriesIndex].startOffset) > 0) {
                        if (seriesStart > pos) {
                            offsetHere = -1;
                        } else {
                            offsetHere = pos - seriesStart;
                        }
                    }

                    // A series also drops out once pos passes its end. Example: startOffset 3 and
                    // 5 values give presence at positions 3 to 7, read from indices 0 to 4.
                    if (seriesStart + seriesGroup[seriesIndex].values.length <=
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

                drawPositiveRun(g2, positions, seriesGroup, posindex, ranks,
                        indexes, pos, baseline, center);

                // Horizontal layout only: the label position comes from computeLabelY plus the
                // axis offset computed above.
                if (!layout.visible) {
                    int labelY = computeLabelY(g2, options) + offset;

                    drawSeriesLabel(g2, options, positions, pos, labelY,
                            baseline);
                }
            }
        }

        // Second pass, for negative values, with its own compact arrays.
        baseValue = options.topBorder.range.low;

        if (baseValue < 0) {
            int[] ranks = new int[seriesGroup.length];
            int[] indexes = new int[seriesGroup.length];

            for (int pos = 0; pos < dataLength; pos++) {
                negindex = 0;

                for (int seriesIndex = 0; seriesIndex < seriesGroup.length;
                     seriesIndex++) {
                    int offsetHere = pos;
                    int seriesStart = 0;

                    if ((seriesStart = seriesGroup[seriesIndex].startOffset) > 0) {
                        if (seriesStart > pos) {
                            offsetHere = -1;
                        } else {
                            offsetHere = pos - seriesStart;
                        }
                    }

                    if (seriesStart + seriesGroup[seriesIndex].values.length <=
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

                drawNegativeRun(g2, positions, seriesGroup, negindex, ranks,
                        indexes, pos, baseline, center);

                if (!layout.visible) {
                    int labelY = computeLabelY(g2, options) + offset;

                    // layoutSeries sets locked when it forces a mixed-sign chart with several
                    // stacked series onto one side; that decides which label routine is used.
                    if (layout.locked) {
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
    private void drawNegativeRun(Graphics2D g2,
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

        if (!layout.visible) {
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
        if (!layout.isHidden() && adjustedY + 1 < positions.length) {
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
                if (layout.visible) {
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

            if (layout.visible) {
                segmentCount = (
                        (ranks[index] - positionBase));
            } else {
                segmentCount = (
                        (positionBase - ranks[index]));
            }

            // Each segment starts where the previous one ended. Vertically, with base 200 and
            // extents 30 then 20, the first segment starts at 200 and the second at 230.
            if (layout.visible) {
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

            if (layout.visible) {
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

                if (layout.visible) {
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
     * drawNegativeRun. Vertically the extent is baseline minus rank and each segment's top is the
     * previous edge minus its extent; horizontally the extent is rank minus baseline and each
     * segment starts at the previous edge. Example: baseline 300 with extents 40 and 25 gives tops
     * 260 and 235.
     */
    private void drawPositiveRun(Graphics2D g2,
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

        if (!layout.visible) {
            adjustedIndex = positions.length - index - 1;
        }

        DataSeries currentSeries = seriesArray[0];
        double width = currentSeries.maxWidth;
        double narrow = currentSeries.minimum;

        if (narrow > 0.0 && width > narrow) {
            width = narrow;
        }

        if (!layout.isHidden() && adjustedIndex + 1 < positions.length) {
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
                if (layout.visible) {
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
            if (layout.visible) {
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

            if (layout.visible) {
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

                if (layout.visible) {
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
     * Span left for bars: layout.top minus both insets minus both side shifts. Example: 500 - 20
     * - 20 - 30 - 0 = 430.
     */
    private void computeAvailableSpan(ChartOptions options) {
        int span = layout.top - layout.right - layout.bottom;

        options.theme.availableSpan = span - options.theme.negativeShift -
                options.theme.positiveShift;
    }

    /**
     * Pixel length of a value's magnitude over the available span. Example: -25 with span 400 and
     * scale 100 rounds to 100.
     */
    private static int scaleToPixels(ChartOptions options, double value) {
        int pixels = (int) Math.round(Math.abs(value) * options.theme.availableSpan /
                options.topBorder.range.span);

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
     * layout.extras. A one-signed range gives the whole reserved total to one side. For a mixed
     * range with two or more stacked series, it forces the positive layout and locks the plot
     * area; otherwise it sizes each side's shift in proportion to the range.
     */
    private void layoutSeries() {
        ChartOptions options = (ChartOptions) layout.
                extras.elementAt(0);

        boolean positiveOnly = false, negativeOnly = false;

        if (options.topBorder.range.high > 0.0 &&
                options.topBorder.range.low >= 0.0) {
            positiveOnly = true;
        }

        if (options.topBorder.range.low < 0.0 &&
                options.topBorder.range.high <= 0.0) {
            negativeOnly = true;
        }

        if (!positiveOnly && !negativeOnly) {
            int counter = countStackedSeries(options);
            if (counter >= 2) {
                positiveOnly = true;
                layout.locked = true;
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
            if (options.topBorder.range.low < 0.0) {
                options.theme.negativeStart = measureHeight(false);
                options.theme.negativeEnd = measureWidth(false);

                options.theme.positiveShift = 0;
                // The span is computed with the positive shift cleared so the pixel size below
                // ignores the previous layout.
                computeAvailableSpan(options);

                value = options.topBorder.range.low;

                negativeMin = scaleToPixels(options, value);

                // When the reserve exceeds the pixels the value needs, the shift shrinks by the
                // proportional share. Example: layout.top 500, reserve 60, margins 10 and 10
                // give floor 420; max -10 and min 200 give 21, so the shift is 39.
                if (options.theme.positiveTotal > negativeMin) {

                    int floor = layout.top - options.theme.positiveTotal -
                            options.theme.negativeShift -
                            super.getRightMargin() - super.getLeftMargin();

                    double top = floor * Math.abs(options.topBorder.range.low) /
                            options.topBorder.range.high;

                    options.theme.positiveShift = options.theme.positiveTotal -
                            (int) top;
                } else {
                    options.theme.positiveShift = 0;
                }
            }

            if (options.topBorder.range.high > 0.0) {
                options.theme.positiveStart = measureHeight(true);
                options.theme.positiveEnd = measureWidth(true);

                // This block reads the positiveShift set just above, so the order of the two
                // blocks matters.
                options.theme.negativeShift = 0;
                computeAvailableSpan(options);

                value = options.topBorder.range.high;

                positiveMax = scaleToPixels(options, value);

                // Same proportional rule for the negative reserve, with min and max swapped in the
                // ratio.
                if (options.theme.negativeTotal > positiveMax) {

                    int floor = layout.top - options.theme.negativeTotal -
                            options.theme.positiveShift -
                            super.getRightMargin() - super.getLeftMargin();

                    double top = floor * options.topBorder.range.high /
                            Math.abs(options.topBorder.range.low);

                    options.theme.negativeShift = options.theme.negativeTotal -
                            (int) top;
                } else {
                    options.theme.negativeShift = 0;
                }
            }
        }
    }

    /*
     * Works out the margins of a chart panel whose date axis is labelled in bands running from seconds
     * up to years. layoutRightMargin and layoutLeftMargin size the side margins from the label widths
     * of the series groups in layout.extras, layoutHeader and layoutTop size the top margin from the
     * band rows, the title and the note label, and the adjust methods widen a margin so an end label
     * fits. Each result is first stored in a layout field (bottom, right, rowCount, rowHeight, y) and
     * then passed to the superclass margin setter. The no-argument layoutBars runs afterwards.
     * initFields must run before resetFields or updateCalendarFields, because both read bandList.
     */
    //
    // Superclass for plots with bands of date axis labels.
    //

    /**
     * Sizes the right margin into layout.bottom and, when reserve is true, passes it to the
     * superclass. Nothing changes when the layout is not visible or the panel is inverted.
     */
    private void layoutRightMargin(Graphics2D graphics, boolean reserve, int rightMargin)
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
                options.topBorder.formatting.format.getSide() == 1 ||
                options.topBorder.formatting.format.getSide() == 2) {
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
                    if ((axisData.layout.getSpec().getKind() != 3) &&
                        (axisData.layout.getSpec().getKind() != 10)) {
                        if (axisData.layout.getSpec().getKind() == 11) {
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
                if (!bandPainter.hideHours && !bandPainter.hideMinutes) {
                    layout.bottom = rightMargin;
                } else {
                    int hours = 0;
                    if (bandPainter.hideMinutes) {
                        hours = bandPainter.metrics.stringWidth("00:00:00")/2 + 5;
                    } else
                        if (bandPainter.hideHours) {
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
                    if ((axisData.layout.getSpec().getKind() != 3) &&
                        (axisData.layout.getSpec().getKind() != 10)) {
                        if (axisData.layout.getSpec().getKind() == 11) {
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
    private void layoutLeftMargin(boolean reserve, int bottomMargin)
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
                options.topBorder.formatting.format.getSide() == 0 ||
                options.topBorder.formatting.format.getSide() == 2) {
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
                if (axisMetrics.labelRange.getText() != "") {
                    layout.right += axisMetrics.labelMetrics.getHeight();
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

        ValueFormat info = map.formatting;
        if (!info.format.isVisible()) {
            return 0;
        }

        if (info.format.isVisible()) {
            Double loWorld = new Double(map.range.lowerBound);
            Double hiWorld = new Double(map.range.upperBound);

            if (type == 0 || type == 1)
                loLabel = ChartUtil.formatLabel(locale, format, loWorld);
            if (type == 0 || type == 2)
                hiLabel = ChartUtil.formatLabel(locale, format, hiWorld);

            if (type == 0 || type == 1) {
                int low = map.formatting.axisMetrics.stringWidth(loLabel);
                if (low > 0) {
                    right = low;
                }
            }
            if (type == 0 || type == 2) {
                int high = map.formatting.axisMetrics.stringWidth(hiLabel);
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
        ValueFormat info = map.formatting;

        int width = 0;

        if (info.format.isVisible()) {
            Double loWorld = new Double(map.range.lowerBound);
            Double hiWorld = new Double(map.range.upperBound);
            String hiLabel = ChartUtil.formatLabel(locale, map.formatting.format, hiWorld);
            String loLabel = ChartUtil.formatLabel(locale, map.formatting.format, loWorld);

            loLabel = info.format.getPrefix() + loLabel + info.format.getSuffix();

            int header = info.axisMetrics.stringWidth(loLabel);
            int trailer = info.axisMetrics.stringWidth(hiLabel);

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
                if ((axisData.layout.getSpec().getKind() != 3) &&
                    (axisData.layout.getSpec().getKind() != 10)) {
                    if (axisData.layout.getSpec().getKind() == 11) {
                        layout.bottom = measureSecondary(graphics) + 3;
                        super.setRightMargin(layout.bottom);
                    }
                } else {
                    layout.bottom = measureAxis(graphics) + 3;
                    super.setRightMargin(layout.bottom);
                }
            }
            layoutSeries();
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
                if (axisMetrics.labelRange.getText() != "") {
                    layout.right += axisMetrics.labelMetrics.getHeight() / 2;
                }
                super.setLeftMargin(layout.right);
            }
            layoutSeries();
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
            if (mapping.formatting.format.getSide() == 2 ||
                (mapping.formatting.format.getSide() == 0 && vertical) ||
                (mapping.formatting.format.getSide() == 1 && !vertical)) {
                int lowWidth = 0;
                int hiWidth = 0;
                if (mapping.formatting.format.getFixedWidth() >= 0) {
                    lowWidth = mapping.formatting.format.getFixedWidth();
                } else {
                    Double loWorld = lowerBound(mapping);
                    Double hiWorld = upperBound(mapping);
                    // Labels here come from the integer part of each bound, printed as a double. A
                    // bound of 1234.7 therefore becomes "1234.0".
                    String loLabel = Double.toString(loWorld.intValue());
                    String hiLabel = Double.toString(hiWorld.intValue());
                    loLabel = mapping.formatting.format.getPrefix() +
                              loLabel +
                              mapping.formatting.format.getSuffix();
                    lowWidth = mapping.formatting.axisMetrics.stringWidth(loLabel);
                    hiWidth  = mapping.formatting.axisMetrics.stringWidth(hiLabel);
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
            if (mapping.formatting.format.getFixedWidth() >= 0) {
                return mapping.formatting.format.getFixedWidth();
            }

            // When neither minimum nor maximum is overridden (they still hold their sentinel
            // values), the actual tick labels are measured. Only the last tick gets the prefix and
            // suffix.
            if ((mapping.formatting.format.getMaximum() == Double.MAX_VALUE) &&
                (mapping.formatting.format.getMinimum() == Double.MIN_VALUE)) {
                if (mapping.formatting.format.isVisible() &&
                    (mapping.formatting.format.getSide() == 2 ||
                    (mapping.formatting.format.getSide() == 0 && vertical) ||
                    (mapping.formatting.format.getSide() == 1 && !vertical))) {
                    for (int k = 0; k < ticks.tickValues.size(); k++) {
                        ticks.tickValues.elementAt(k);
                        String label     = (String)ticks.tickLabels.elementAt(k);
                        if (k == (ticks.tickValues.size() - 1)) {
                            label = mapping.formatting.format.getPrefix() +
                            label +
                            mapping.formatting.format.getSuffix();
                        }
                        int width = mapping.formatting.axisMetrics.stringWidth(label);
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
                String loLabel = ChartUtil.formatLabel(locale, mapping.formatting.format, loWorld);
                String hiLabel = ChartUtil.formatLabel(locale, mapping.formatting.format, hiWorld);
                maxWidth = Math.max(mapping.formatting.axisMetrics.stringWidth(loLabel),
                                    mapping.formatting.axisMetrics.stringWidth(hiLabel));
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
        if (mapping.formatting.format.getMinimum() != Double.MIN_VALUE) {
            loWorld = new Double(mapping.formatting.format.getMinimum());
        } else {
            loWorld = new Double(mapping.range.lowerBound);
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
        if (mapping.formatting.format.getMaximum() != Double.MAX_VALUE) {
            hiWorld = new Double(mapping.formatting.format.getMaximum());
        } else {
            hiWorld = new Double(mapping.range.upperBound);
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
        if (bandPainter.labelOptions.getPosition() == 1) {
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
            if (changed && (axisData.layout.getSpec().getKind() == 4)) {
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
            if (changed && (axisData.layout.getSpec().getKind() == 4)) {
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
        if (super.isLogScale()) {
            return;
        }
        int half = rowHeight / 2;
        // Centred rows take one and a half heights, so a row height of 20 gives 30. With mode 4,
        // the indent is added to rowCount but not to rowHeight.
        if (centered) {
            int total = rowHeight + half;
            if (changed && (axisData.layout.getSpec().getKind() == 4)) {
                layout.rowCount = getIndent() + total;
            } else {
                layout.rowCount = total;
            }
            layout.rowHeight = total;
        } else {
            layout.rowCount = rowHeight;
            layout.rowHeight = rowHeight;
            if (changed && (axisData.layout.getSpec().getKind() == 4)) {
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
            if (changed && (axisData.layout.getSpec().getKind() == 4)) {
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
        if (bandPainter.labelOptions.showDayRow()) {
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
        AxisOptions bounds = layout;
        FontRenderContext context = graphics.getFontRenderContext();
        ChartUtil.textWidth(null, seriesLabelStyle.style, context, seriesLabelStyle.metrics);
        for (int i = 0; i < map.markers.size(); i++) {
            DataSeries marker = (DataSeries)map.markers.elementAt(i);

            AxisOptions rect = layout;
            int length = marker.values.length;
            for (int j = 0; j < length; j++) {
                rect = layout;
                int width = ChartUtil.textWidth(null, seriesLabelStyle.style, context, seriesLabelStyle.metrics);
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
            calendar.setTime(layout.dates[0]);
        }
        for (int i = 0; i < bandList.size(); i++) {
            DateLabels info = (DateLabels)bandList.elementAt(i);
            info.currentValue = calendar.get(info.calendarField);
            info.otherValue   = calendar.get(info.secondField);
            // For a 12-hour band, index is 1 from noon onwards and 0 before.
            if (info.calendarField == Calendar.HOUR) {
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                if (h >= 12) {
                    info.index = 1;
                } else {
                    info.index = 0;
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
        int hourField = Calendar.HOUR_OF_DAY;
        if (isLongTimeFormat()) {
            hourField = Calendar.HOUR;
        }
        bandList.addElement(new DateLabels("HOUR",    hourField, 3));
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
            calendar.setTime(baseline);
            info.currentValue = calendar.get(info.calendarField);
            info.otherValue   = calendar.get(info.secondField);
            info.loadNames();
        }
        // Only the hour band loads am/pm names, and only the day band's second field is replaced.
        DateLabels hour = (DateLabels)bandList.elementAt(2);
        hour.loadAmPm();

        DateLabels day = (DateLabels)bandList.elementAt(3);
        day.secondField = Calendar.DAY_OF_WEEK;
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
