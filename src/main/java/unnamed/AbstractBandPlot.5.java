/*
 * Maps chart data to pixel positions for a panel that draws bands, then draws series as polylines,
 * markers and filled areas. The layout methods fill the shared arrays pixelX, scaledValues and
 * labelStyle.positions from layout and the first ChartOptions in layout.extras.
 * computePointCoordinates and convertValues write the pixel coordinates that the drawing methods
 * later read from each DataSeries, so they must run before drawSeriesLine or fillSeriesArea. The
 * static helpers build polygon outlines for filled and stacked areas, closing them at a baseline
 * pixel and dropping NaN values down to that baseline.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

public abstract class AbstractBandPlot extends ChartPanel {

	private Color foregroundColor     = Color.black;

	private Color textColor2 = Color.black;

	private Color gridColor = Color.gray;

	private boolean drawLabels = false;

	private BufferedImage offscreenImage = null;

	private DateAxisLabels bandPainter = new DateAxisLabels(locale);

	private TimeCalendar barLayout = new TimeCalendar();

	/**
	 * Rounded x pixel for each date column, filled by updatePixelCoords; it must hold at least
	 * layout.width entries.
	 */
	private int[] pixelX;

	/**
	 * Unrounded x positions matching pixelX, index for index.
	 */
	private double[] scaledValues;

	private int[] barOffsets;

	DateRange dataSource;

	private ChartDataHolder labelStyle;

	private boolean dirtyFlag;

	/**
	 * Bar width in whole pixels, set only by layoutValuePoints when the layout is reversed and not
	 * hidden.
	 */
	private int gapPixels;

	private MarkerRenderer markerRenderer;

	private BasicStroke gridStroke;

	/**
	 * drawSeriesLine passes twice this value to drawMarkers.
	 */
	private int strokeWidth;

	ChartOptions chartData;

	ChartLayout layout;

	/**
	 * Each column's x is positionOf(date) times options.maxValue plus the origin offset: a
	 * position of 0.25 with maxValue 400 and origin 50 gives 150.0, stored as 150 in pixelX and
	 * 150.0 in scaledValues.
	 */
	private void updatePixelCoords() {
		final ChartOptions options = (ChartOptions) layout.extras
				.elementAt(0);
		final double originOffset = getOriginOffset();

		for (int i = 0; i < layout.width; ++i) {
			final double scaled = dataSource.positionOf(layout.dates[i]);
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
	 * Writes one x pixel per Double in values into labelStyle.positions, as value * maxValue +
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

			this.labelStyle.positions[i] = pixel;
		}

		// This second pass overwrites the positions written above; even indices move half a bar
		// right and odd indices half a bar left of the same centre.
		if (layout.isReversed() && options.alternating) {
			DataSeries firstSeries = (DataSeries) options.markers.elementAt(0);

			// points alternate between both sides of the bar centre
			for (int i = 0; i < values.size(); ++i) {
				final double value = ((Double) values.elementAt(i)).doubleValue();
				final double scaledValue = value * maxValue;
				final double position0 = scaledValue + startOffset;
				double position;

				if (i % 2 == 0) {
					position = position0 + halfBarWidth(options);
				}else{
					position = position0 - halfBarWidth(options);
				}

				final int pixel = (int) Math.round(position);
				this.labelStyle.positions[i] = pixel;
			}

			// Pinned end points replace the alternating values: the first goes to layout.right and
			// the last to layout.right + span. The last-point check uses the index of the last
			// date, but the write goes to the last value.
			if (values.size() > 0) {
				if(firstSeries.isFirstPinned()) {
					final double position = layout.right;
					final int pixel = (int) Math.round(position);
					this.labelStyle.positions[0] = pixel;
				}

				if(firstSeries.isPinned(layout.dates.length - 1)) {
					final double position = layout.right + options.span;
					final int pixel = (int) Math.round(position);
					this.labelStyle.positions[values.size() - 1] = pixel;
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
		ChartLayout layout = this.layout;

		double offset = this.layout.right
				+ chartData.theme.height;
		double position = offset - value
				* chartData.topBorder.range.min;

		return position;
	}

	/**
	 * Fills series.double_pixelCoords and int_pixelCoords, which must be as long as series.values.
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

			baseline = layout.gapSize + options.lastRow;
			ratio = options.minValue / divisor;
		} else {
			ratio = options.theme.totalHeight / divisor;
			baseline = valueToPixel(ratio);
		}

		// Modes 0 to 5 share the single-value mapping; mode 6 and modes above 9 leave the
		// coordinates unchanged.
		switch (series.mode) {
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

					series.double_pixelCoords[i] = pixelOffset;
					series.int_pixelCoords[i] = (int) Math.round(pixelOffset);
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
		if (options.topBorder.settings.scale.isLogScale()) {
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
		final double divisor = axisMapping.axisRange
				.span(AbstractBandPlot.isInverted(options));

		double scale, baseline;

		if (horizontal) {
			baseline = layout.gapSize + options.lastRow;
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
					final double max = axisMapping.axisRange.max;
					final double min = ChartUtil.log10Signed(value);
					final double span = ChartUtil.log10Signed(max) - min;

					position = span;
				} else {
					position = axisMapping.axisRange.max - value;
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
			baseline = layout.gapSize + options.lastRow;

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
				final double max = options.topBorder.range.max;
				final double min = ChartUtil.log10Signed(value);

				final double span = ChartUtil.log10Signed(max) - min;

				value = span;
			} else {
				value = options.topBorder.range.max - value;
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

		ChartLayout layout = this.layout;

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

		// Mode 0 draws no connecting line, only the markers below.
		if (series.mode != 0) {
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
							series.double_pixelCoords);

					g.setRenderingHints(subpixelHints);
				}

				g.drawPolyline(xPoints, series.int_pixelCoords, count);
			}
		}

		// A non-zero style puts a marker on every point in the series' shadow colour, using the
		// marker renderer's stroke for that style.
		if (style != 0) {
			g.setStroke(this.markerRenderer.getStroke(style));
			g.setColor(series.shadowColor);
			for (int i = 0; i < count; ++i) {
				this.markerRenderer.drawMarker(g, style, scale,
						xPoints[i], series.int_pixelCoords[i]);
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
							xPoints[i], series.int_pixelCoords[i]);
				}
			}
		}

		ChartLayout layout1 = this.layout;
		if (plot.isActive()) {
			this.drawMarkers(g, count, xPoints, series.int_pixelCoords, strokeWidth * 2, null);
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
					int[] y;
					int[] tempX;
					int offset = startIdx;
					tempX = new int[length];
					y = new int[length];
					// The copies are named the other way round: y receives the x positions and
					// tempX the pixel y values, which matches the argument order of drawPolyline.
					System.arraycopy(series.int_pixelCoords, offset, tempX, 0, length);
					System.arraycopy(x, offset, y, 0, length);

					g.drawPolyline(y, tempX, length);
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
		ChartLayout layout = this.layout;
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

		int baseline = toPixelCoordinate(options, options.topBorder.range.min);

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

		ChartLayout layout1 = this.layout;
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
				xAugmented[i + 1 + centralNanOffset] = x[i - 1];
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
			nanMask[0].runStates[i] = nanMask[0].nanFlags[i];
			nanMask[0].offsets[i] = series[0].int_pixelCoords[i];
		}

		for (int i = 0; i < (nanMask.length - 1); i++) {
			for (int j = 0; j < series[i].values.length; j++) {
				if (!nanMask[i].runStates[j] && !nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].runStates[j] = false;
					nanMask[i + 1].offsets[j] = nanMask[i].offsets[j]
							+ (series[i + 1].int_pixelCoords[j] - len);
				} else if (nanMask[i].runStates[j] && nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].runStates[j] = true;
					nanMask[i + 1].offsets[j] = len;
				} else if (!nanMask[i].runStates[j]
						&& nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].runStates[j] = false;
					nanMask[i + 1].offsets[j] = nanMask[i].offsets[j];
				} else if (nanMask[i].runStates[j]
						&& !nanMask[i + 1].nanFlags[j]) {
					nanMask[i + 1].runStates[j] = false;
					nanMask[i + 1].offsets[j] = series[i + 1].int_pixelCoords[j];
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
		final int count = series.int_pixelCoords.length;

		yCoords = new int[count + 2];

		if (series.hasNaN) {
			for (int i = 0; i < count; i++) {
				if (Double.isNaN(series.values[i])) {
					yCoords[i + 1] = baselinePixel;
				} else {
					yCoords[i + 1] = series.int_pixelCoords[i];
				}
			}
		} else {
			System.arraycopy(series.int_pixelCoords, 0, yCoords, 1, count);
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

		count = series.int_pixelCoords.length;

		polygonCoords = new int[count << 1];
		System.arraycopy(series.int_pixelCoords, 0, polygonCoords, 0, count);

		for (int i = 0; i < count; i++) {
			polygonCoords[2 * count - i - 1] = upperBand.int_pixelCoords[i];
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

}
