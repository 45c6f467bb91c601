/*
 * Builds a chart over a date X series. setXSeries must come first: it fixes the date array, point
 * count, tick count and date range, and only then can setYSeries add uniquely labelled value
 * series. Each added series is validated, widens the primary axis range and gets default marker
 * styling. setYSeriesAxis2 moves a named series to the secondary axis and rebuilds the primary
 * range from the series still visible. setSeriesGraphic restyles a series, and setChartAttributes
 * applies a LabelFormat to an axis mapping of the first options entry.
 */
package unnamed;

import java.awt.MediaTracker;
import java.util.Date;

/**
 * Chart whose X series is made of dates.
 */
public final class SeriesChart extends AbstractBandPlot {
    /**
     * Creates a new SeriesChart.
     */
    public SeriesChart() {
        super();
        new MediaTracker( this );
    }

    public final void setXSeries( Date[] positions ) throws ChartException {
        if ( positions == null )
            ChartUtil.throwChartError( "setXSeries", Messages.getMessage( "CHT-150" ));
        setXDates( positions, positions.length );
    }

    private void setXDates( Date[] positions, int count ) throws ChartException {
        final String methodName = "setXSeries()";
        // The X series is accepted only while the layout is visible and only once, since a nonzero
        // layout.width means dates are already set. The array must be non-empty and its first date
        // non-null.
        if ( !layout.visible ) ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-162" )); 
        if ( layout.width != 0 ) 
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-149" )); 
        if ( positions.length == 0 )
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-150" )); 
        if ( positions[0] == null )
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-146" )); 
        layout.dates = new Date[count];
        layout.dates[0] = positions[0];
        setDates( methodName, positions, count );
        // width is updated before the tick check, so tickCount ends at least count: with 12 dates,
        // a tickCount of 5 becomes 12 and a tickCount of 20 stays.
        layout.width = count;
        layout.autoScale = true;
        if ( layout.tickCount == 0 || layout.tickCount < layout.width )
            layout.tickCount = count;
        init();
        // The range takes the first and last elements, not the earliest and latest dates.
        dataSource = new DateRange( positions[0], positions[count - 1] );
        buildLayout();
    }

    public final void setYSeries( String label, double[] values ) throws ChartException {
        final String methodName = "setYSeries()";
        if ( values == null )
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-140" ));
        // checkYSeriesSize reports an error when no X dates are set or the values are empty, so Y
        // series can only follow setXSeries.
        checkYSeriesSize( values.length );
        if ( layout.width != 0 ) {
            addYSeries( label, values, layout.dates[0], values.length );
            return;
        }
        addYSeriesWithoutDates( label, values, 0, values.length );
    }
    
    private void addYSeries( String SeriesName, double[] values, Date pos, int count ) throws ChartException {
        final String methodName = "setYSeries()";
        if ( values == null )
            ChartUtil.throwChartError(methodName, Messages.getMessage( "CHT-140" ));
        checkYSeriesSize( values.length );
        // Labels must be unique, and the value count may equal but not exceed the number of X
        // points: with 12 dates, 15 values are reported as "(15 > 12)".
        checkSeriesAbsent( methodName, SeriesName );
        checkXIndex( methodName, SeriesName, count );
        addSeries( SeriesName, new DataSeries( SeriesName, layout.dates, false, values, pos, count ));
        layout.ignored = true;
    }
    
    private void addSeries( String label, DataSeries dataPoints ) throws ChartException {
        // Validation runs before the series widens the primary range and is appended to
        // chartData.markers, the list that the indexes from indexOfItem are used with.
        dataPoints.validate();
        chartData.topBorder.range.extend( dataPoints.minValue, dataPoints.maxValue );
        chartData.markers.addElement( dataPoints );
        applyMarkerStyle( dataPoints, new MarkerStyle() );
        if ( !layout.visible ) {
            if ( !dataPoints.hidden ) {
                applyBarState( dataPoints, new BarPlan() );
                axisData.layout.disableSeries( label, dataPoints.color );
            }
            unmarkDuplicateGraphics();
        }
        // Registration with the axis layout happens only when that layout already holds entries.
        if ( axisData.layout.getCount() != 0 ) {
            axisData.layout.registerSeries( label, dataPoints.color );
        }
    }
    
    private void addYSeriesWithoutDates( String SeriesName, double[] values, int pos, int count) throws ChartException {
        final String methodName = "setYSeries()";            
        ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-115" ));
        if ( values == null )
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-140" ));
        if ( values.length == 0 )    
            ChartUtil.throwChartError( methodName, Messages.getMessage( "CHT-140" ));        
        checkSeriesAbsent( methodName, SeriesName );
        checkPositiveCount( "setYSeries()", SeriesName, count );
        addSeries( SeriesName, new DataSeries( SeriesName, 0, false, values, 0, count ));
    }
    
    public final void setYSeriesAxis2(String label) throws ChartException {
        final String methodName = "setYSeriesAxis2()";
        int seriesIndex;
        // Requires autoScale, which setXDates sets, so an X series must exist first. An unknown
        // label always throws through throwUnknownSeries.
        if( !layout.autoScale )
            ChartUtil.throwChartError(methodName, Messages.getMessage("CHT-114"));
        if((seriesIndex = indexOfItem(label)) < 0)
            throwUnknownSeries(methodName, label);
        if( seriesIndex >= 0) {
            DataSeries data;
            (data = (DataSeries)chartData.markers.elementAt(seriesIndex)).visible = false;
            chartData.bottomBorder.range.extend(data.minValue, data.maxValue);
            chartData.filled = true;
            if( !chartData.bottomBorder.inherited )
                chartData.bottomBorder.formatting.format.setColor(getForeground());
            chartData.bottomBorder.formatting.format.setSide(1);
            // The primary range is rebuilt from the visible series: it is cleared at the first one
            // and widened by each. If none stays visible, the range is left unchanged.
            boolean first=true;
            
            for( int i=0; i < chartData.markers.size(); i++){
                DataSeries  data2;
                if((data2 = (DataSeries)chartData.markers.elementAt(i)).visible){
                    if(first)
                        chartData.topBorder.range.clear();
                    chartData.topBorder.range.extend(data2.minValue, data2.maxValue);
                    first = false;
                }
            }

            return;
        }
    }
    
    /**
     * Always throws.
     */
    private static void throwUnknownSeries( String methodName, String label) throws ChartException {
        throw new ChartException((new StringBuffer()).append(Messages.getMessage("CHT-500")).append(methodName).append(": ").append(Messages.getMessage("CHT-100")).append(" \"").append(label).append("\" ").append(Messages.getMessage("CHT-101")).toString());
    }

    private void checkSeriesAbsent( String methodName, String label ) throws ChartException {
        // Only -1 counts as absent; any other index throws ChartException naming the label.
        final int index = indexOfItem( label );
        if ( index != -1 )
            throw new ChartException( new StringBuffer()
                                            .append( Messages.getMessage( "CHT-500" )).append( methodName )
                                            .append( " ").append( Messages.getMessage( "CHT-111" ))
                                            .append( "\"" ).append( label ).append( "\"" ).toString());
    }

    private void checkYSeriesSize( int size ) throws ChartException {
        if ( layout.width == 0 )
            ChartUtil.throwChartError( "setYSeries()", Messages.getMessage( "CHT-114" ));
        if ( size == 0 )
            ChartUtil.throwChartError( "setYSeries()", Messages.getMessage( "CHT-140" ));
    }

    private boolean checkXIndex( String methodName, String SeriesName, int xIndex ) throws ChartException {
        // A count equal to layout.width passes; only a larger one is reported.
        if ( xIndex > layout.width )
            ChartUtil.throwChartError( methodName, new StringBuffer()
                                                                  .append( Messages.getMessage( "CHT-100" ))
                                                                  .append( " \"" ).append( SeriesName ).append( "\" " )
                                                                  .append( Messages.getMessage( "CHT-230" ))
                                                                  .append( " (" ).append( xIndex ).append( " > " ).append( layout.width )
                                                                  .append( ")" ).toString());
        return true;
    }
    
    private boolean checkPositiveCount( String methodName, String SeriesName, int index ) throws ChartException {
        if ( index > 0 )
            ChartUtil.throwChartError( methodName, new StringBuffer()
                                                                  .append( Messages.getMessage( "CHT-100" ))
                                                                  .append(" \"").append( SeriesName ).append( "\" " )
                                                                  .append(Messages.getMessage( "CHT-231" ))
                                                                  .append(" (").append(index).append( " > " ).append( 0 )
                                                                  .append(")").toString());
        return true;
    }

    public final void setSeriesGraphic( String label, MarkerStyle graphicConfig ) throws ChartException {
        final String methodName = "setSeriesGraphic()";
        final int index = indexOfItem( label );
        if ( index < 0 )
            throwUnknownSeries( methodName, label );
        if ( graphicConfig == null )
            ChartUtil.throwChartError(methodName, Messages.getMessage("CHT-240"));
        if ( index >= 0 ) {
        	final DataSeries dataPoints = (DataSeries)chartData.markers.elementAt( index );
            applyMarkerStyle( dataPoints, graphicConfig );
            // lineWidth is set to 1 just before the test, so which layout call runs depends only
            // on what isBarType returns for 1.
            dataPoints.hidden = true;
            dataPoints.lineWidth = 1;
            if ( isBarType( dataPoints.lineWidth )) {
                axisData.layout.disableSeries( label, dataPoints.color );
            } else {
                axisData.layout.registerSeries( label, dataPoints.color, dataPoints.style, dataPoints.shadowColor, dataPoints.stroke );
            }
        }
    }

    private void unmarkDuplicateGraphics() {
        // Counts series with lineWidth 4. Only when two or more exist are all of them unlabelled,
        // so a single such series keeps its label, while with three, all three lose it.
        int pointSeriesCount = 0;
        for (int i = 0; i < chartData.markers.size(); i++) {
        	final DataSeries dataPoints = (DataSeries)chartData.markers.elementAt(i);
            if (dataPoints.lineWidth == 4)
                ++pointSeriesCount;
        }
        
        if (pointSeriesCount > 1) {
            for (int i = 0; i < chartData.markers.size(); i++) {
            	final DataSeries dataPoints = (DataSeries)chartData.markers.elementAt(i);
                if (dataPoints.lineWidth != 4)
                    continue;
                dataPoints.labelled = false;
            }
        }
    }
    public final void setChartAttributes(LabelFormat ca) throws ChartException {
        // An empty extras list is reported through fail. The first entry's label is then searched
        // again, and since the first match wins, applyAttributes works on entry 0.
        if(layout.extras.size() <= 0) {
            fail("setChartAttributes()", "");
        }
        final ChartOptions go = (ChartOptions)layout.extras.elementAt(0);
        applyAttributes( go.label, ca );
    }
    
    private void applyAttributes( String label, LabelFormat ca ) throws ChartException {
    	final int index = findSeriesGroup( label );
        if ( index < 0 )
            fail("setChartAttributes()", label);
        final ChartOptions go = (ChartOptions)layout.extras.elementAt( index );
        AxisMapping ab;
        // The LabelFormat picks the bottom or top axis mapping, which is marked inherited before
        // setRange applies the format.
        if ( ca.isBottomAxis() ) {
            ab = go.bottomBorder;
            go.bottomBorder.inherited = true;
        } else {
            ab = go.topBorder;
            go.topBorder.inherited = true;
        }
        setRange( ab, ca );
    }

    private int findSeriesGroup( String SeriesName ) {
        // Linear search by exact label match; the first match wins and -1 means none was found.
        for( int i = 0; i < layout.extras.size(); i++ ) {
        	final ChartOptions go = (ChartOptions)layout.extras.elementAt( i );
            if(go.label.equals( SeriesName ))
                return i;
        }
        return -1;
    }
}
