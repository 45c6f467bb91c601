/*
 * Builds line charts of one to three value series against shared dates. Each chart sits in an AWT
 * frame that is either shown on screen or rendered into an indexed-colour image and written
 * through writeImage. writeDataFile and plotSingleSeries also write the values as "date , value"
 * text files. Every plot method first trims its lists to the requested sample range and unpacks
 * them into arrays, then configures a SeriesChart. Each plot method adds its frame to the shared
 * frames list, which only disposeFrames empties. Output paths use a given directory or a relative
 * "gif" or "data" folder; only the backslash form is passed through OswDataParser.sanitizePath.
 */
package unnamed;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public final class ChartWriter {

	 /**
	  * Every Frame made by a plot method is added here, including frames that are only used for
	  * saving and never shown. They stay referenced until disposeFrames runs, so repeated plotting
	  * without that call keeps every frame alive.
	  */
	 private static ArrayList frames = new ArrayList();

	/**
	 * Opens the target file and hands the stream to ImageEncoder. An IOException at either step
	 * prints a message and ends the JVM with status 1, so callers never get a failure back. A
	 * missing parent directory makes the FileOutputStream constructor fail, which takes the exit
	 * path.
	 */
	private static void writeImage( BufferedImage image, String fileName) {

			FileOutputStream fs = null;

			try {
					File file = new File(fileName);
					fs = new FileOutputStream(file);
			} catch (IOException e) { System.err.println("Cannot create " + fileName);
					System.exit(1); }
			try { ImageEncoder encoder = new ImageEncoder(fs);
					encoder.write(image); }
			catch (IOException e) { System.err.println("I/O exception");
					System.exit(1); }

	}

 /**
  * Plots two value series against shared dates, the second on its own axis at the right. Every
  * value must be a Double and every date a java.util.Date. With param_B_SAVE_IMAGE the chart is only written to a file; otherwise the
  * frame is shown.
  */
 public static void plotDualAxis
 ( final String param_SZ_FILE_NAME,
		 String param_SZ_OUTPUT_FILE,
		 ArrayList param_AL_DATE_VALUES,
		 ArrayList param_AL_Y_VALUES_SERIES_1,
		 ArrayList param_AL_Y_VALUES_SERIES_2,
		 final String param_SZ_Y_SERIES_1_LABEL,
		 final String param_SZ_Y_SERIES_2_LABEL,
		 final String param_SZ_TITLE_LABEL,
		 final boolean param_B_ENABLE_SEPARATING_LINES,
		 final boolean param_B_SAVE_IMAGE,
		 final int param_I_SAMPLE_COUNT_START,
		 final int param_I_SAMPLE_COUNT,
		 final String param_SZ_OUTPUT_DIR,
		 final boolean param_B_COMPACT_IMAGE,
		 final boolean param_B_HIDE_LABELS,
		 final boolean param_B_UNIX_PATH
 )
 { // Plots two series on a chart.

	 // The note reads "Host=" plus the given name; a null name gives "Host=null" through string
	 // concatenation.
	 String SZ_NOTE_LABEL = "";
	 SZ_NOTE_LABEL = "Host=" + param_SZ_FILE_NAME;

	 // The chart is 1200x300 by default, or 1000x250 in compact mode. The frame is 10 pixels wider
	 // and 40 taller than the chart, and the saved image uses the chart size, not the frame size.
	 int I_CHART_HEIGHT = 300; int I_CHART_WIDTH  = 1200;
	 // Make the chart smaller if needed
	 if ( param_B_COMPACT_IMAGE ) { I_CHART_HEIGHT = 250; I_CHART_WIDTH  = 1000; }

	  ArrayList AL_LEFT_SERIES_1 = new ArrayList();
	  ArrayList AL_LEFT_SERIES_2 = new ArrayList();
	  ArrayList AL_X_NEW = new ArrayList();

		// The sub-range is used only when count is greater than start, and it copies indices start
		// up to count-1 from the dates and both value lists. For example, start 10 and count 15
		// keep indices 10 to 14, five points. When count is at most start (say 0 and 0), the full
		// lists are used unchanged. Every list must hold at least count elements, or get throws
		// IndexOutOfBoundsException. The caller's lists are never changed; only the parameters are
		// pointed at the new lists.
		if ( param_I_SAMPLE_COUNT > param_I_SAMPLE_COUNT_START )
		{ // There is a sub-set of data
				 for ( int N= param_I_SAMPLE_COUNT_START; N < param_I_SAMPLE_COUNT; N++)
				 { AL_LEFT_SERIES_1.add(param_AL_Y_VALUES_SERIES_1.get(N));
				 	 AL_LEFT_SERIES_2.add(param_AL_Y_VALUES_SERIES_2.get(N));
					 AL_X_NEW.add(param_AL_DATE_VALUES.get(N)); }

				 param_AL_Y_VALUES_SERIES_1 = AL_LEFT_SERIES_1;
				 param_AL_Y_VALUES_SERIES_2 = AL_LEFT_SERIES_2;
				 param_AL_DATE_VALUES = AL_X_NEW;
		}

		// Each element is cast to Double and unboxed. A null element throws NullPointerException
		// and any other type throws ClassCastException, before any chart or frame exists.
		double[] al_values1  = new double[param_AL_Y_VALUES_SERIES_1.size()];
	  java.util.Iterator values = param_AL_Y_VALUES_SERIES_1.iterator();
		int I_COUNTER = 0;
	  while (values.hasNext())  { al_values1 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		double[] al_values2  = new double[param_AL_Y_VALUES_SERIES_2.size()];
	  values = param_AL_Y_VALUES_SERIES_2.iterator();
		I_COUNTER = 0;
	  while (values.hasNext())  { al_values2 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		// Converting to a Date array throws ArrayStoreException if an element is not a Date. The
		// lengths of the dates and values are not compared here.
		java.util.Date[] z_x1  = ((java.util.Date[]) param_AL_DATE_VALUES.toArray(new java.util.Date[0]));


			// The frame is registered before the chart is built, so it stays in frames even if
			// chart setup fails.
			Frame a_frame = new Frame();
			frames.add(a_frame);

			a_frame.setSize(I_CHART_WIDTH+10,I_CHART_HEIGHT+40);
		   // Chart setup and saving share this try. A ChartException prints its message and then
		   // control still reaches the final show step, skipping whatever came after the failing
		   // call.
		   try
			 { SeriesChart a_chart = new SeriesChart();
				 a_chart.setSize(I_CHART_WIDTH,I_CHART_HEIGHT);
				 a_chart.setXSeries(z_x1);
				 a_chart .setYSeries(param_SZ_Y_SERIES_1_LABEL, al_values1);
				 a_chart .setYSeries(param_SZ_Y_SERIES_2_LABEL, al_values2);

				 a_chart.setPlotBackground(Color.lightGray);

				 {
						// In this method the 0 to 100 label format is always applied;
						// param_B_ENABLE_SEPARATING_LINES is not read anywhere in plotDualAxis.
						LabelFormat LabFmt_Data = new LabelFormat();
						LabFmt_Data.setMinimum(0.0);
						LabFmt_Data.setMaximum(100.0);
					  a_chart.setChartAttributes(LabFmt_Data);
				 }

				 // The same marker style object is reused for each series
 				 MarkerStyle markerStyle = new MarkerStyle();
				 // The one style object is changed in place between calls, so each series gets its
				 // shape, colour and size set just before its own setSeriesGraphic call.
				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.blue);
				 markerStyle.resetMarkerSize(2.0);
				 a_chart.setSeriesGraphic(param_SZ_Y_SERIES_1_LABEL,markerStyle);

				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.green);
				 markerStyle.resetMarkerSize(2.0);
				 // The second series is assigned to the second axis before its marker style is
				 // set, while the style object holds green.
				 a_chart.setYSeriesAxis2(param_SZ_Y_SERIES_2_LABEL);
				 a_chart.setSeriesGraphic(param_SZ_Y_SERIES_2_LABEL,markerStyle);

            	 // The legend font is set before the hide check, so a hidden legend still gets the
            	 // font.
            	 a_chart.getLegendItem().setFont(
                     new java.awt.Font("Serif",java.awt.Font.PLAIN,16));

		if ( param_B_HIDE_LABELS )
		{ a_chart.getLegendItem().hideLegend();  }

		// The title comes from the caller; the note carries the "Host=" text built at the top.
		a_chart.getTitleLabel().wrapText(param_SZ_TITLE_LABEL);
		a_chart.getNoteLabel().wrapText(SZ_NOTE_LABEL);
		 a_frame.add(a_chart);


		 // The chart is drawn straight into an image of chart size. TYPE_BYTE_INDEXED stores each
		 // pixel as an index into a fixed 256-entry palette, so colours are mapped to the nearest
		 // palette entry.
		 if ( param_B_SAVE_IMAGE )
			{ BufferedImage BI_Image = new BufferedImage(I_CHART_WIDTH,I_CHART_HEIGHT,BufferedImage.TYPE_BYTE_INDEXED);
				a_chart.renderChart(BI_Image.createGraphics());
				// Remove every '/' from param_SZ_OUTPUT_FILE
				int I_BACK_SLASH =0;
				// Each pass cuts out the first '/' by joining the text before and after it, until
				// indexOf returns -1. For example, "a/b/c.gif" becomes "ab/c.gif" and then
				// "abc.gif". BEGINNING_INDEX stays 0, so the whole prefix is always kept.
				// Backslashes are left in place, and a null file name throws NullPointerException
				// here.
				if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
					{ boolean B_ALL_BACK_SLASHES_GONE = false;
						int BEGINNING_INDEX = 0;
						String FIRST_SUB_STRING = null;
						String SECOND_SUB_STRING = null;

						while ( B_ALL_BACK_SLASHES_GONE == false )
						{ if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
							{ int I_STR_LEN = param_SZ_OUTPUT_FILE.length();
							  FIRST_SUB_STRING =  param_SZ_OUTPUT_FILE.substring(BEGINNING_INDEX , I_BACK_SLASH );
				 				SECOND_SUB_STRING = param_SZ_OUTPUT_FILE.substring( (I_BACK_SLASH + 1) ,I_STR_LEN );
				 				param_SZ_OUTPUT_FILE = FIRST_SUB_STRING + SECOND_SUB_STRING ; }
							else {  B_ALL_BACK_SLASHES_GONE = true; }
						}
				}



			// With param_B_UNIX_PATH the parts are joined with '/', so dir "out" and file
			// "abc.gif" give "out/abc.gif". A null dir falls back to the relative "gif/abc.gif".
			// The backslash form gives "out\abc.gif" or "gif\abc.gif" and is then passed through
			// sanitizePath. No directory is created here.
			String SZ_COMPLETE_OUTPUT_FILENAME = "";

			if ( param_B_UNIX_PATH == true )
					 {
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_OUTPUT_FILE; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif/"+param_SZ_OUTPUT_FILE;  }
					 }
					 else
					 {
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_OUTPUT_FILE; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif\\"+param_SZ_OUTPUT_FILE;  }

						SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
					 }
			// The path is printed before writing, so it appears even when writeImage then exits on
			// failure.
			System.out.println
				( "Generating file " + SZ_COMPLETE_OUTPUT_FILENAME );

				// If the write fails, writeImage ends the JVM, so the show step below is never
				// reached on that path.
				writeImage(BI_Image,SZ_COMPLETE_OUTPUT_FILENAME);

			} // END param_B_SAVE_IMAGE


		 } // END try
		 catch ( ChartException e1 ) { System.out.println(e1.getMessage()); } // END catch ( ChartException e1 )
           // The frame is shown only when no image was requested; Frame.show is the older AWT form
           // of setVisible(true).
           if ( param_B_SAVE_IMAGE == false ) { a_frame.show(); }

 }

	 /**
	  * Writes one series as text, one "date , value" line per sample, to param_SZ_OUTPUT_FILE plus
	  * ".data". It trims to the sub-range the same way the plot methods do. Unlike the image
	  * paths, '/' is not stripped from the file name.
	  */
	 public static void writeDataFile
	 (  ArrayList param_AL_DATE_VALUES,
	 		ArrayList param_AL_Y_VALUES_SERIES_1,
	 		String param_SZ_OUTPUT_FILE,
		  final int param_I_SAMPLE_COUNT_START,
		  final int param_I_SAMPLE_COUNT,
		  final String param_SZ_OUTPUT_DIR,
		  final boolean param_B_UNIX_PATH
	 )
	 {
	   // The name stays null until the path is built, and the catch below prints it.
	   String SZ_COMPLETE_OUTPUT_FILENAME = null;

		  ArrayList AL_LEFT_SERIES_1 = new ArrayList();
		  ArrayList AL_X_NEW = new ArrayList();
			// Same sub-range rule as in plotDualAxis.
			if ( param_I_SAMPLE_COUNT > param_I_SAMPLE_COUNT_START )
			{ // There is a sub-set of data
					 for ( int N= param_I_SAMPLE_COUNT_START; N < param_I_SAMPLE_COUNT; N++)
					 { AL_LEFT_SERIES_1.add(param_AL_Y_VALUES_SERIES_1.get(N));
					 	 AL_X_NEW.add(param_AL_DATE_VALUES.get(N)); }

					 param_AL_Y_VALUES_SERIES_1 = AL_LEFT_SERIES_1;
					 param_AL_DATE_VALUES = AL_X_NEW;
			}


			 // The dates are taken after trimming, so index i in z_x1 pairs with the i-th trimmed
			 // value.
			 java.util.Date[] z_x1  = ((java.util.Date[]) param_AL_DATE_VALUES.toArray(new java.util.Date[0]));

			 double[] al_values1  = new double[param_AL_Y_VALUES_SERIES_1.size()];
		   java.util.Iterator values = param_AL_Y_VALUES_SERIES_1.iterator();
			 int I_COUNTER = 0;
		   // A null or non-Double element fails here, before any file is opened.
		   while (values.hasNext())  { al_values1 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		   try
		   {
					 // For example, file "cpu" with a null dir gives "data/cpu.data" in Unix form,
					 // or "data\cpu.data" before sanitizePath in the other form.
					 if ( param_B_UNIX_PATH == true )
					 {
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_OUTPUT_FILE + ".data"; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "data/"+param_SZ_OUTPUT_FILE + ".data";  }
					 }
					 else
					 {
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_OUTPUT_FILE + ".data"; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "data\\"+param_SZ_OUTPUT_FILE + ".data";  }

						SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
					 }

					 // outputFile is the filepath
			     File outputFile  = new File(SZ_COMPLETE_OUTPUT_FILENAME);
			     // FileWriter creates the file or truncates an existing one, and it uses the
			     // platform default charset.
			     FileWriter out_file  = new FileWriter( outputFile );
					 values = param_AL_Y_VALUES_SERIES_1.iterator();
					 // RUNNING_TOTAL walks z_x1 in step with the values. If there are fewer dates
					 // than values, the array access throws ArrayIndexOutOfBoundsException, which
					 // this IOException handler does not catch.
					 int RUNNING_TOTAL = 0; double D_CUR_VALUE = 0; String SZ_CUR_VALUE = null;
		       while (values.hasNext())
					 {
				 		 D_CUR_VALUE = (Double)  values.next();
				 		 SZ_CUR_VALUE = String.valueOf(D_CUR_VALUE);
 				 		 // The date is written in its Date.toString form and the value through
 				 		 // String.valueOf; for example, 12.5 becomes "12.5", and each line ends
 				 		 // with "\n".
 				 		 out_file.write ( z_x1[RUNNING_TOTAL] + " , " + SZ_CUR_VALUE );
 				 		 out_file.write("\n");
				 		 RUNNING_TOTAL++;
				 	 }
					 out_file.close();
	     }
	     catch (IOException e) {
							          // On an I/O failure the method prints the target path and a
							          // message and returns normally, with no rethrow.
							          System.out.println("filename= " + SZ_COMPLETE_OUTPUT_FILENAME);
				              System.out.println("Exception encountered when trying to create new analysis file.");
	      }


	 }

 /**
  * Plots one series against its dates, with the same sub-range, element type and frame rules as
  * plotDualAxis. When saving, it also writes a data file named after the series label.
  */
 public static void plotSingleSeries
 ( final String param_SZ_FILE_NAME,
		 String param_SZ_OUTPUT_FILE,
		 ArrayList param_AL_DATE_VALUES,
		 ArrayList param_AL_Y_VALUES_SERIES_1,
		 final String param_SZ_Y_SERIES_1_LABEL,
		 final String param_SZ_TITLE_LABEL,
		 final boolean param_B_ENABLE_SEPARATING_LINES,
		 final boolean param_B_SAVE_IMAGE,
		 final int param_I_SAMPLE_COUNT_START,
		 final int param_I_SAMPLE_COUNT,
		 final String param_SZ_OUTPUT_DIR,
		 final boolean param_B_COMPACT_IMAGE,
		 final boolean param_B_HIDE_LABELS,
		 final boolean param_B_UNIX_PATH

 )
 {

	 // The note holds "Host=" plus the given name, as in the other plot methods.
	 String SZ_NOTE_LABEL = null;
	 SZ_NOTE_LABEL = "Host=" + param_SZ_FILE_NAME;


	  // The sub-range trimming here covers only the dates and the one value list.
	  ArrayList AL_LEFT_SERIES_1 = new ArrayList();
	  ArrayList AL_X_NEW = new ArrayList();
		// Same sub-range rule as in plotDualAxis.
		if ( param_I_SAMPLE_COUNT > param_I_SAMPLE_COUNT_START )
		{ // There is a sub-set of data
				 for ( int N= param_I_SAMPLE_COUNT_START; N < param_I_SAMPLE_COUNT; N++)
				 { AL_LEFT_SERIES_1.add(param_AL_Y_VALUES_SERIES_1.get(N));
				 	 AL_X_NEW.add(param_AL_DATE_VALUES.get(N)); }

				 param_AL_Y_VALUES_SERIES_1 = AL_LEFT_SERIES_1;
				 param_AL_DATE_VALUES = AL_X_NEW;
		}

		// The date array is built outside the try, so the data-file block after the catch can
		// still use it.
		java.util.Date[] z_x1  = ((java.util.Date[]) param_AL_DATE_VALUES.toArray(new java.util.Date[0]));

		double[] al_values1  = new double[param_AL_Y_VALUES_SERIES_1.size()];
	  java.util.Iterator values = param_AL_Y_VALUES_SERIES_1.iterator();
		int I_COUNTER = 0;
	  while (values.hasNext())  { al_values1 [I_COUNTER] = (Double) values.next(); I_COUNTER++; }

		// Same sizes as plotDualAxis: 1200x300, or 1000x250 in compact mode.
		int I_CHART_HEIGHT = 300; int I_CHART_WIDTH  = 1200;
		// Make the chart smaller if needed
		if ( param_B_COMPACT_IMAGE ) { I_CHART_HEIGHT = 250; I_CHART_WIDTH  = 1000; }


			// The frame is registered before any chart call can fail.
			Frame a_frame = new Frame();
			frames.add(a_frame);

			a_frame.setSize(I_CHART_WIDTH+10,I_CHART_HEIGHT+40);
		   try
			 { SeriesChart a_chart = new SeriesChart();
				 a_chart.setSize(I_CHART_WIDTH,I_CHART_HEIGHT);

				 a_chart.setXSeries(z_x1);

				 a_chart .setYSeries(param_SZ_Y_SERIES_1_LABEL, al_values1);


				 a_chart.setPlotBackground(Color.lightGray);

		 		 // Here the 0 to 100 label format is applied only when the separating-lines flag
		 		 // is true.
		 		 if ( param_B_ENABLE_SEPARATING_LINES == true )
			 		{
				 		LabelFormat LabFmt_Data = new LabelFormat();
				 		LabFmt_Data.setMinimum(0.0);
				 		LabFmt_Data.setMaximum(100.0);
				 	  a_chart.setChartAttributes(LabFmt_Data);
			 		}

				 // A single series needs only one style setup before its setSeriesGraphic call.
				 MarkerStyle markerStyle = new MarkerStyle();
				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.blue);
				 markerStyle.resetMarkerSize(2.0);
				 a_chart.setSeriesGraphic(param_SZ_Y_SERIES_1_LABEL,markerStyle);

		  // The legend font is set even when the legend is hidden just after.
		  a_chart.getLegendItem().setFont(new java.awt.Font("Serif",java.awt.Font.PLAIN,16));

			if ( param_B_HIDE_LABELS == true )  {  a_chart.getLegendItem().hideLegend(); }

		  a_chart.getTitleLabel().wrapText(param_SZ_TITLE_LABEL);
			a_chart.getNoteLabel().wrapText(SZ_NOTE_LABEL);

		 a_frame.add(a_chart);

		 // Renders and writes the image exactly as in plotDualAxis.
		 if ( param_B_SAVE_IMAGE )
			{ BufferedImage BI_Image = new BufferedImage(I_CHART_WIDTH,I_CHART_HEIGHT,BufferedImage.TYPE_BYTE_INDEXED);
			a_chart.renderChart(BI_Image.createGraphics());

				// Remove every '/' from param_SZ_OUTPUT_FILE
				int I_BACK_SLASH =0;
				// Same '/' stripping as in plotDualAxis.
				if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
					{ boolean B_ALL_BACK_SLASHES_GONE = false;
						int BEGINNING_INDEX = 0;
						String FIRST_SUB_STRING = null;
						String SECOND_SUB_STRING = null;

						while ( B_ALL_BACK_SLASHES_GONE == false )
						{ if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
							{ int I_STR_LEN = param_SZ_OUTPUT_FILE.length();
							  FIRST_SUB_STRING =  param_SZ_OUTPUT_FILE.substring(BEGINNING_INDEX , I_BACK_SLASH );
				 				SECOND_SUB_STRING = param_SZ_OUTPUT_FILE.substring( (I_BACK_SLASH + 1) ,I_STR_LEN );
				 				param_SZ_OUTPUT_FILE = FIRST_SUB_STRING + SECOND_SUB_STRING ; }
							else {  B_ALL_BACK_SLASHES_GONE = true; }
						}
				}


				// The path is built the same way as the image path in plotDualAxis.
				String SZ_COMPLETE_OUTPUT_FILENAME = "";
				if ( param_B_UNIX_PATH == true )
				{
					if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_OUTPUT_FILE; }
		  		else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif/"+param_SZ_OUTPUT_FILE;  }
				}
				else
				{

					if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_OUTPUT_FILE; }
		  		else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif\\"+param_SZ_OUTPUT_FILE;  }

					SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
				}

					System.out.println
						( "Generating file " + SZ_COMPLETE_OUTPUT_FILENAME );

					// An I/O failure here ends the JVM, so the data-file block below does not run
					// in that case.
					writeImage(BI_Image,SZ_COMPLETE_OUTPUT_FILENAME);

			} // END param_B_SAVE_IMAGE


		 	 }
		 catch ( ChartException e1 )
		 {
		 		System.out.println(e1.getMessage());
		 }

     // This second save step sits outside the chart try, so the data file is still written after a
     // ChartException. Its name comes from the series label, not the output file. For example,
     // label "cpu" with a null dir in Unix form gives "data/cpu.data". No '/' stripping is done on
     // the label.
     if ( param_B_SAVE_IMAGE )
			{

				try
				{ String SZ_COMPLETE_OUTPUT_FILENAME = "";
					if ( param_B_UNIX_PATH == true )
					{
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_Y_SERIES_1_LABEL + ".data"; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "data/"+param_SZ_Y_SERIES_1_LABEL + ".data";  }
					}
					else {
						if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_Y_SERIES_1_LABEL + ".data"; }
		  			else {  SZ_COMPLETE_OUTPUT_FILENAME  = "data\\"+param_SZ_Y_SERIES_1_LABEL + ".data";  }
						SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
				}

		    // An existing file with the same label name is truncated, so two saves with the same
		    // label keep only the last data.
		    File outputFile  = new File(SZ_COMPLETE_OUTPUT_FILENAME);
		    FileWriter out_file  = new FileWriter( outputFile );
				// This reads the trimmed list, so its lines match the plotted points and the dates
				// in z_x1.
				java.util.Iterator values1 = param_AL_Y_VALUES_SERIES_1.iterator();
				int RUNNING_TOTAL = 0; double D_CUR_VALUE = 0; String SZ_CUR_VALUE = null;
		    while (values1.hasNext())
					 {
				 		 D_CUR_VALUE = (Double)  values1.next();
				 		 SZ_CUR_VALUE = String.valueOf(D_CUR_VALUE);
 				 		 out_file.write ( z_x1[RUNNING_TOTAL] + " , " + SZ_CUR_VALUE );
 				 		 out_file.write("\n");
				 		 RUNNING_TOTAL++;
				 	 }
					 out_file.close();
				 }
	      catch (IOException e)
				 {
				     System.out.println("Exception encountered when trying to create new analysis file.");
				     // Unlike writeDataFile, this handler also prints the stack trace, and it does
				     // not print the path.
				     e.printStackTrace();
				 }


		}

		 // As in the other plot methods, the frame is shown only when nothing was saved.
		 if ( param_B_SAVE_IMAGE == false )  { a_frame.show(); }

}


 /**
  * Like plotDualAxis, but both series share the left axis. With param_B_SAVE_IMAGE the chart is
  * only written to a file; otherwise the frame is shown.
  */
 public static void plotTwoSeries
 ( final String param_SZ_FILE_NAME,
		 String param_SZ_OUTPUT_FILE,
		 ArrayList param_AL_DATE_VALUES,
		 ArrayList param_AL_Y_VALUES_SERIES_1,
		 ArrayList param_AL_Y_VALUES_SERIES_2,
		 final String param_SZ_Y_SERIES_1_LABEL,
		 final String param_SZ_Y_SERIES_2_LABEL,
		 final String param_SZ_TITLE_LABEL,
		 final boolean param_B_ENABLE_SEPARATING_LINES,
		 final boolean param_B_SAVE_IMAGE,
		 final int param_I_SAMPLE_COUNT_START,
		 final int param_I_SAMPLE_COUNT,
		 final String param_SZ_OUTPUT_DIR,
 		 final boolean param_B_COMPACT_IMAGE,
		 final boolean param_B_HIDE_LABELS,
		 final boolean param_B_UNIX_PATH
 )
 {  // Generate an image file for the two series.

	 // The note label is built the same way as in plotDualAxis.
	 String SZ_NOTE_LABEL = "";
	 SZ_NOTE_LABEL = "Host=" + param_SZ_FILE_NAME;

	  ArrayList AL_LEFT_SERIES_1 = new ArrayList();
	  ArrayList AL_LEFT_SERIES_2 = new ArrayList();
	  ArrayList AL_X_NEW = new ArrayList();

		// Same sub-range rule as in plotDualAxis; both value lists and the dates must cover it.
		if ( param_I_SAMPLE_COUNT > param_I_SAMPLE_COUNT_START )
		{ // There is a sub-set of data
				 for ( int N= param_I_SAMPLE_COUNT_START; N < param_I_SAMPLE_COUNT; N++)
				 { AL_LEFT_SERIES_1.add(param_AL_Y_VALUES_SERIES_1.get(N));
				 	 AL_LEFT_SERIES_2.add(param_AL_Y_VALUES_SERIES_2.get(N));
					 AL_X_NEW.add(param_AL_DATE_VALUES.get(N)); }

				 param_AL_Y_VALUES_SERIES_1 = AL_LEFT_SERIES_1;
				 param_AL_Y_VALUES_SERIES_2 = AL_LEFT_SERIES_2;
				 param_AL_DATE_VALUES = AL_X_NEW;
		}

		// The same unboxing rules apply: a null element gives NullPointerException and a
		// non-Double gives ClassCastException.
		double[] al_values1  = new double[param_AL_Y_VALUES_SERIES_1.size()];
	  java.util.Iterator values = param_AL_Y_VALUES_SERIES_1.iterator();
		int I_COUNTER = 0;
	  while (values.hasNext())  { al_values1 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		double[] al_values2  = new double[param_AL_Y_VALUES_SERIES_2.size()];
	  values = param_AL_Y_VALUES_SERIES_2.iterator();
		I_COUNTER = 0;
	  while (values.hasNext())  { al_values2 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		// The dates must all be Date objects, or toArray throws ArrayStoreException.
		java.util.Date[] z_x1  = ((java.util.Date[]) param_AL_DATE_VALUES.toArray(new java.util.Date[0]) );

		// Same chart and frame sizes as the other plot methods.
		int I_CHART_HEIGHT = 300; int I_CHART_WIDTH  = 1200;
		// Make the chart smaller if needed
		if ( param_B_COMPACT_IMAGE ) { I_CHART_HEIGHT = 250; I_CHART_WIDTH  = 1000; }

			// The frame is tracked in frames whether or not it is later shown.
			Frame a_frame = new Frame();
			frames.add(a_frame);

			a_frame.setSize(I_CHART_WIDTH+10,I_CHART_HEIGHT+40);
		   try
			 { SeriesChart a_chart = new SeriesChart();
				 a_chart.setSize(I_CHART_WIDTH,I_CHART_HEIGHT);

				 a_chart.setXSeries(z_x1);
				 a_chart .setYSeries(param_SZ_Y_SERIES_1_LABEL, al_values1);
				 a_chart .setYSeries(param_SZ_Y_SERIES_2_LABEL, al_values2);

				 a_chart.setPlotBackground(Color.lightGray);

				 // The 0 to 100 label format is applied only when the separating-lines flag is
				 // true.
				 if ( param_B_ENABLE_SEPARATING_LINES == true )
				 {
						LabelFormat LabFmt_Data = new LabelFormat();
						LabFmt_Data.setMinimum(0.0);
						LabFmt_Data.setMaximum(100.0);
					  a_chart.setChartAttributes(LabFmt_Data);
				 }

				 // The same marker style object is reused for each series
 				 MarkerStyle markerStyle = new MarkerStyle();
				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.blue);
				 markerStyle.resetMarkerSize(2.0);
				 a_chart.setSeriesGraphic(param_SZ_Y_SERIES_1_LABEL,markerStyle);

				 // The shared style object is changed to green after the first series got its blue
				 // setting.
				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.green);
				 markerStyle.resetMarkerSize(2.0);

				 // No second-axis call is made, so both series use the left axis and share one
				 // scale.
				 a_chart.setSeriesGraphic(param_SZ_Y_SERIES_2_LABEL,markerStyle);

            a_chart.getLegendItem().setFont(
                     new java.awt.Font("Serif",java.awt.Font.PLAIN,16));

						if ( param_B_HIDE_LABELS == true ) {  a_chart.getLegendItem().hideLegend(); }

						a_chart.getTitleLabel().wrapText(param_SZ_TITLE_LABEL);
						a_chart.getNoteLabel().wrapText(SZ_NOTE_LABEL);
						 a_frame.add(a_chart);


						 // Renders and writes the image as in plotDualAxis, with the same '/'
						 // stripping and path rules.
						 if ( param_B_SAVE_IMAGE )
							{ BufferedImage BI_Image = new BufferedImage(I_CHART_WIDTH,I_CHART_HEIGHT,BufferedImage.TYPE_BYTE_INDEXED);
							a_chart.renderChart(BI_Image.createGraphics());


							// Remove every '/' from param_SZ_OUTPUT_FILE
							int I_BACK_SLASH =0;
							// Same '/' stripping as in plotDualAxis.
							if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
							{	boolean B_ALL_BACK_SLASHES_GONE = false;
								int BEGINNING_INDEX = 0;
								String FIRST_SUB_STRING = null;
								String SECOND_SUB_STRING = null;

								while ( B_ALL_BACK_SLASHES_GONE == false )
								{ if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
									{ int I_STR_LEN = param_SZ_OUTPUT_FILE.length();
										FIRST_SUB_STRING =  param_SZ_OUTPUT_FILE.substring(BEGINNING_INDEX , I_BACK_SLASH );
		 								SECOND_SUB_STRING = param_SZ_OUTPUT_FILE.substring( (I_BACK_SLASH + 1) ,I_STR_LEN );
		 								param_SZ_OUTPUT_FILE = FIRST_SUB_STRING + SECOND_SUB_STRING ; }
									else {  B_ALL_BACK_SLASHES_GONE = true; }
							}
					}

								// As in the other methods, a null dir falls back to the relative
								// "gif" folder.
								String SZ_COMPLETE_OUTPUT_FILENAME = "";
								if ( param_B_UNIX_PATH == true )
								{
									if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_OUTPUT_FILE; }
		  						else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif/"+param_SZ_OUTPUT_FILE;  }
								}
								else
								{
									if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_OUTPUT_FILE; }
		  						else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif\\"+param_SZ_OUTPUT_FILE;  }
									SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
								}

									System.out.println
										( "Generating file " + SZ_COMPLETE_OUTPUT_FILENAME );

									// A failed write ends the JVM inside writeImage.
									writeImage(BI_Image,SZ_COMPLETE_OUTPUT_FILENAME);

							} // END param_B_SAVE_IMAGE

							} // END try

		 catch ( ChartException e1 ) { System.out.println(e1.getMessage()); } // END catch ( ChartException e1 )
		 // The frame is shown only when param_B_SAVE_IMAGE is false, including after a
		 // ChartException.
		 if ( param_B_SAVE_IMAGE == false ) { a_frame.show(); }
} // END public static void plotTwoSeries




 /**
  * Plots three series, coloured blue, green and red in argument order. With param_B_SAVE_IMAGE
  * the chart is only written to a file; otherwise the frame is shown.
  */
 public static void plotThreeSeries
 ( final String param_SZ_FILE_NAME,
		 String param_SZ_OUTPUT_FILE,
		 ArrayList param_AL_DATE_VALUES,
		 ArrayList param_AL_PERCENT_VALUES,
		 ArrayList param_AL_PERCENT_VALUES_TWO,
		 ArrayList param_AL_PERCENT_VALUES_THREE,
		 final String param_SZ_PERCENT_LABEL,
		 final String param_SZ_PERCENT_LABEL_TWO,
		 final String param_SZ_PERCENT_LABEL_THREE,
		 final String param_SZ_TITLE_LABEL,
		 final boolean param_B_ENABLE_SEPARATING_LINES,
		 final boolean param_B_SAVE_IMAGE,
		 final int param_I_SAMPLE_COUNT_START,
		 final int param_I_SAMPLE_COUNT,
	   final String param_SZ_OUTPUT_DIR,
		 final boolean param_B_COMPACT_IMAGE,
		 final boolean param_B_HIDE_LABELS,
		 final boolean param_B_UNIX_PATH
 )
 {  // Generate an image file for the three series.

	 // The note label is built as in the other plot methods.
	 String SZ_NOTE_LABEL = "";
	 SZ_NOTE_LABEL = "Host=" + param_SZ_FILE_NAME;

	  ArrayList AL_LEFT_SERIES_1 = new ArrayList();
	  ArrayList AL_LEFT_SERIES_2 = new ArrayList();
	  ArrayList AL_LEFT_SERIES_3 = new ArrayList();
	  ArrayList AL_X_NEW = new ArrayList();

		// Same sub-range rule as in plotDualAxis; all three value lists and the dates must
		// cover it.
		if ( param_I_SAMPLE_COUNT > param_I_SAMPLE_COUNT_START )
		{ // There is a sub-set of data
				 // All three value lists and the dates are read at every index in the range, so
				 // each must hold at least count elements.
				 for ( int N= param_I_SAMPLE_COUNT_START; N < param_I_SAMPLE_COUNT; N++)
				 { AL_LEFT_SERIES_1.add(param_AL_PERCENT_VALUES.get(N));
				 	 AL_LEFT_SERIES_2.add(param_AL_PERCENT_VALUES_TWO.get(N));
 				 	 AL_LEFT_SERIES_3.add(param_AL_PERCENT_VALUES_THREE.get(N));
					 AL_X_NEW.add(param_AL_DATE_VALUES.get(N)); }

				 param_AL_PERCENT_VALUES = AL_LEFT_SERIES_1;
				 param_AL_PERCENT_VALUES_TWO = AL_LEFT_SERIES_2;
				 param_AL_PERCENT_VALUES_THREE = AL_LEFT_SERIES_3;
  			 param_AL_DATE_VALUES = AL_X_NEW;
		}

		// Each of the three arrays is sized from its own list, and their lengths are not compared
		// with each other or with the dates.
		double[] al_values1  = new double[param_AL_PERCENT_VALUES.size()];
	  java.util.Iterator values = param_AL_PERCENT_VALUES.iterator();
		int I_COUNTER = 0;
	  while (values.hasNext())  { al_values1 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		double[] al_values2  = new double[param_AL_PERCENT_VALUES_TWO.size()];
	  values = param_AL_PERCENT_VALUES_TWO.iterator();
		I_COUNTER = 0;
	  while (values.hasNext())  { al_values2 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		double[] al_values3  = new double[param_AL_PERCENT_VALUES_THREE.size()];
	  values = param_AL_PERCENT_VALUES_THREE.iterator();
		I_COUNTER = 0;
	  while (values.hasNext())  { al_values3 [I_COUNTER] =(Double) values.next(); I_COUNTER++; }

		// The dates are converted after trimming so they line up with the three trimmed value
		// arrays.
		java.util.Date[] z_x1  = ((java.util.Date[]) param_AL_DATE_VALUES.toArray(new java.util.Date[0]) );

		// Same chart and frame sizes as the other plot methods.
		int I_CHART_HEIGHT = 300; int I_CHART_WIDTH  = 1200;
		// Make the chart smaller if needed
		if ( param_B_COMPACT_IMAGE ) { I_CHART_HEIGHT = 250; I_CHART_WIDTH  = 1000; }


			// The frame is registered before chart setup, as in the other plot methods.
			Frame a_frame = new Frame();
			frames.add(a_frame);

			a_frame.setSize(I_CHART_WIDTH+10,I_CHART_HEIGHT+40);
		   try
			 { SeriesChart a_chart = new SeriesChart();
				 a_chart.setSize(I_CHART_WIDTH,I_CHART_HEIGHT);

				 a_chart.setXSeries(z_x1);
				 a_chart .setYSeries(param_SZ_PERCENT_LABEL, al_values1);
				 a_chart .setYSeries(param_SZ_PERCENT_LABEL_TWO, al_values2);
				 a_chart .setYSeries(param_SZ_PERCENT_LABEL_THREE, al_values3);

				 a_chart.setPlotBackground(Color.lightGray);

				 // The 0 to 100 label format is applied only when the separating-lines flag is
				 // true.
				 if ( param_B_ENABLE_SEPARATING_LINES == true )
				 {
						LabelFormat LabFmt_Data = new LabelFormat();
						LabFmt_Data.setMinimum(0.0);
						LabFmt_Data.setMaximum(100.0);
					  a_chart.setChartAttributes(LabFmt_Data);
				 }

				 // The same marker style object is reused for each series
 				 MarkerStyle markerStyle = new MarkerStyle();
				 // Each series gets its style set on the one shared object just before its own
				 // setSeriesGraphic call.
				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.blue);
				 markerStyle.resetMarkerSize(2.0);
				 a_chart.setSeriesGraphic(param_SZ_PERCENT_LABEL,markerStyle);

				 markerStyle.setMarkerShape(0);
				 markerStyle.setMarkerColor(Color.green);
				 markerStyle.resetMarkerSize(2.0);

				 a_chart.setSeriesGraphic(param_SZ_PERCENT_LABEL_TWO,markerStyle);

			 	 markerStyle.setMarkerShape(0);
			 	 markerStyle.setMarkerColor(Color.red);
			 	 markerStyle.resetMarkerSize(2.0);

			 	 // All three series stay on the left axis; none is moved to a second axis.
			 	 a_chart.setSeriesGraphic(param_SZ_PERCENT_LABEL_THREE,markerStyle);


            a_chart.getLegendItem().setFont(
                     new java.awt.Font("Serif",java.awt.Font.PLAIN,16));

						if ( param_B_HIDE_LABELS == true ) {  a_chart.getLegendItem().hideLegend(); }

						a_chart.getTitleLabel().wrapText(param_SZ_TITLE_LABEL);
						a_chart.getNoteLabel().wrapText(SZ_NOTE_LABEL);
						 a_frame.add(a_chart);

						 // The image branch repeats the rendering, '/' stripping and path rules of
						 // plotDualAxis.
						 if ( param_B_SAVE_IMAGE )
							{ BufferedImage BI_Image = new BufferedImage(I_CHART_WIDTH,I_CHART_HEIGHT,BufferedImage.TYPE_BYTE_INDEXED);
							a_chart.renderChart(BI_Image.createGraphics());

							// Remove every '/' from param_SZ_OUTPUT_FILE
							int I_BACK_SLASH =0;
							// Same '/' stripping as in plotDualAxis.
							if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
								{ boolean B_ALL_BACK_SLASHES_GONE = false;
									int BEGINNING_INDEX = 0;
									String FIRST_SUB_STRING = null;
									String SECOND_SUB_STRING = null;

									while ( B_ALL_BACK_SLASHES_GONE == false )
									{ if ( (I_BACK_SLASH = param_SZ_OUTPUT_FILE.indexOf("/")) >= 0 )
										{ int I_STR_LEN = param_SZ_OUTPUT_FILE.length();
										  FIRST_SUB_STRING =  param_SZ_OUTPUT_FILE.substring(BEGINNING_INDEX , I_BACK_SLASH );
			 								SECOND_SUB_STRING = param_SZ_OUTPUT_FILE.substring( (I_BACK_SLASH + 1) ,I_STR_LEN );
			 								param_SZ_OUTPUT_FILE = FIRST_SUB_STRING + SECOND_SUB_STRING ; }
										else {  B_ALL_BACK_SLASHES_GONE = true; }
								}
						}



							// As in the other methods, a null dir falls back to the relative "gif"
							// folder.
							String SZ_COMPLETE_OUTPUT_FILENAME = "";
							if ( param_B_UNIX_PATH == true )
							{
								if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "/"+param_SZ_OUTPUT_FILE; }
		  					else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif/"+param_SZ_OUTPUT_FILE;  }
							}
							else
							{
								if ( param_SZ_OUTPUT_DIR != null ) { SZ_COMPLETE_OUTPUT_FILENAME  = param_SZ_OUTPUT_DIR + "\\"+param_SZ_OUTPUT_FILE; }
		  					else {  SZ_COMPLETE_OUTPUT_FILENAME  = "gif\\"+param_SZ_OUTPUT_FILE;  }
								SZ_COMPLETE_OUTPUT_FILENAME = OswDataParser.sanitizePath(SZ_COMPLETE_OUTPUT_FILENAME);
							}


								System.out.println
									( "Generating file " + SZ_COMPLETE_OUTPUT_FILENAME );
								// A failed write ends the JVM inside writeImage.
								writeImage(BI_Image,SZ_COMPLETE_OUTPUT_FILENAME);

							} // END param_B_SAVE_IMAGE

							} // END try

		 catch ( ChartException e1 ) {  System.out.println(e1.getMessage()); } // END catch ( ChartException e1 )
		 // The frame is shown only when param_B_SAVE_IMAGE is false, including after a
		 // ChartException.
		 if ( param_B_SAVE_IMAGE == false ) { a_frame.show(); }
} // END public static void plotThreeSeries






	 /**
	  * Disposes every frame registered by earlier plot calls, shown or not, and then clears the
	  * list. A second call in a row finds an empty list and does nothing. Frames made after this
	  * call are tracked again from scratch.
	  */
	 public static void disposeFrames( )
	 {

		 for ( int N = 0; N < frames.size(); N++ )
			 	{
					 Frame frame = (Frame)  frames.get(N);
					 frame.dispose();

				}
		frames.clear();

	 } // END public static void disposeFrames( )


} // End public class ChartWriter
