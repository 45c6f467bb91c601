/*
 * Calls ChartWriter's static plot methods directly with synthetic dates 30 seconds apart and
 * computed values, then checks the written gif through pixel colours rather than against a
 * reference image. Helpers find a series by the mean row of its colour within the plot rows, count
 * text-like columns at the right edge to detect a second axis, and count direction changes of the
 * blue line to see how many samples were drawn. Frames are disposed after each test, and the last
 * test redirects System.out to capture the report on out-of-order dates.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.function.IntToDoubleFunction;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives ChartWriter the way the main class does (dated samples, startIndex and endIndex, output
 * directory) and checks what can be seen in the written gif or the shown frame. Runs under a
 * display (xvfb-run), since ChartWriter always creates a Frame. Where the legend is not the
 * subject it is hidden, so its colour samples do not mix with the lines.
 */
class ChartWriterTest {

    /**
     * meanY and turns count only pixels in rows 40 to 259.
     */
    private static final int PLOT_TOP = 40;
    private static final int PLOT_BOTTOM = 260;

    @TempDir
    Path dir;

    @AfterEach
    void closeFrames() {
        ChartWriter.disposeFrames();
    }

    /**
     * Uses the default time zone; 40 dates run from 12:00:00 to 12:19:30.
     */
    private static ArrayList<Date> dates(int count) {
        ArrayList<Date> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.JANUARY, 15, 12, 0, 0);
        for (int i = 0; i < count; i++) {
            list.add(calendar.getTime());
            calendar.add(Calendar.SECOND, 30);
        }
        return list;
    }

    private static ArrayList<Double> values(int count, IntToDoubleFunction f) {
        ArrayList<Double> list = new ArrayList<>();
        for (int i = 0; i < count; i++)
            list.add(f.applyAsDouble(i));
        return list;
    }

    /** 90 over the first half of the samples and 10 over the second. */
    private static ArrayList<Double> highThenLow(int count) {
        // Integer halving: with 40 samples, indexes 0 to 19 are 90 and 20 to 39 are 10.
        return values(count, i -> i < count / 2 ? 90.0 : 10.0);
    }

    private BufferedImage read(String name) throws Exception {
        File file = dir.resolve(name).toFile();
        // Asserting first fails with the file name rather than with a null image further on.
        assertTrue(file.isFile(), name + " was not written");
        return ImageIO.read(file);
    }

    /** Mean y of the pixels of one colour in the plot rows, for x in [x0, x1). */
    private static double meanY(BufferedImage image, Color color, int x0, int x1) {
        long sum = 0;
        int n = 0;
        for (int x = x0; x < x1; x++)
            for (int y = PLOT_TOP; y < PLOT_BOTTOM; y++)
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    sum += y;
                    n++;
                }
        // Requiring more than 20 pixels keeps a barely drawn colour from giving a misleading mean;
        // some tests call meanY only for this check.
        assertTrue(n > 20, "too few pixels of " + color + " between x " + x0 + " and " + x1);
        return (double) sum / n;
    }

    /** Asserts that a series drawn as highThenLow lies high on the left and low on the right. */
    private static void assertHighThenLow(BufferedImage image, Color color) {
        int w = image.getWidth();
        // Compares the left third from x 60 with the right third up to 40 pixels from the edge,
        // e.g. 60–399 against 800–1159 for width 1200; high values have small y, so the left mean
        // must be over 80 rows smaller.
        assertTrue(meanY(image, color, 60, w / 3) + 80 < meanY(image, color, 2 * w / 3, w - 40),
                color + " is not drawn where its data lie");
    }

    /**
     * Number of columns near the right edge holding text, i.e. a few dark pixels, below the
     * legend's place in the top right corner of the plot.
     */
    private static int rightLabelColumns(BufferedImage image) {
        int columns = 0;
        // Scans columns from 40 to 4 pixels before the right edge, in rows 120 to 259, counting
        // only pure black pixels.
        for (int x = image.getWidth() - 40; x < image.getWidth() - 3; x++) {
            int dark = 0;
            for (int y = 120; y < PLOT_BOTTOM; y++)
                if ((image.getRGB(x, y) & 0xffffff) == 0)
                    dark++;
            // Between 5 and 100 dark pixels counts as text; a column with more would be a solid
            // line rather than digits.
            if (dark >= 5 && dark <= 100)
                columns++;
        }
        return columns;
    }

    @Nested
    class WrittenGifs {

        @Test
        void singleSeriesIsDrawnInBlueAtItsValues() throws Exception {
            // Start and end index 0 draw all 40 samples, as the 40-line data file below shows.
            ChartWriter.plotSingleSeries("linhost", "single.gif", dates(40), highThenLow(40),
                    "RunQueue", "Run Queue", false, true, 0, 0, dir.toString(), false, true, true);
            BufferedImage image = read("single.gif");
            assertEquals(1200, image.getWidth());
            assertEquals(300, image.getHeight());
            assertHighThenLow(image, Color.blue);
            // A single series has no numbers on a right axis.
            assertEquals(0, rightLabelColumns(image));
            // the data file holds one "date , value" line per sample
            assertEquals(40, Files.readAllLines(dir.resolve("RunQueue.data")).size());
        }

        @Test
        void compactImageIsSmaller() throws Exception {
            // With the third-to-last flag set, the image is 1000 by 250 instead of 1200 by 300.
            ChartWriter.plotSingleSeries("linhost", "compact.gif", dates(40), highThenLow(40),
                    "Idle", "Cpu Idle", true, true, 0, 0, dir.toString(), true, true, true);
            BufferedImage image = read("compact.gif");
            assertEquals(1000, image.getWidth());
            assertEquals(250, image.getHeight());
        }

        @Test
        void twoSeriesAreDrawnInBlueAndGreen() throws Exception {
            ChartWriter.plotTwoSeries("linhost", "two.gif", dates(40), highThenLow(40),
                    values(40, i -> 50.0), "sda", "sdb", "Devices", false, true, 0, 0,
                    dir.toString(), false, true, true);
            BufferedImage image = read("two.gif");
            assertHighThenLow(image, Color.blue);
            // Called only for its assertion that enough green is drawn.
            meanY(image, Color.green, 60, 1100);
        }

        @Test
        void threeSeriesAreDrawnInBlueGreenAndRed() throws Exception {
            ChartWriter.plotThreeSeries("linhost", "three.gif", dates(40), values(40, i -> 20.0),
                    values(40, i -> 50.0), highThenLow(40), "sda", "sdb", "sdc", "Devices",
                    false, true, 0, 0, dir.toString(), false, true, true);
            BufferedImage image = read("three.gif");
            meanY(image, Color.blue, 60, 1100);
            meanY(image, Color.green, 60, 1100);
            assertHighThenLow(image, Color.red);
            // Larger mean y means lower on the image, so 20 lies below 50.
            assertTrue(meanY(image, Color.blue, 60, 1100) > meanY(image, Color.green, 60, 1100),
                    "20 is not drawn below 50");
        }

        @Test
        void dualAxisPutsTheSecondSeriesOnARightAxisWithNumbers() throws Exception {
            // The second series (0 to 3000) gets its own axis, so it fills the plot height just
            // like the first one (0 to 100) instead of being flattened against it.
            ChartWriter.plotDualAxis("linhost", "dual.gif", dates(40), highThenLow(40),
                    values(40, i -> i < 20 ? 300.0 : 2700.0), "Percent Busy", "Throughput",
                    "Busy vs Throughput", true, true, 0, 0, dir.toString(), false, true, true);
            BufferedImage image = read("dual.gif");
            assertHighThenLow(image, Color.blue);
            int w = image.getWidth();
            // The second series goes from 300 to 2700, the reverse of the first, so its left mean
            // y must be the larger one.
            assertTrue(meanY(image, Color.green, 60, w / 3) > meanY(image, Color.green, 2 * w / 3, w - 40) + 80,
                    "second series is not scaled on its own axis");
            assertTrue(rightLabelColumns(image) > 5, "no numbers on the right axis");
        }
    }

    @Nested
    class IndexRange {

        /** Number of direction changes of the blue line from left to right. */
        private int turns(BufferedImage image) {
            int turns = 0;
            int direction = 0;
            double last = Double.NaN;
            // Each column is reduced to the mean y of its pure-blue pixels. Columns without blue
            // are skipped. Changes of 0.5 rows or less are ignored, and a turn is counted each
            // time the sign of the change flips.
            for (int x = 40; x < image.getWidth() - 20; x++) {
                long sum = 0;
                int n = 0;
                for (int y = PLOT_TOP; y < PLOT_BOTTOM; y++)
                    if ((image.getRGB(x, y) & 0xffffff) == 0x0000ff) {
                        sum += y;
                        n++;
                    }
                if (n == 0)
                    continue;
                double y = (double) sum / n;
                if (!Double.isNaN(last) && Math.abs(y - last) > 0.5) {
                    int d = y > last ? 1 : -1;
                    if (direction != 0 && d != direction)
                        turns++;
                    direction = d;
                }
                last = y;
            }
            return turns;
        }

        @Test
        void narrowedRangeDrawsOnlyItsSamples() throws Exception {
            // Alternating 10 and 90 turns at nearly every sample, so 40 samples give about 38
            // turns.
            ArrayList<Double> zigzag = values(40, i -> i % 2 == 0 ? 10.0 : 90.0);
            ChartWriter.plotSingleSeries("linhost", "full.gif", dates(40), zigzag, "Full", "Full",
                    true, true, 0, 0, dir.toString(), false, true, true);
            // Start 10 and end 20 draw samples 10 to 19, about 8 interior turns, and write a
            // 10-line data file, so the end index is exclusive.
            ChartWriter.plotSingleSeries("linhost", "part.gif", dates(40), zigzag, "Part", "Part",
                    true, true, 10, 20, dir.toString(), false, true, true);
            int full = turns(read("full.gif"));
            int part = turns(read("part.gif"));
            assertTrue(full >= 30, "full zigzag shows " + full + " turns");
            assertTrue(part >= 6 && part <= 10, "samples 10 to 19 show " + part + " turns");
            assertEquals(10, Files.readAllLines(dir.resolve("Part.data")).size());
        }
    }

    @Nested
    class Legend {

        @Test
        void legendShowsTheSeriesColourUnlessHidden() throws Exception {
            // Here the second-to-last flag is false, so the legend is drawn; the chart below is
            // identical except that it hides the legend.
            ChartWriter.plotTwoSeries("linhost", "shown.gif", dates(40), values(40, i -> 20.0),
                    values(40, i -> 30.0), "sda", "sdb", "Devices", false, true, 0, 0,
                    dir.toString(), false, false, true);
            ChartWriter.plotTwoSeries("linhost", "hidden.gif", dates(40), values(40, i -> 20.0),
                    values(40, i -> 30.0), "sda", "sdb", "Devices", false, true, 0, 0,
                    dir.toString(), false, true, true);
            BufferedImage shown = read("shown.gif");
            BufferedImage hidden = read("hidden.gif");
            int differing = 0;
            int blue = 0;
            int green = 0;
            for (int y = 0; y < shown.getHeight(); y++)
                for (int x = 0; x < shown.getWidth(); x++) {
                    int s = shown.getRGB(x, y) & 0xffffff;
                    // Both charts have the same data, so any differing pixel comes from the
                    // legend.
                    if (s == (hidden.getRGB(x, y) & 0xffffff))
                        continue;
                    differing++;
                    if (s == 0x0000ff)
                        blue++;
                    if (s == 0x00ff00)
                        green++;
                }
            assertTrue(differing > 100, "hiding the legend changes nothing");
            assertTrue(blue > 5 && green > 5, "legend entries lack the series colours");
        }
    }

    @Nested
    class Frames {

        private Frame lastFrame() {
            // Takes the last frame listed by Frame.getFrames as the one the plot just created.
            Frame[] frames = Frame.getFrames();
            return frames[frames.length - 1];
        }

        @Test
        void unsavedChartIsShownInAFrameThatDisposeFramesCloses() throws Exception {
            // The save flag is false, so the chart goes to a shown frame and no gif is written.
            ChartWriter.plotThreeSeries("linhost", "frame.gif", dates(40), values(40, i -> 20.0),
                    values(40, i -> 50.0), highThenLow(40), "sda", "sdb", "sdc", "Devices",
                    false, false, 0, 0, dir.toString(), false, false, true);
            Frame frame = lastFrame();
            assertTrue(frame.isShowing());
            assertTrue(frame.getComponent(0) instanceof SeriesChart);
            assertFalse(dir.resolve("frame.gif").toFile().exists(), "gif written although not saving");
            ChartWriter.disposeFrames();
            // After disposeFrames the frame is no longer displayable.
            assertFalse(frame.isDisplayable());
        }

        @Test
        void savedChartWritesTheGifAndKeepsItsFrameHidden() throws Exception {
            // Saving writes the gif while the frame it was drawn in stays hidden.
            ChartWriter.plotDualAxis("linhost", "kept.gif", dates(40), highThenLow(40),
                    highThenLow(40), "a", "b", "title", false, true, 0, 0, dir.toString(), false,
                    false, true);
            assertTrue(dir.resolve("kept.gif").toFile().isFile());
            assertFalse(lastFrame().isShowing(), "a saved chart is also shown");
        }
    }

    @Test
    void datesOutOfOrderAreReportedAndNoGifIsWritten() throws Exception {
        ArrayList<Date> dates = dates(10);
        // Inserting a copy of the first date at index 5 gives 11 dates, the sixth earlier than the
        // fifth; the report must name it as #6.
        dates.add(5, dates.get(0));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush plus restoring in finally keeps System.out from staying redirected if plotting
        // throws.
        System.setOut(new PrintStream(printed, true));
        try {
            ChartWriter.plotSingleSeries("linhost", "bad.gif", dates, values(11, i -> i), "Bad",
                    "Bad", false, true, 0, 0, dir.toString(), false, false, true);
        } finally {
            System.setOut(out);
        }
        assertFalse(dir.resolve("bad.gif").toFile().exists());
        assertTrue(printed.toString().contains("#6"), printed.toString());
    }
}
