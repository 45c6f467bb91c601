/*
 * Lays out and paints a band chart: it computes time-axis label rows and pixel positions, places
 * the title, subtitle and note labels, draws each plot area's axes and backgrounds, and fills
 * shaded time bands with optional bevels, outlines and images. drawBottomLabels runs drawTopLabels
 * before recomputeLayout so that the reserved top space counts. paintBands draws the axes first,
 * then converts point coordinates, and calls drawAllBars last. drawBackground fills the plot
 * window and calls drawTimeBands, which calls drawDecoratedRect once per band; drawDecoratedRect
 * writes frameWidth and dragStart, which drawSideDecorations later reads. Every method reads
 * element 0 of layout.extras, so that list must not be empty.
 */
package unnamed;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.text.AttributedString;
import java.util.Vector;

public abstract class AbstractBandPlot extends ChartPanel
{
	private Color foregroundColor = Color.black;

	private Color textColor2 = Color.black;

	private Color gridColor = Color.gray;

	private boolean drawLabels = false;

	private Color barBorderColor = Color.gray;

	private boolean drawFrame = false;

	private BufferedImage offscreenImage = null;

	/**
	 * Label helper created with the inherited locale; its labelOptions, metrics and bandStyle
	 * drive label layout, top-space sizing and band colours.
	 */
	private DateAxisLabels bandPainter = new DateAxisLabels(locale);

	private boolean edgeVisible = false;

	private int layoutGap = 0;

	private boolean dirty = false;

	private double axisValues[];

	/**
	 * Its length is the point count that computePixels converts from axisValues.
	 */
	private int pixelX[];

	private Color lightColor = new Color(0.8F, 0.8F, 0.8F);

	private Color darkColor = new Color(0.3F, 0.3F, 0.3F);

	private Color highlightColor = Color.black;

	private ChartDataHolder labelStyle;

	private AxisStyle labelSource;

	private boolean antialiased;

	private GridStyle axisStyle;

	private boolean compact;

	private boolean sizeChanged;

	/**
	 * When true, drawBackground paints the first plot area's line segments (type 0 to 2 bands)
	 * before its bars.
	 */
	private boolean dirtyFlag;

	/**
	 * drawBevelBox draws top, right and bottom edges with thinStroke and the left edge with
	 * gridStroke, then restores gridStroke.
	 */
	private BasicStroke thinStroke;

	/**
	 * Set only by drawDecoratedRect to minus half an image's width for alignment 4;
	 * drawSideDecorations adds it to left decorations with alignment 0 or 2.
	 */
	private int frameWidth;

	/**
	 * Set only by drawDecoratedRect to half an image's width for alignment 5; drawSideDecorations
	 * adds it to right decorations with alignment 0 or 3.
	 */
	private int dragStart;

	private BasicStroke gridStroke;

	PlotArea axisData;

	/**
	 * Shared geometry: chartWidth and chartHeight, gapSize as the plot's top, right as the plot's
	 * left x, rowCount, and the PlotArea list in extras.
	 */
	PlotLayout layout;

	private Vector bandList;

	/**
	 * Computes the pixel positions and, when time labels are shown, lays out their rows.
	 */
	private void layoutTimeAxis()
	{
		// Label rows are prepared only when the layout has a width and labels are enabled; the
		// same test guards the second pass below.
		if (layout.width != 0 && bandPainter.labelOptions.hasLabels())
		{
			updateCalendarFields();
			computeTimeLabels();
		}

		PlotArea firstArea = (PlotArea) layout.extras.elementAt(0);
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
		if (layout.width != 0 && bandPainter.labelOptions.hasLabels())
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
			PlotLayout currentLayout = this.layout;
			bandPainter.computeTicks();
		}
	}

	private void drawTopLabels(Graphics2D gr)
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
			super.getTitleLabel().setWidth(layout.chartWidth);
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
			super.getSubtitleLabel().setWidth(layout.chartWidth);
		}
		// Only when the axis is hidden and some space was reserved does the plot top move: with
		// topSize 30 and bottom 10, gapSize and the bottom margin become 40.
		if (!isAxisVisibleOf(this) && topSize != 0)
		{
			layout.gapSize = topSize + layout.bottom;
			setBottomMargin(layout.gapSize);
		}
	}

	private void drawBottomLabels(Graphics2D gr)
	{
		super.getNoteLabel().prepare(gr);
		// The legend header is laid out only for visible, non-compact charts, before the top
		// labels are sized.
		if (layout.visible && !isCompactOf(this))
		{
			// legend caption is to be shown, so do the layout here.
			layoutHeader(gr, true);
		}

		drawTopLabels(gr);

		recomputeLayout();

		int legendHeight = 0;
		if (super.getNoteLabel().getText() != "")
		{
			ChartLabel note = super.getNoteLabel();
			int noteHeight = note.getHeight();
			FontMetrics noteMetrics = note.getFontMetrics();

			int dh = noteMetrics.getAscent();
			// Note baseline area sits above the chart bottom by its height plus ascent; with
			// chartHeight 400, height 20 and ascent 12 it lands at y 368.
			note.setLocation(0, layout.chartHeight - noteHeight - dh);
			note.setWidth(layout.chartWidth);
		}
		// A second recompute runs only once a nonzero width is known.
		if (layout.width != 0) recomputeLayout();
	}

	private void paintBands(Graphics2D gr)
	{
		int index = 0;

		// Each plot area draws its top-border axis, plus its bottom-border axis when filled; a
		// hidden layout draws the top border only.
		for (int i = 0; i < layout.extras.size(); i++)
		{
			PlotArea series = (PlotArea) layout.extras.elementAt(i);

			AxisMapping axisMapping = series.topBorder.layout;
			double topPixels = series.topBorder.layout.scale;
			double baselinePixel = series.baseline;

			if (series.filled)
			{
				AxisMapping axis = series.bottomBorder.layout;
				double bottomPixels = series.bottomBorder.layout.scale;
			}

			int border = series.topBorder.labels.label.getHeight();
			// Visible layout: axes start at left offset 0, and backgrounds span the plot height,
			// which is chartHeight minus rowCount minus gapSize.
			if (layout.visible)
			{
				series.topBorder.axisPainter.draw(
						layout.visible,
						series.layout,
						series.height,
						false,
						series.theme.tickCount,
						series.theme.minorTickCount,
						border,
						0,
						series.topBorder.layout,
						series.topBorder.labels.style.padding(),
						series.topBorder.labels.style.ticks(),
						series.topBorder.labels.style.axisColor());

				if (series.filled)
				{
					int bottomLabelHeight = series.bottomBorder.labels.label.getHeight();
					series.bottomBorder.axisPainter.draw(
							layout.visible,
							series.layout,
							series.height,
							false,
							series.theme.tickCount,
							series.theme.minorTickCount,
							bottomLabelHeight,
							0,
							series.bottomBorder.layout,
							series.bottomBorder.labels.style.padding(),
							series.bottomBorder.labels.style.ticks(),
							series.bottomBorder.labels.style.axisColor());
				}

				double axisLength = layout.chartHeight - layout.rowCount - layout.gapSize;
				series.topBorder.background.setLocale(locale);
				series.topBorder.background.paint(
						series.markers,
						series.topBorder.layout,
						series.topBorder.axisPainter.ticks,
						series.topBorder.axisPainter.tickLabels,
						series.topBorder.axisPainter.tickValues,
						series.topBorder.labels.style,
						null,
						axisLength,
						series.height,
						series.layout,
						false,
						false,
						series.theme,
						layout.visible);

				if (series.filled)
				{
					series.bottomBorder.background.setLocale(locale);
					series.bottomBorder.background.paint(
							series.markers,
							series.bottomBorder.layout,
							series.bottomBorder.axisPainter.ticks,
							series.bottomBorder.axisPainter.tickLabels,
							series.bottomBorder.axisPainter.tickValues,
							series.bottomBorder.labels.style,
							null,
							axisLength,
							series.height,
							series.layout,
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
				int leftBorder = labelWidth(series.topBorder, series.topBorder.labels.style, 0);
				series.topBorder.background.setLocale(locale);

				series.topBorder.axisPainter.draw(
						layout.visible,
						series.layout,
						series.height,
						false,
						series.theme.tickCount,
						series.theme.minorTickCount,
						border,
						leftBorder,
						series.topBorder.layout,
						series.topBorder.labels.style.padding(),
						series.topBorder.labels.style.ticks(),
						series.topBorder.labels.style.axisColor());

				double plotWidth = series.theme.padding;
				series.topBorder.background.paint(
						series.markers,
						series.topBorder.layout,
						series.topBorder.axisPainter.ticks,
						series.topBorder.axisPainter.tickLabels,
						series.topBorder.axisPainter.tickValues,
						series.topBorder.labels.style,
						null,
						plotWidth,
						series.height,
						series.layout,
						false,
						false,
						series.theme,
						layout.visible);
			}
		}

		PlotArea firstArea = (PlotArea) layout.extras.elementAt(0);
		int labelBorder = firstArea.topBorder.labels.label.getHeight();

		// Vertical layout uses the first area's top label height as the border.
		layoutVertical(true, labelBorder);

		if (layout.visible)
		{
			// Filled areas size the bars by their bottom-border label height instead.
			if (firstArea.filled) layoutBars(gr, true, firstArea.bottomBorder.labels.label.getHeight());
			else layoutBars(gr, true, labelBorder);
		}

		if (!layout.visible) layoutText(gr, labelBorder, firstArea.topBorder.labels.style.labelColor());

		PlotArea firstPlot = (PlotArea) layout.extras.elementAt(0);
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

		if (labelStyle.series != null) setLabelSource(labelStyle.series);

		PlotLayout currentLayout = this.layout;
		for (int i = 0; i < layout.extras.size(); i++)
		{
			PlotArea lay = (PlotArea) layout.extras.elementAt(i);

			for (int n = 0; n < lay.markers.size(); n++)
			{
				DataSeries series = (DataSeries) lay.markers.elementAt(n);
				// A hidden layout computes each series layout before its point coordinates.
				if (layout.isHidden()) computeSeriesLayout(series);

				// Visible series map through the top border's offset and transform; the others map
				// through the bottom border's.
				if (series.visible)
				{
					computePointCoordinates(lay, series, lay.topBorder.layout.getOffset(isInverted(lay)), lay.topBorder.layout.transform);
				}
				else
				{
					computePointCoordinates(lay, series, lay.bottomBorder.layout.getOffset(isInverted(lay)), lay.bottomBorder.layout.transform);
				}
			}

			// Bottom-border background values are converted only for filled areas in a visible
			// layout.
			if (layout.visible)
			{
				convertValues(lay, layout.visible, lay.topBorder.background.values, lay.topBorder.background.points.size(),
						lay.topBorder);
				if (lay.filled) convertValues(lay, layout.visible, lay.bottomBorder.background.values,
						lay.bottomBorder.background.points.size(), lay.bottomBorder);
			}
			else
			{
				convertValues(lay, layout.visible, lay.topBorder.background.values, lay.topBorder.background.points.size(),
						lay.topBorder);
			}
		}

		// Bars are drawn last, after every coordinate above is current.
		drawAllBars();
	}

	/**
	 * Returns how many labels to show in the given width.
	 */
	private int computeVisibleCount(int requestedLabels)
	{
		final int labelWidth = axisData.axisLabels.getWidth();
		final int labelCount = axisData.axisLabels.getCount();

		// Number of labels that fit; a width of 300 and a label width of 30 give 10, and a label
		// width of 0 throws ArithmeticException.
		final int maxRequired = requestedLabels / labelWidth;

		// every label fits
		if (labelCount < maxRequired) return labelCount;

		// Spacing is the step between shown labels, and the result is how many labels remain at
		// that step.
		final int tickSpacing = ChartUtil.ceilDiv(labelCount, maxRequired);

		final int reqTicks2 = ChartUtil.ceilDiv(labelCount, tickSpacing);

		return reqTicks2;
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
			PlotArea lay = (PlotArea) layout.extras.elementAt(i);
			double juge = lay.height;
		}

		int pixelsPerValue = layout.fontSize;

		layout.extras.size();

		// The whole chart is cleared to the component background only for a hidden layout that is
		// not drawing a border.
		if (!layout.visible && !border)
		{
			gr.setColor(super.getBackground());
			gr.fillRect(0, 0, layout.chartWidth, layout.chartHeight);
		}

		PlotArea firstLayout = (PlotArea) layout.extras.elementAt(0);

		int axisLength = layout.chartHeight - layout.rowCount - layout.gapSize;

		if (!border)
		{
			gr.setColor(getBackgroundColor());

			if (layout.visible)
			{
				// Plot window is one pixel wider and taller than the span and the plot height, so
				// it covers the axis frame lines drawn later by drawXAxis.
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
				if (!bandPainter.bandStyle.isHidden()) drawTimeBands(gr);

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
								height = (int) firstLayout.height + layout.gapSize - y2;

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
									int min1 = style.getBorderWidth(1);
									gr.setColor(style.getBorderColor(1));
									gr.fillRect(x, y + height - min1, width, min1);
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

					if (bar.getLabel() != null && bar.getLabel().getText() != null && bar.getLabel().getText() != "")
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
			gr.setColor(bandPainter.bandStyle.getColor());
			if (info != null)
			{
				int top = layout.chartHeight - layout.rowCount - layout.gapSize;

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
						// 80, asize 30 and frameWidth -5 give x1 45 and x2 75.
						case 0:
						case 2:
						{
							if (x2 > asize)
							{
								x1 = x2 - asize + frameWidth;
								x2 += frameWidth;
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
					int x1 = layout.chartWidth - layout.rightMargin + info.getInset();
					int y1 = layout.gapSize;
					int x2 = layout.chartWidth;
					int y2 = y1 + top + 1;

					switch (info.getRightAlignment())
					{
						// Left-aligned in that span, shifted by dragStart. x1 500, x2 600, asize
						// 40 and dragStart 6 give 506 to 546.
						case 0:
						case 3:
						{
							if (x2 - x1 > asize)
							{
								x2 = x1 + asize + dragStart;
								x1 += dragStart;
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
								x2 = layout.chartWidth - fillit / 2;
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
		int axisLength = layout.chartHeight - layout.rowCount - layout.gapSize;

		if (labelStyle.series != null)
		{
			if (plot.isActive()) plot.beginRegion("cb_timeband");
			BandSection[] sections = labelSource.getSections();

			gr.setColor(bandPainter.bandStyle.getColor());
			// counts holds start and end x values in pairs, so it must have even length; band i/2
			// takes its decoration from sections[i/2].
			for (int i = 0; i < labelStyle.counts.length; i = i + 2)
			{
				int x1 = labelStyle.counts[i];
				int y1 = layout.gapSize;

				int x2 = labelStyle.counts[i + 1];
				int y2 = y1 + axisLength + 1;

				gr.setColor(bandPainter.bandStyle.getColor());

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
			BandDecoration item2)
	{
		ChartTheme style = null;
		ChartTheme style2 = null;
		BufferedImage image = null;

		if (item2 != null)
		{
			style = item2.getBevelStyle();
			style2 = item2.getOutlineStyle();
			image = item2.getImage();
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
			switch (item2.getAlignment())
			{
				case 4:
				{
					leftShift = -w2 / 2;
					frameWidth = leftShift;
					break;
				}

				case 5:
				{
					rightShift = w2 / 2;
					dragStart = rightShift;
					break;
				}

				default:
				break;
			}
		}

		// Without a bevel the fill uses the outline's fill colour when there is one, otherwise the
		// caller's band colour, and the outline is drawn over it.
		if (style == null)
		{
			if (style2 != null) gr.setColor(style2.getFillColor());

			gr.fillRect(swidth + leftShift, sheight, ewidth - (swidth + leftShift) + rightShift, eheight - sheight);

			if (style2 != null) drawBoxOutline(gr, style2, swidth + leftShift, sheight, ewidth + rightShift, eheight);
		}
		else
		{
			// A bevel fills in its base colour and draws its own edges; any outline style is
			// ignored.
			gr.setColor(style.getBaseColor());

			drawBevelBox(gr, style, swidth + leftShift, sheight, ewidth + rightShift, eheight);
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
			switch (item2.getAlignment())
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

	private void drawXAxis(Graphics2D gr)
	{
		final int axisLength = layout.chartHeight - layout.rowCount - layout.gapSize;
		// Total plot height is the area heights plus a fontSize gap between neighbours; areas of
		// 100 and 80 with fontSize 10 give 190.
		int plotHeight = 0;
		for (int j = 0; j < layout.extras.size(); j++)
		{
			plotHeight += ((PlotArea) layout.extras.elementAt(j)).height;
		}
		plotHeight += layout.fontSize * (layout.extras.size() - 1);

		gr.setStroke(gridStroke);
		gr.setColor(getAxisColor());

		int x1;
		int y1;
		int x2;
		int y2;

		PlotArea firstLayout = (PlotArea) layout.extras.elementAt(0);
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

		// With tooltips enabled, the left and bottom edges are drawn again in textColor2 inside
		// their own region.
		if (layout.tooltip.isEnabled())
		{
			if (plot.isActive()) plot.beginRegion("cb_axisline");
			gr.setColor(textColor2);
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
				layout.chartWidth,
				layout.rowHeight);
	}
}
