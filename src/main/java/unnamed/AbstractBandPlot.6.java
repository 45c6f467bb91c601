/*
 * Draws stacked area fills, bar and candle glyphs, markers and value labels for a chart panel onto
 * a Graphics2D. Area drawing stacks each series on the one before it by adding pixel heights
 * measured from a baseline taken from the top border's range maximum. When any series has NaN
 * gaps, buildPolygons precomputes the fill polygons; otherwise fillAreaSeries builds plain point
 * arrays itself. paintSeries sizes bars, chooses a baseline from the range, then hands each value
 * to paintPositiveBar or paintNegativeBar, which fill markers and place labels. The fields
 * barSpacing, layout, labelStyle2 and renderingHints carry state between these calls, and
 * computeBarWidth must run before barSpacing is read.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.text.AttributedString;

public abstract class AbstractBandPlot extends ChartPanel {

	private boolean dirtyFlag;

	/**
	 * drawMarkers switches to hairlineStroke while drawing and leaves axisStroke set afterward;
	 * paintSeries sets gridStroke before any bar is drawn.
	 */
	private BasicStroke axisStroke;
	private BasicStroke hairlineStroke;
	private BasicStroke gridStroke;
	
	private BarRenderer barRenderer;
	private Color foregroundColor = Color.black;
	private Color textColor2 = Color.black;
	
	/**
	 * Overwritten by computeBarWidth whenever chartType is positive, then passed as the bar
	 * thickness to both bar painters and halved for label offsets.
	 */
	private double barSpacing = 10.0;
	private int[] barOffsets;
	
	/**
	 * visible reverses the label index order, locked moves label x placement, isHidden zeroes the
	 * slot-centering offset, and tickCount drives computeOffset.
	 */
	ChartLayout layout;
	/**
	 * Supplies the font metrics and style for every axis label, including the half-'@' padding
	 * used for insets.
	 */
	private LabelStyle labelStyle2;
	
	/**
	 * Applied to the graphics context before each area fill pass.
	 */
	private RenderingHints renderingHints;
	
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
		int baseline = toPixelCoordinate(options, options.topBorder.range.max);
		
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
			

			int count2;
			// Below full opacity, the fill is drawn with SRC_OVER at the series alpha, and the
			// prior composite is restored after the fill, before the outline.
			if(series[i].alpha < 1f)
			{
				saveComposite = g.getComposite();
				int compositeMode = AlphaComposite.SRC_OVER;
						g.setComposite(AlphaComposite.getInstance(compositeMode, series[i].alpha));
			}
			
			// stack each series on top of the previous one
			count2 = series[i].values.length;
				
				// Worked example with baseline 300: series 0 rank 250 sits 50 above; series 1 rank
				// 260 becomes 260 + (250 - 300) = 210, i.e. 90 above. Because i rises, series[i-1]
				// is already cumulative. A NaN point copies the lower rank, giving that layer zero
				// height there.
				if(i != 0)
				{	
					// add the previous series' height; gaps take the previous series' value
					for(int i1 = 0; i1 < count2; i1++)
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
						// The polygon holds count2 points for each of the two outlines, hence
						// count2 shifted left by one.
						g.fillPolygon(revStartPoints, endPoints[i], count2 << 1);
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
		int[] xPositions = null;
	
		int[] cumulative = new int[series.length];
		int[] positions = new int[series.length];
		int[] lengths = new int[series.length];
		int[] sizes = new int[series.length];
		int baseline = toPixelCoordinate(options, options.topBorder.range.max); 
		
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
							series[i].ranks[i1] += ((series[i3].ranks[positions[i2]]) - baseline);
							series[i].weights[i1] += ((series[i3].weights[positions[i2]]) - baseline);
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
					drawSeriesLine(g, options, null, null, series[i], 0);
			
			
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
		int labelWidth = (int)labelStyle2.metrics.stringWidth(axisText);
		// half a character of padding
		labelWidth += labelStyle2.metrics.stringWidth("@") * 0.5;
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
		int lineHeight = (int)ChartUtil.textHeight("Template", labelStyle2.style, frc, labelStyle2.metrics);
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
		
		switch(labelStyle2.style.lockLabels())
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
		if ((str = ChartUtil.attributedText(axisText, labelStyle2.style)) != null) {
			TextLayout la = new TextLayout(str.getIterator(), g
					.getFontRenderContext());
			la.draw(g, labelX,
					positions[index] + (int)(offsetY));
			
		} else {
			// plain text when no attributed label is available
			g.setColor(labelStyle2.style.getAlignment());
			g.setFont(labelStyle2.style.getFont());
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
		int offsetX = (int)(labelStyle2.metrics.stringWidth("@") * 0.5);
		
		switch(labelStyle2.style.lockLabels())
		{
		case 0:
			labelX = baseline + offsetX;
			break;
		case 1:
			labelX = baseline + options.theme.width - labelStyle2.metrics.stringWidth(axisText);
			break;
		default:
			break;
			
		}
		
		plot.isEnabled();
		AttributedString str;
		if ((str = ChartUtil.attributedText(axisText, labelStyle2.style)) != null) {
			TextLayout la = new TextLayout(str.getIterator(), g
					.getFontRenderContext());
			la.draw(g, labelX,
					positions[index] + (int)(offsetY));
			
		} else {
			// plain text when no attributed label is available
			g.setColor(labelStyle2.style.getAlignment());
			g.setFont(labelStyle2.style.getFont());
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
		if(options.topBorder.range.max > 0)
			base = options.topBorder.range.max;
		else if(options.topBorder.range.min < 0)
			base = options.topBorder.range.min;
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
	private void paintSeries(Graphics2D g, ChartOptions options, int[] positions, DataSeries series,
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
        		double gapWidth2 = computeBarCenter(series, (chartType - _i -
									1), chartType, halfWidth);
        
               if(options.grid) {
                	gapWidth2 += 2.0;
                }
                if (options.ticks) {
                	gapWidth2 += 1.0;
                }
             
                 
                int tickCount = layout.tickCount;
				 
                int offsetX = computeOffset(options);
                if(tickCount != 0) {
                	gapWidth2 += offsetX;
                }
                
                int measureOffsetY = (int)((series.metrics.getAscent() / 2.4));
                
                int measureOffsetX = (int)Math.round(halfWidth) + (int)(options.topBorder.text.metrics.getAscent() / 2.7);
                	
                measureOffsetY += (int)Math.round(gapWidth2) + (int)Math.round(barSpacing / 2);
                
                g.setFont(options.topBorder.text.style.getFont());
                  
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
                
                if(options.topBorder.range.max < 0 && options.topBorder.range.min > 0) {
            
                    for(int j = 0; j < series.count; j++) {
                          if(series.values[j] >= 0) {
            
                   paintPositiveBar(g, options, ddSchemePos, positions, series, j,
                           barSpacing, gapWidth2, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                           }
                         else {
                           paintNegativeBar(g, options, ddSchemeNeg, positions, series, j, barSpacing,
                           gapWidth2, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                   } //negative
            
                } // for each
                }
                // all bars are drawn from the same direction
                else if(options.topBorder.range.min > 0) {
                     
                    if(options.topBorder.range.max != 0) {
                        baseline = computeBaselineAt(options, options.topBorder.range.max);
            
                    }
                     
                      g.setColor(series.color);
                    for(int j = 0; j < series.count; j++) {
            
            
                            paintPositiveBar(g, options, ddSchemePos, positions, series, j, barSpacing,
                           gapWidth2, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
            
                    }
                }
                else {
				if (options.topBorder.range.min != 0) {
					baseline = computeBaselineAt(options,
							options.topBorder.range.min);
				}
        		
                    for(int j = 0; j < series.count; j++) {
            
                        paintNegativeBar(g, options, ddSchemeNeg, positions, series, j, barSpacing,
                        gapWidth2, offsetX, measureOffsetX, measureOffsetY, baseline, lineMode, _i);
                    }
                     
                }
                
                 
               
        // The label x adds the bar-centre offset and half the spacing to the position.
        if(series.lastVisible != -1) {
            int i1 = 0;
			
			int labelX = positions[i1 - series.lastVisible - 1] + (int)Math.round(gapWidth2);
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
    
}
