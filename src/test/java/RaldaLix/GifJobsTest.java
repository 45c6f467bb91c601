/*
 * Checks the gif options 6, 7 and 8 and their -6, -7 and -8 switches on the Linux sample archive.
 * Each test calls ProgramRun.run with a working directory under the temporary wd, the typed input
 * and the arguments. It then finds the output directory: a stamp directory under gif/, or the
 * directory given with L or -L. It compares that directory's .gif names with the expected CPU,
 * MEMORY and DISK name sets, checks each image's size and series colours, and reads the .data
 * series files beside the gifs to see which sample times each chart covers.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the gif jobs as a user does (a child JVM, menu input or batch switches, on the Linux sample
 * archive) and reads the written gifs and the sample files written beside them back.
 */
class GifJobsTest {

   private static final String LINUX = ProgramRun.ARCHIVES + "linux";
   /**
    * Gifs written by option 6 or -6; names(...) turns the groups into a sorted set, so the order
    * here does not matter.
    */
   private static final String[] CPU = {"OSWg_OS_Block_Queue.gif", "OSWg_OS_Context_Switches.gif",
         "OSWg_OS_Cpu_Idle.gif", "OSWg_OS_Cpu_Interrupts.gif", "OSWg_OS_Cpu_System.gif", "OSWg_OS_Cpu_User.gif",
         "OSWg_OS_Cpu_Wa.gif", "OSWg_OS_Run_Queue.gif"};
   /**
    * Gifs written by option 7 or -7.
    */
   private static final String[] MEMORY = {"OSWg_OS_Memory_Free.gif", "OSWg_OS_Memory_Page_In_Rate.gif",
         "OSWg_OS_Memory_Swap.gif"};
   /**
    * Gifs written by option 8 or -8: six charts for each of the archive's two disks, sda and sdb.
    */
   private static final String[] DISK = {"OSWg_sda_OS_IO_PB.gif", "OSWg_sda_OS_IO_PBTP_1.gif",
         "OSWg_sda_OS_IO_RPS.gif", "OSWg_sda_OS_IO_ST.gif", "OSWg_sda_OS_IO_TPS.gif", "OSWg_sda_OS_IO_WPS.gif",
         "OSWg_sdb_OS_IO_PB.gif", "OSWg_sdb_OS_IO_PBTP_1.gif", "OSWg_sdb_OS_IO_RPS.gif", "OSWg_sdb_OS_IO_ST.gif",
         "OSWg_sdb_OS_IO_TPS.gif", "OSWg_sdb_OS_IO_WPS.gif"};

   /**
    * JUnit makes a fresh directory for each test, and each ProgramRun.run gets it, or a
    * subdirectory of it, as its first argument, so the default gif/ directory lands inside it.
    */
   @TempDir
   Path wd;

   private Path dir(String name) throws Exception {
      // Files.createDirectories does not fail when the directory already exists.
      return Files.createDirectories(wd.resolve(name));
   }

   /** The only stamp directory under gif/ starting with the given window start, e.g. Jan15120100. */
   private static Path stampDir(Path wd, String start) {
      // found stays null until the first match; a second match fails the test, so start must pick
      // out exactly one directory.
      Path found = null;
      for (File dir : wd.resolve("gif").toFile().listFiles()) {
         // Matching start plus "_" keeps Jan15120100 from matching a longer stamp that only begins
         // with those characters.
         if (dir.getName().startsWith(start + "_")) {
            assertEquals(null, found, "two directories for " + start);
            found = dir.toPath();
         }
      }
      assertNotNull(found, "no directory for " + start);
      return found;
   }

   private static TreeSet<String> gifs(Path dir) {
      TreeSet<String> names = new TreeSet<>();
      // Only file names ending in .gif count, so the .data series files beside them stay out of
      // the comparison with names(...).
      for (String name : dir.toFile().list()) {
         if (name.endsWith(".gif")) {
            names.add(name);
         }
      }
      return names;
   }

   private static TreeSet<String> names(String[]... groups) {
      // The union of the groups as a sorted set, so assertEquals against gifs(...) ignores order.
      TreeSet<String> names = new TreeSet<>();
      for (String[] group : groups) {
         names.addAll(Arrays.asList(group));
      }
      return names;
   }

   private static int pixels(BufferedImage image, Color color) {
      int n = 0;
      // Scans the box x 50..899 and y 40..259, which lies inside the image only because
      // assertDrawn checks the 1200x300 size first.
      for (int x = 50; x < 900; x++) {
         for (int y = 40; y < 260; y++) {
            // Masking with 0xffffff drops alpha, so only the exact RGB of the colour counts.
            if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
               n++;
            }
         }
      }
      return n;
   }

   /** Every gif in dir is a readable chart with its series line drawn (the second series too). */
   private static void assertDrawn(Path dir) throws Exception {
      for (String name : gifs(dir)) {
         BufferedImage image = ImageIO.read(dir.resolve(name).toFile());
         // Width and height are joined into one string so that a failure shows both; the gif name
         // is the message.
         assertEquals("1200x300", image.getWidth() + "x" + image.getHeight(), name);
         // More than 100 blue pixels in the box means the first series line was drawn; a chart
         // with only axes fails here.
         assertTrue(pixels(image, Color.blue) > 100, name);
         // Only PBTP charts are checked for a second series, drawn in green.
         if (name.contains("PBTP")) {
            assertTrue(pixels(image, Color.green) > 100, name);
         }
      }
   }

   /** The sample times of a series file written beside the gifs. */
   private static String times(Path dir, String series) throws Exception {
      StringBuilder times = new StringBuilder();
      for (String line : Files.readAllLines(dir.resolve(series + ".data"))) {
         // Characters 11 to 18 of a line such as "Mon Jan 15 12:00:00 UTC 2024 , 30.0" are its
         // HH:mm:ss, here 12:00:00; the times are joined with single spaces.
         times.append(line, 11, 19).append(' ');
      }
      return times.toString().trim();
   }

   @Test
   void menuWritesEveryGraphOfTheArchiveAsAReadableGif() throws Exception {
      // The typed input picks 6, 7 and 8 in turn and then Q; -i names the archive.
      ProgramRun.run(wd, "6\n7\n8\nQ\n", "-i", LINUX);
      // Without L, the gifs go under gif/ in a directory named after the first sample, Jan 15
      // 12:00:00.
      Path stamp = stampDir(wd, "Jan15120000");
      assertEquals(names(CPU, MEMORY, DISK), gifs(stamp));
      assertDrawn(stamp);
      // Six samples 30 s apart cover the whole archive, because no window was set.
      assertEquals("12:00:00 12:00:30 12:01:00 12:01:30 12:02:00 12:02:30", times(stamp, "RunQueue"));
      // busy and throughput are two series, each in its own file
      assertTrue(Files.readString(stamp.resolve("sda_Busy.data")).startsWith("Mon Jan 15 12:00:00 UTC 2024 , 30.0"));
      assertTrue(Files.readString(stamp.resolve("sda_ThroughputPerSecs.data")).startsWith("Mon Jan 15 12:00:00 UTC 2024 , 1200.0"));
   }

   @Test
   void lAndMinusLPutTheGifsInTheGivenDirectory() throws Exception {
      // L reads a directory from the next line, and the following 6 writes its gifs there.
      ProgramRun.run(wd, "L\n" + wd.resolve("menu") + "\n6\nQ\n", "-i", LINUX);
      assertEquals(names(CPU), gifs(wd.resolve("menu")));

      // The batch switches do the same with no typed input; dir("batch") creates the target first.
      ProgramRun.run(wd, "", "-i", LINUX, "-7", "-8", "-L", dir("batch").toString());
      assertEquals(names(MEMORY, DISK), gifs(wd.resolve("batch")));
      assertDrawn(wd.resolve("batch"));
      // Neither run created the default gif/ directory, because both named their own.
      assertFalse(wd.resolve("gif").toFile().exists());
   }

   @Test
   void windowFromTSAndBeginEndGetsANewStampDirectoryWithOnlyItsSamples() throws Exception {
      // T narrows the graphs only, so its end sample is left out; S and -B/-E reparse the window
      Path t = dir("t");
      // The first 6 writes the whole archive, T reads two dates as a window, and the second 6
      // writes that window.
      ProgramRun.run(t, "6\nT\nJan 15 12:01:00 2024\nJan 15 12:02:00 2024\n6\nQ\n", "-i", LINUX);
      // The first stamp directory keeps all six samples; setting the T window did not rewrite it.
      assertEquals("12:00:00 12:00:30 12:01:00 12:01:30 12:02:00 12:02:30", times(stampDir(t, "Jan15120000"), "RunQueue"));
      Path window = stampDir(t, "Jan15120100");
      assertEquals(names(CPU), gifs(window));
      assertDrawn(window);
      // 12:01:00 and 12:01:30 only: 12:02:00, the window end, is dropped.
      assertEquals("12:01:00 12:01:30", times(window, "RunQueue"));

      Path s = dir("s");
      // S reads a begin, an end and a report path, then 7 writes the memory gifs of the reparsed
      // window.
      ProgramRun.run(s, "S\nJan 15 12:00:30 2024\nJan 15 12:01:30 2024\n" + s.resolve("s.txt") + "\n7\nQ\n", "-i", LINUX);
      // Here the end sample 12:01:30 is kept.
      assertEquals("12:00:30 12:01:00 12:01:30", times(stampDir(s, "Jan15120030"), "MemoryFree"));

      Path b = dir("b");
      Files.createDirectories(b.resolve("analysis"));
      // -B and -E each take month, day, time and year as four separate arguments.
      ProgramRun.run(b, "", "-i", LINUX, "-8", "-B", "Jan", "15", "12:01:00", "2024", "-E", "Jan", "15", "12:02:00", "2024");
      window = stampDir(b, "Jan15120100");
      assertEquals(names(DISK), gifs(window));
      // With -B/-E the end sample 12:02:00 is kept, unlike in T's narrowed range.
      assertEquals("12:01:00 12:01:30 12:02:00", times(window, "sda_ST"));
      // Only the window's stamp directory exists, because this run wrote no charts for the whole
      // archive.
      assertEquals(1, b.resolve("gif").toFile().list().length);
   }
}
