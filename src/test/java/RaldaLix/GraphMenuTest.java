/*
 * Runs RaldaLix_2.main on a thread of this JVM, with its static reader swapped for a pipe and
 * System.out and System.err sent to a buffer. The test then types menu choices and inspects the
 * Frames left showing. type writes the lines to the pipe and blocks until the menu prompt has been
 * printed once more, so each check sees the state after the program has handled that input. titles
 * reads each frame's ChartPanel title label; spans reads each plot's layout field by reflection to
 * get its dates and sample count. The finally block restores the streams and the default time
 * zone.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import unnamed.AbstractBandPlot;
import unnamed.AxisOptions;
import unnamed.ChartPanel;

/**
 * Drives the menu in this JVM as a user types it (under a display) and looks at the windows the
 * graph options open: their titles and the time span of their charts. The input ends without Q,
 * so main returns instead of calling System.exit.
 */
class GraphMenuTest {

   /**
    * All output of the program; type counts the prompts in it, so it only ever grows.
    */
   private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
   /**
    * The write end of the pipe the program reads as its keyboard.
    */
   private PipedOutputStream keyboard;
   private Thread program;
   /**
    * Prompts expected so far; it starts at 0, and type() with no lines waits for the first menu.
    */
   private int passes;

   /** Types one line per argument, then waits until the menu is shown again. */
   private void type(String... lines) throws Exception {
      for (String line : lines) {
         keyboard.write((line + "\n").getBytes());
      }
      keyboard.flush();
      passes++;
      long until = System.currentTimeMillis() + 60000;
      // split with limit -1 keeps trailing empty pieces, so n prompts give n+1 pieces. For
      // example, after type() and type("1"), passes is 2 and the loop runs until two prompts are
      // printed.
      while (printed.toString().split("Please Select an Option:", -1).length <= passes) {
         // Fails, with all output as the message, if main has ended or the 60 s limit has passed.
         assertTrue(program.isAlive() && System.currentTimeMillis() < until, printed.toString());
         Thread.sleep(50);
      }
   }

   private static List<Frame> shown() {
      List<Frame> frames = new ArrayList<>();
      // Frame.getFrames returns every Frame the application created, hidden ones included, so only
      // the showing frames are kept.
      for (Frame frame : Frame.getFrames()) {
         if (frame.isShowing()) {
            frames.add(frame);
         }
      }
      return frames;
   }

   private static List<String> titles() {
      List<String> titles = new ArrayList<>();
      for (Frame frame : shown()) {
         // Each shown frame's first component is cast to ChartPanel.
         titles.add(((ChartPanel) frame.getComponent(0)).getTitleLabel().getText());
      }
      return titles;
   }

   /** First date, last date and number of samples on the chart of every shown window. */
   private static List<String> spans() throws Exception {
      // The AxisOptions of an AbstractBandPlot sits in its layout field, which is read by
      // reflection from each frame's first component.
      Field layout = AbstractBandPlot.class.getDeclaredField("layout");
      layout.setAccessible(true);
      SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
      List<String> spans = new ArrayList<>();
      for (Frame frame : shown()) {
         AxisOptions axis = (AxisOptions) layout.get(frame.getComponent(0));
         Date[] dates = axis.dates;
         // axis.width is used as the sample count, so the last date is dates[width - 1]; for the
         // whole archive this gives "12:00:00-12:02:30 6".
         spans.add(time.format(dates[0]) + "-" + time.format(dates[axis.width - 1]) + " " + axis.width);
      }
      return spans;
   }

   @Test
   void graphOptionsOpenWindowsThatRAndNineCloseAndTAndDSetTheirTimeScale() throws Exception {
      TimeZone zone = TimeZone.getDefault();
      PrintStream out = System.out;
      PrintStream err = System.err;
      // UTC makes the HH:mm:ss of the chart dates match the UTC times in the archive.
      TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
      keyboard = new PipedOutputStream();
      // Replaces the static reader named in before main starts, so lines written to keyboard reach
      // the menu.
      Field in = RaldaLix_2.class.getDeclaredField("in");
      in.setAccessible(true);
      in.set(null, new BufferedReader(new InputStreamReader(new PipedInputStream(keyboard))));
      System.setOut(new PrintStream(printed, true));
      System.setErr(System.out);
      // Same arguments as a command-line start on the Linux sample archive.
      program = new Thread(() -> RaldaLix_2.main(new String[] {"-i", ProgramRun.ARCHIVES + "linux"}));
      try {
         program.start();
         // Waits for the first menu before typing anything.
         type();
         type("1");
         // Option 1 opens two windows, run queue and block queue, each with all six samples.
         assertEquals("[OSWatcher CPU: Process Run Queue, OSWatcher CPU: Process Block Queue]", titles().toString());
         assertEquals("[12:00:00-12:02:30 6, 12:00:00-12:02:30 6]", spans().toString());
         // R closes every chart window.
         type("R");
         assertEquals(0, shown().size());

         // Options 2, 3 and 4 together leave nine windows open.
         type("2");
         type("3");
         type("4");
         assertEquals("[OSWatcher CPU Utilization: Idle, OSWatcher CPU Utilization: System, OSWatcher CPU Utilization: User, "
               + "OSWatcher CPU Utilization: Wait I/O, OSWatcher CPU: Interrupts Per Second, "
               + "OSWatcher CPU: Context Switches Per Second, OSWatcher  Memory: Swap Used (K Bytes), "
               + "OSWatcher Memory: Free (K Bytes), OSWatcher Memory: Page In Rate (Pages Per Second)]", titles().toString());
         // 9 closes them as well.
         type("9");
         assertEquals(0, shown().size());

         // 5 lists each device with a figure, refuses sdx, and then takes sda, opening six sda
         // charts.
         type("5", "sdx", "sda");
         assertTrue(printed.toString().contains("sda  9.67\nsdb  1.0\n"));
         assertTrue(printed.toString().contains("You Did Not Specify a Valid Device Name."));
         assertEquals("[OSWatcher IOstat: sda Reads Per Second, OSWatcher IOstat: sda Writes Per Second, "
               + "OSWatcher IOstat: sda Service Time In Milliseconds, OSWatcher IOstat: sda Percent Busy, "
               + "OSWatcher IOstat: sda Throughput Per Second, OSWatcher IOstat: sda Percent Busy vs Throughput Per Second]",
               titles().toString());
         type("R");

         // refused: a start before the archive, then a window without samples
         type("T", "Jan 15 11:00:00 2024", "Jan 15 12:01:05 2024", "Jan 15 12:01:20 2024",
               "Jan 15 12:01:00 2024", "Jan 15 12:02:00 2024");
         assertTrue(printed.toString().contains("The Date You Entered Was Not Between the Valid Start and End Times."));
         assertTrue(printed.toString().contains("Dates REJECTED! The times entered did not have valid data..."));
         type("1");
         // The accepted window shows 2 samples, because its end sample 12:02:00 is left out.
         assertEquals("[12:01:00-12:01:30 2, 12:01:00-12:01:30 2]", spans().toString());
         type("R");
         // D restores the whole archive span, as the next option 1 shows.
         type("D");
         type("1");
         assertEquals("[12:00:00-12:02:30 6, 12:00:00-12:02:30 6]", spans().toString());
      } finally {
         // Closing the pipe ends the program's input; join waits at most 60 s before the streams
         // and the zone are restored.
         keyboard.close();
         program.join(60000);
         System.setOut(out);
         System.setErr(err);
         TimeZone.setDefault(zone);
         unnamed.ChartWriter.disposeFrames();
      }
   }
}
