/*
 * Base chart panel for band plots that keeps one shared PlotLayout whose extras vector holds one
 * ChartOptions per chart row, each with a top and a bottom AxisMapping. The constructor creates
 * row 0 and points chartData and axisData at it, and most methods read elementAt(0), so the vector
 * must never be emptied. Sizing flows from setBounds or setSize into layoutBars, which turns the
 * panel size and margins into row extents and then clamps every row's ranges. init sizes the
 * per-column arrays from layout.width, resetRanges makes axis ranges usable before drawing, and
 * buildLayout or buildSelectionLayout fill labelStyle with the interval pairs that bandPainter
 * shades.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

/**
 * Abstract working class that implements the methods common to the band plots
 */
public abstract class AbstractBandPlot extends ChartPanel {
    /**
     * Fill color returned by getBackgroundColor and replaced only by setBackground2.
     */
    private Color backgroundColor = new Color(240, 240, 240);
    /**
     * Returned by getAxisColor; setForeground does not touch it and writes highlightColor instead.
     */
    private Color foregroundColor = Color.black;

    private Color textColor2 = Color.black;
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
    private boolean dirty = false;

    private TimeCalendar barLayout = new TimeCalendar();
    private double barSpacing = 10.0;

    /**
     * The per-column arrays below are allocated by init with layout.width entries each, so their
     * length matches layout.width only as of the last init call.
     */
    private double[] axisValues;
    private int[] pixelX;
    private double[] scaledValues;
    private int[] barOffsets;
    private double[] scaledValues2;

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

    private boolean antialiased = true;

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

    private int frameWidth = 0;

    private int dragStart = 0;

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
    private BasicStroke axisStroke = new BasicStroke(2.5f, 0, BasicStroke.JOIN_BEVEL);
    private MarkerRenderer markerRenderer = new MarkerRenderer(axisStroke);
    private BasicStroke hairlineStroke = new BasicStroke(0.0f, 0, BasicStroke.JOIN_BEVEL);
    private BasicStroke gridStroke = new BasicStroke(1.0f, 0, BasicStroke.JOIN_BEVEL);
    /**
     * Dotted stroke, one unit on and one off; borderStroke below uses two on and one off.
     */
    private BasicStroke tickStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 1.0f, 1.0f }, 0.0f);
    private BasicStroke borderStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_BEVEL, 1.0f, new float[] { 2.0f, 1.0f }, 0.0f);
    private boolean highlighting = false;
    private int markerStyle = markerRenderer.getStyle();
    private PlotController controller;
    private PlotState plotState;
    private double[] scratchValues;
    private int step;
    private PlotListener plotListener;

    /**
     * After the constructor both fields refer to the same row 0, so a change made through one is
     * seen through the other.
     */
    ChartOptions chartData;
    ChartOptions axisData;
    PlotLayout layout;

    private boolean needsLayout = false;
    private Vector bandList;

    /**
     * Sets up the plot with a single chart row
     */
    public AbstractBandPlot() {
        Color color1 = lightColor;
        Color color2 = darkColor;

        new BasicStroke(3.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        new PlotDefaults();
        controller = new PlotController(this);
        plotState = new PlotState();
        scratchValues = new double[30];
        step = 1;
        plotListener = new PlotListener(this, (byte) 0);
        new PlotObserver(this, (byte) 0);

        // layout must exist before the geometry assignments below; top receives the width and left
        // the height, the same pairing layoutBars uses.
        layout = new PlotLayout();
        bandList = new Vector();
        layout.left = heightOf(this);
        layout.top = widthOf(this);
        layout.right = axisLengthOf(this);
        layout.bottom = axisOffsetOf(this);
        layout.gapSize = axisSpanOf(this);
        layout.rowCount = axisBaseOf(this);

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
                    .setAlignment2(4);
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
        scaledValues2 = new double[layout.width];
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
     * Installs settings as the axis format and can only narrow the range: a non-fixed minimum
     * replaces lowerLimit and min when it is not below lowerLimit, and a non-fixed maximum
     * replaces upperLimit and max when it is not above upperLimit. With lowerLimit 0, a minimum of
     * 5 moves both to 5 and clears minFlag, while -5 changes nothing.
     */
    protected final void setRange(AxisMapping range, LabelFormat settings) {
        range.formatting.format = settings;

        double temp;

        // The getter runs only for a minimum that is not fixed, because && stops at the first
        // false test.
        if (!settings.hasFixedMinimum() && (temp = settings.getMinimum()) >= range.range.lowerLimit) {
            range.range.lowerLimit = range.range.min = temp;
            range.range.minFlag = false;
        }

        if (!settings.hasFixedMaximum() && (temp = settings.getMaximum()) <= range.range.upperLimit) {
            range.range.upperLimit = range.range.max = temp;
            range.range.maxFlag = false;
        }

        updateRangeFlags(range, settings);
    }

    /**
     * Date-based formats take the step count and set forced when it is nonzero; other formats take
     * only the bias. forced is never cleared here, so a later zero step count leaves it true.
     */
    private static void updateRangeFlags(AxisMapping range, LabelFormat settings) {
        range.labelState.dateBased = settings.isDateBased();

        if (range.labelState.dateBased) {
            range.labelState.stepCount = settings.getStepCount();

            if (range.labelState.stepCount != 0) {
                range.labelState.forced = true;
            }
        }

        else range.labelState.bias = settings.getBias();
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
    public final LegendItem getLegendItem() {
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
    public final void setBackground2(Color color) {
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
    private void drawAllBars() {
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
        // marks it dashed, which makes drawAllBars skip it.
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
    final void applyBarStyle(DataSeries series, MarkerStyle state) {
        // maxWidth takes the marker size and markerSize the marker shape, and the stroke is built
        // from both; state must also be a LineStyle at run time or the cast below throws
        // ClassCastException.
        series.color = state.getMarkerColor();
        series.maxWidth = state.getMarkerSize();
        series.markerSize = state.getMarkerShape();
        new MarkerRenderer();
        series.stroke = MarkerRenderer.createStroke(series.markerSize, (float) series.maxWidth);
        copyBarFields(series, (LineStyle) state);
    }


    private static void copyBarFields(DataSeries series, LineStyle state) {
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
        bandPainter.gridColor = style.getGridColor();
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
        bandPainter.layoutRow(data.baseline);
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

            // Without the visible flag the range is forced to include zero: a negative min is
            // raised to 0, a positive max lowered to 0, and if they then meet min becomes 1. flag
            // records whether min and max were equal at the start, and only then do the limits
            // follow, e.g. min = max = 5 gives max = upperLimit = 0, while min = max = 0 gives min
            // = lowerLimit = 1.
            if (!layout.visible) {
                boolean flag = false;

                if (data.topBorder.range.min == data.topBorder.range.max) {
                    flag = true;
                }

                if (data.topBorder.range.min < 0) {
                    data.topBorder.range.min = 0;

                    if (flag) data.topBorder.range.lowerLimit = 0.0;
                }

                if (data.topBorder.range.max > 0) {
                    data.topBorder.range.max = 0;

                    if (flag) data.topBorder.range.upperLimit = 0.0;
                }

                if (data.topBorder.range.min == data.topBorder.range.max) {
                    data.topBorder.range.min = 1.0;

                    if (flag) data.topBorder.range.lowerLimit = 1.0;
                }

                // Bottom axes get the same treatment, but only for filled rows.
                if (data.filled) {
                    boolean flag2 = false;

                    if (data.bottomBorder.range.min == data.bottomBorder.range.max) {
                        flag2 = true;
                    }

                    if (data.bottomBorder.range.min < 0) {
                        data.bottomBorder.range.min = 0;

                        if (flag2) data.bottomBorder.range.lowerLimit = 0.0;
                    }

                    if (data.bottomBorder.range.max > 0) {
                        data.bottomBorder.range.max = 0;

                        if (flag2) data.bottomBorder.range.upperLimit = 0.0;
                    }

                    if (data.bottomBorder.range.min == data.bottomBorder.range.max) {
                        data.bottomBorder.range.min = 1.0;

                        if (flag2) data.bottomBorder.range.lowerLimit = 1.0;
                    }
                }
            }

            // span is min minus max; after normalize, a zero span is broken by moving max or min
            // to 0, or min to 1 when both are 0, and span is then set to 1.0 in every branch
            // whatever the new distance.
            data.topBorder.range.span = data.topBorder.range.min - data.topBorder.range.max;
            data.topBorder.range.normalize();

            if (data.topBorder.range.span == 0.0) {
                if (data.topBorder.range.min > 0.0) {
                    data.topBorder.range.max = data.topBorder.range.upperLimit = 0.0;
                }
                else if (data.topBorder.range.min < 0.0) {
                    data.topBorder.range.min = data.topBorder.range.lowerLimit = 0.0;
                }
                else {
                    data.topBorder.range.min = data.topBorder.range.lowerLimit = 1.0;
                    data.topBorder.range.minFlag = false;
                }

                data.topBorder.range.span = 1.0;
            }

            // The bottom axis of a filled row follows the same zero-span rule, without a normalize
            // call.
            if (data.filled) {
                data.bottomBorder.range.span = data.bottomBorder.range.min
                        - data.bottomBorder.range.max;

                if (data.bottomBorder.range.span == 0.0) {
                    if (data.bottomBorder.range.min > 0.0) {
                        data.bottomBorder.range.max = data.bottomBorder.range.upperLimit = 0.0;
                    }
                    else if (data.bottomBorder.range.min < 0.0) {
                        data.bottomBorder.range.min = data.bottomBorder.range.lowerLimit = 0.0;
                    }
                    else {
                        data.bottomBorder.range.min = data.bottomBorder.range.lowerLimit = 1.0;
                        data.bottomBorder.range.minFlag = false;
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
            // A top-axis upperLimit still equal to Double.MAX_VALUE in any row stops drawing with
            // an error.
            if ((data = (ChartOptions) layout.extras.elementAt(i)).topBorder.range.upperLimit == Double.MAX_VALUE) {
                ChartUtil.throwChartError("drawBuffer()", Messages.getMessage("CHT-141"));
            }
        }
    }

    /**
     * Updates the baseline index of each row
     */
    private void updateBarIndexes() {
        // Every row gets the same baseline: lastIndex when the layout is drawable, otherwise one
        // less, e.g. 10 or 9.
        for (int i = 0; i < layout.extras.size(); ++i) {
            ChartOptions data = (ChartOptions) layout.extras.elementAt(i);

            if (layout.isDrawable()) {
                data.baseline = layout.lastIndex;
            }
            else data.baseline = layout.lastIndex - 1;
        }
    }

    /**
     * Puts the correct axis on the chart
     */
    private void paintAxis(Graphics2D gfx) {
        ChartOptions data;
        // Only row 0 is read; its top-axis text height is the indent for the vertical layout.
        int indentant = (data = (ChartOptions) layout.extras.elementAt(0)).topBorder.formatting.axisMetrics.getHeight();
        layoutVertical(false, indentant);

        // With the visible flag the axis uses the bottom-axis height for a filled row, else the
        // top one, and returns; otherwise the horizontal layout and height change use the top
        // axis.
        if (layout.visible) {
            if (data.filled) {
                layoutAxis(gfx, false, data.bottomBorder.formatting.axisMetrics.getHeight());
                return;
            }

            layoutAxis(gfx, false, indentant);
            return;
        }

        layoutBarsHorizontal(gfx, data, data.topBorder);
        adjustHeight(data, data.topBorder);
    }

}
