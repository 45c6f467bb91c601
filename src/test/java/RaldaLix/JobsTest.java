/*
 * Checks the program end to end through ProgramRun, which gets the working directory wd, the typed
 * input and the arguments, and returns what was printed. Small archives are written under wd with
 * write: a HEADER followed by vmstat snapshots of three identical ROW lines, plus ps or top
 * snapshots where needed. This lets a test choose the sample times and values; the sample archives
 * come from ProgramRun.ARCHIVES. Each test then looks for fixed lines in the output or in the
 * report files with assertHas, or counts matching rows with a pattern.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program as a user does (a child JVM in a scratch working directory, arguments and typed
 * menu input) on the sample archives and on small archives written here, and checks what it prints
 * and the reports it writes.
 */
class JobsTest {

   private static final String ARCHIVES = ProgramRun.ARCHIVES;
   private static final String LINUX = ARCHIVES + "linux";
   /**
    * Header of a small Linux archive with a 30 s interval and 2 CPUs; its v7.3.3 is replaced in
    * the version check.
    */
   private static final String HEADER = "Linux collector v7.3.3 h1\nINTERVAL 30\nCPUS 2\nDEST /d\n";
   /**
    * Columns in the order of the header line in vmstat(): free is 800000, us 5, sy 3, id 90 and wa
    * 2.
    */
   private static final String ROW = " 1  0  0 800000 10000 200000  0  0  1  2 50 100  5  3 90  2  0";

   @TempDir
   Path wd;

   private String run(String input, String... args) throws Exception {
      return ProgramRun.run(wd, input, args);
   }

   /** A run that must end: still running after a minute, it fails and the child JVM is stopped. */
   private String runBounded(String... args) throws Exception {
      // assertTimeoutPreemptively runs the call on another thread and gives up after 60 s.
      try {
         return assertTimeoutPreemptively(Duration.ofSeconds(60), () -> run("", args));
      } finally {
         // Whether the call ended or timed out, every remaining child process of this JVM is
         // destroyed forcibly, so a hung run does not outlive the test.
         ProcessHandle.current().children().forEach(ProcessHandle::destroyForcibly);
      }
   }

   private String read(String name) throws Exception {
      return Files.readString(wd.resolve(name));
   }

   private static void assertHas(String text, String... lines) {
      for (String line : lines) {
         assertTrue(text.contains(line), line);
      }
   }

   private static String vmstat(String time, String row) {
      // One snapshot: a zzz line with the time, the column line, and row three times;
      // vmstat("12:00:00", ROW) is stamped Mon Jan 15 12:00:00 UTC 2024.
      return "zzz ***Mon Jan 15 " + time + " UTC 2024\n"
            + " r  b   swpd   free   buff  cache   si   so    bi    bo   in   cs us sy id wa st\n"
            + row + "\n" + row + "\n" + row + "\n";
   }

   private void write(String path, String text) throws Exception {
      Path file = wd.resolve(path);
      // Creates the parent directories first, so paths such as m/oswvmstat need not exist.
      Files.createDirectories(file.getParent());
      Files.writeString(file, text);
   }

   @Test
   void startShowsTheMenuQuitsAndStopsOnArchiveErrors() throws Exception {
      String out = run("Q\n", "-i", LINUX);
      assertHas(out, "Parsing Completed.", "Enter 5 to Display Disk IO Graphs", "Enter 8 to Generate All Disk Gif Files",
            "Please Select an Option:");
      // With no arguments at all, the program asks for -i.
      assertHas(run(""), "You must run the program with the -i option.");
      // An unknown switch prints the usage.
      assertHas(run("", "-x", LINUX), "Usage java -jar");

      String ok = HEADER + vmstat("12:00:00", ROW);
      // e has an oswvmstat directory but no files in it.
      Files.createDirectories(wd.resolve("e/oswvmstat"));
      assertHas(run("Q\n", "-i", "e"), "ERROR. oswbba can not find any files");
      // Two files with the same content whose names start with different hosts, h1 and h2.
      write("m/oswvmstat/h1_vmstat_24.01.15.1200.dat", ok);
      write("m/oswvmstat/h2_vmstat_24.01.15.1200.dat", ok);
      assertHas(run("Q\n", "-i", "m"), "ERROR. oswbba found files from multiple nodes");
      write("c/oswvmstat/h1_vmstat_24.01.15.1200.dat", ok);
      // A .gz file beside a plain file gets a warning and is skipped, and parsing still completes.
      write("c/oswvmstat/h1_vmstat_24.01.15.1300.dat.gz", "x");
      assertHas(run("Q\n", "-i", "c"), "WARNING. oswbba has detected at least some of the files",
            "Compressed file found. Ignoring  h1_vmstat_24.01.15.1300.dat.gz", "Parsing Completed.");
      // Same file with the version line changed to v5.1.
      write("v/oswvmstat/h1_vmstat_24.01.15.1200.dat", ok.replace("v7.3.3", "v5.1"));
      assertHas(run("Q\n", "-i", "v"), "The version of you archive files are, v5.1");
      // A header with no snapshot at all.
      write("n/oswvmstat/h1_vmstat_24.01.15.1200.dat", HEADER);
      assertHas(run("Q\n", "-i", "n"), "No data found in input archive directory n");
   }

   @Test
   void reportCarriesTheFiguresOfEachOsArchive() throws Exception {
      // A reads the report path from the next line.
      String out = run("A\n" + wd.resolve("linux.txt") + "\nQ\n", "-i", LINUX);
      assertHas(out, "A new analysis file " + wd.resolve("linux.txt") + " has been created.");
      // Lines are matched as substrings, so their column spacing must match the report exactly.
      assertHas(read("linux.txt"), "Archive Start Time:  Jan 15 12:00:00 2024", "Archive Stop Time:   Jan 15 12:02:30 2024",
            "CPU COUNT:           2", "CPU             WARNING", "MEMORY          CRITICAL", "I/O             WARNING",
            "NET             WARNING", "CRITICAL: Memory severe swapping observed.",
            "High (>3)                                   3       50", "Mon Jan 15 12:01:30 UTC 2024     13            6",
            "Mon Jan 15 12:01:00 UTC 2024     55", "Mon Jan 15 12:00:30 UTC 2024     2345  35.0   kswapd0",
            "High (>25)                                2    33.33", "Hugepages Total: 512", "Page Tables    : 12345 kB",
            "Mon Jan 15 12:02:30 UTC 2024        1234      oracle   55.00    1.20      100000       60000",
            "sda  62.83            1400.0", "sda  9.67", "sda  12.83", "Mon Jan 15 12:01:30 UTC 2024       25.0",
            "90-99       2      600.0      700.0      650.0         1K       1.1K      1.05K", "sda  12.0", "sda  22.0",
            "eth0                 5", "incoming_packets_discarded    50", "packet receive errors        20",
            "segments retransmited          90", "Mon Jan 15 12:00:00 UTC 2024          3",
            "D      block on io read  kswapd0",
            "Mon Jan 15 12:00:30 UTC 2024        20.0        1234      oracle       55.00         R",
            "45000      +15000    +50.00  java", "60000      +10000    +20.00  ora_lgwr_orcl");

      // The same A run on each of the other OS sample archives; each report carries the figures
      // its collector prints.
      run("A\n" + wd.resolve("sunos.txt") + "\nQ\n", "-i", ARCHIVES + "sunos");
      String sunos = read("sunos.txt");
      assertHas(sunos, "CRITICAL: Memory swapped processes observed.", "Mon Jan 15 12:00:30 UTC 2024      5",
            "Very High (>100)                          2    33.33", "Mon Jan 15 12:01:30 UTC 2024    200",
            "c0t0d0  62.83            1400.0", "net0                 5", "rawipInErrors          3",
            "udpInErrors           4", "tcpRetransSegs       90", "tcpRetransBytes    9000");
      // The SunOS report leaves out Section 6.7.
      assertFalse(sunos.contains("Section 6.7"));

      run("A\n" + wd.resolve("aix.txt") + "\nQ\n", "-i", ARCHIVES + "aix");
      assertHas(read("aix.txt"), "Mon Jan 15 12:01:00 UTC 2024    150", "hdisk0  62.83            1550.0", "hdisk0  9.67",
            "90-99       2      700.0       1.5K       1.1K", "No devices with wait queue time > 20 msec found",
            "Mon Jan 15 12:00:30 UTC 2024        1234      oracle            1.20", "en0                  5",
            "fragments dropped (dup)             3", "socket buffer overflows                7",
            "packets retransmited          90");

      run("A\n" + wd.resolve("hpux.txt") + "\nQ\n", "-i", ARCHIVES + "hpux");
      // HP-UX has no I/O figures, so its I/O status is UNKNOWN.
      assertHas(read("hpux.txt"), "I/O             UNKNOWN", "This data not available for HP-UX",
            "Mon Jan 15 12:00:30 UTC 2024     2345  35.0   vxfsd", "oracle   55.00       ?      100000",
            "lan0                 5", "fragments dropped (dup)             3", "socket overflows       7");
   }

   @Test
   void reportIsWholeUnderAFrenchDefaultLocale() throws Exception {
      // English month names in the files and in -B/-E; figures read back from their own text
      ProgramRun.runIn(wd, "fr", "", "-i", LINUX, "-B", "Jan", "15", "12:00:00", "2024", "-E", "Jan", "15", "12:02:30", "2024",
            "-A", "fr.txt");
      // The leading newline ties sda to a line start, and 62.83 must keep its decimal point.
      assertHas(read("fr.txt"), "Archive Stop Time:   Jan 15 12:02:30 2024", "\nsda  62.83            1400.0",
            "# Section 8.2: PS for Processes With Status = D, T or W Ordered By Time");
   }

   @Test
   void alDirectoryTakesTheDefaultReportName() throws Exception {
      Path dir = Files.createDirectories(wd.resolve("reports"));
      // An empty analysis directory in wd, which must stay empty once AL has named another
      // directory.
      Files.createDirectories(wd.resolve("analysis"));
      // AL reads a directory, and then A followed by an empty line takes the default report name
      // inside it.
      String out = run("AL\n" + dir + "\nA\n\nQ\n", "-i", LINUX);
      String[] written = dir.toFile().list();
      assertEquals(1, written.length);
      // The default name is linhost, an underscore, digits and .txt.
      assertTrue(written[0].matches("linhost_\\d+\\.txt"), written[0]);
      assertHas(out, "A new analysis file " + dir + "/" + written[0] + " has been created.");
      assertHas(read("reports/" + written[0]), "Archive Stop Time:   Jan 15 12:02:30 2024");
      assertEquals(0, wd.resolve("analysis").toFile().list().length);
   }

   @Test
   void subsetReparsesTheWindowAndRefusesTimesOutsideIt() throws Exception {
      // The typed times include refused ones before the window 12:00:30 to 12:01:30 is accepted
      // and the report path is read.
      String out = run("S\nJan 15 11:00:00 2024\nJan 15 12:01:30 2024\nJan 15 12:00:30 2024\n"
            + "Jan 15 12:00:30 2024\nJan 15 12:01:30 2024\n" + wd.resolve("s.txt") + "\nQ\n", "-i", LINUX);
      // Two refusals split the output into three pieces.
      assertEquals(3, out.split("The Date You Entered Was Not Between the Valid Start and End Times.").length);
      assertHas(out, "Recalibrating data...");
      assertHas(read("s.txt"), "Archive Start Time:  Jan 15 12:00:30 2024", "Archive Stop Time:   Jan 15 12:01:30 2024",
            "Snaps captured in archive                   3   100.00", "CPU             CRITICAL",
            "sda  90.67            1600.0", "No Data Link Errors Found", "Mon Jan 15 12:00:30 UTC 2024          3");
   }

   @Test
   void batchSwitchesWriteTheReportWithoutPrompts() throws Exception {
      String out = run("", "-i", LINUX, "-A", "a.txt");
      run("", "-i", LINUX, "-S", "s.txt");
      assertFalse(out.contains("Please Select an Option"));
      // -A and -S with a file name write the same report.
      assertEquals(read("a.txt"), read("s.txt"));
      assertHas(read("a.txt"), "Archive Stop Time:   Jan 15 12:02:30 2024", "Snaps captured in archive                   6");

      // A -B before the archive prints a warning, and the report still runs from the first sample
      // to 12:01:30, which is 4 snaps.
      out = run("", "-i", LINUX, "-B", "Jan", "15", "11:00:00", "2024", "-E", "Jan", "15", "12:01:30", "2024", "-A", "b.txt");
      assertHas(out, "Warning. The begin date you entered is not contained in the archive directory",
            "The earliest date in the archive is: Mon Jan 15 12:00:00 UTC 2024");
      assertHas(read("b.txt"), "Archive Stop Time:   Jan 15 12:01:30 2024", "Snaps captured in archive                   4");
      // a report that cannot be written is not announced as created
      out = run("", "-i", LINUX, "-A", "none/c.txt");
      assertHas(out, "Exception encountered when trying to create new analysis file.");
      assertFalse(out.contains("has been created"));
   }

   @Test
   void batchFileRunsEachEntryOnItsWindowAndStopsAtABadTime() throws Exception {
      // entries 1 and 2 make a gif directory named after their window start; entry 3 has an end
      // past the archive, so entry 4 never runs
      Files.writeString(wd.resolve("batch.txt"), "-6\n-7 -B Jan 15 12:01:00 2024 -E Jan 15 12:02:00 2024\n"
            + "-8 -B Jan 15 12:01:00 2024 -E Jan 15 13:00:00 2024\n-6 -B Jan 15 12:02:00 2024 -E Jan 15 12:02:30 2024\n");
      // The analysis directory receives the report that entry 1 chains, counted at the end.
      Files.createDirectories(wd.resolve("analysis"));
      String out = run("", "-i", LINUX, "-F", "batch.txt");
      assertHas(out, "Invalid End Time Jan 15 13:00:00 2024",
            "Specify Valid Begin/End Times. Valid entry between Jan 15 12:00:00 2024 and Jan 15 12:02:30 2024");
      TreeSet<String> windows = new TreeSet<>();
      for (String dir : wd.resolve("gif").toFile().list()) {
         // The part of each gif/ directory name before its first underscore is its window start.
         windows.add(dir.substring(0, dir.indexOf('_')));
      }
      // The set holds two window starts, one from entry 1 and one from entry 2.
      assertEquals("[Jan15120000, Jan15120100]", windows.toString());
      // each entry's graphs cover its own window (the end sample is left out of a narrowed range)
      String[] dirs = wd.resolve("gif").toFile().list();
      // After sorting, the Jan15120000 directory comes first, so dirs[0] is entry 1's
      // whole-archive run with all 6 samples.
      Arrays.sort(dirs);
      assertEquals(6, Files.readAllLines(wd.resolve("gif/" + dirs[0] + "/RunQueue.data")).size());
      // Entry 2's window 12:01:00 to 12:02:00 leaves two samples, with free at 780000 and 770000.
      assertEquals("Mon Jan 15 12:01:00 UTC 2024 , 780000.0\nMon Jan 15 12:01:30 UTC 2024 , 770000.0\n",
            read("gif/" + dirs[1] + "/MemoryFree.data"));
      // the first entry chains the subset step into the analysis under the default name
      assertEquals(1, wd.resolve("analysis").toFile().list().length);
   }

   @Test
   void batchSubsetStepEndsOnAnEmptyWindowOrAnUnreadableBegin() throws Exception {
      // no sample lies between 12:00:10 and 12:00:20; the next entry still runs
      Files.writeString(wd.resolve("batch.txt"), "-6 -B Jan 15 12:00:10 2024 -E Jan 15 12:00:20 2024\n-7\n");
      // runBounded fails the test if either run is still going after 60 s.
      assertHas(runBounded("-i", LINUX, "-F", "batch.txt"), "Dates REJECTED!", "OSWg_OS_Memory_Free.gif");
      // a one-digit hour passes -B but not the subset step's date check
      runBounded("-i", LINUX, "-B", "Jan", "15", "9:05:00", "2024", "-E", "Jan", "15", "12:02:00", "2024", "-A", "r.txt");
      // The report still ends at -E's 12:02:00.
      assertHas(read("r.txt"), "Archive Stop Time:   Jan 15 12:02:00 2024");
   }

   @Test
   void startStopSwitchesAndLogsLimitTheFiles() throws Exception {
      for (String hour : new String[] {"12", "13", "14"}) {
         // Three hourly files for host h1, each holding snapshots at :00:00 and :00:30.
         write("arc/oswvmstat/h1_vmstat_24.01.15." + hour + "00.dat",
               HEADER + vmstat(hour + ":00:00", ROW) + vmstat(hour + ":00:30", ROW));
      }
      // -START and -STOP name the first and last file read, so files 1300 to 1400 give 13:00:00 to
      // 14:00:30.
      run("", "-i", "arc", "-START", "h1_vmstat_24.01.15.1300.dat", "-STOP", "h1_vmstat_24.01.15.1400.dat", "-A", "r1.txt");
      assertHas(read("r1.txt"), "Archive Start Time:  Jan 15 13:00:00 2024", "Archive Stop Time:   Jan 15 14:00:30 2024");

      // With no such switches, start.log and stop.log in the working directory limit the files:
      // 1200 to 1300 gives 12:00:00 to 13:00:30.
      Files.writeString(wd.resolve("start.log"), "h1_vmstat_24.01.15.1200.dat\n");
      Files.writeString(wd.resolve("stop.log"), "h1_vmstat_24.01.15.1300.dat\n");
      run("", "-i", "arc", "-A", "r2.txt");
      assertHas(read("r2.txt"), "Archive Start Time:  Jan 15 12:00:00 2024", "Archive Stop Time:   Jan 15 13:00:30 2024");
   }

   @Test
   void noSwitchesLeaveTheirPartsOutOfTheReport() throws Exception {
      run("", "-i", LINUX, "-NO_IOSTAT", "-NO_TOP", "-NO_NETSTAT", "-NO_PS", "-NO_LINUX", "-S", "r.txt");
      String report = read("r.txt");
      // With iostat and netstat left out, no disk is busy, no link error is found, and Hugepages
      // shows ?.
      assertHas(report, "No devices > 50% busy found", "No Data Link Errors Found", "Hugepages Total: ?");
      // The top and ps parts are missing from the report.
      assertFalse(report.contains("recorded ROOT processes"));
      assertFalse(report.contains("SnapTime                      PROCESSES"));
   }

   @Test
   void memAllListsEveryMemoryChangeAndGapsBecomeSlowdowns() throws Exception {
      // twelve processes grow by 1000 KB VSZ and RSS at 12:01:30, which comes 60 s after 12:00:30
      StringBuilder vm = new StringBuilder(HEADER);
      StringBuilder ps = new StringBuilder("Linux collector v7.3.3 h1\n");
      for (String time : new String[] {"12:00:00", "12:00:30", "12:01:30"}) {
         vm.append(vmstat(time, ROW));
         ps.append("zzz ***Mon Jan 15 " + time + " UTC 2024\n"
               + "USER       PID  PPID PRI %CPU %MEM    VSZ   RSS WCHAN  S  STARTED     TIME COMMAND\n");
         // Only the 12:01:30 snapshot has a VSZ and RSS of 2000, so each process changes by +1000,
         // or +100.00 percent.
         String kb = time.equals("12:01:30") ? " 2000 2000" : " 1000 1000";
         // PIDs 10 to 21: twelve processes.
         for (int p = 10; p < 22; p++) {
            ps.append("app " + p + " 1 19 1.0 0.1" + kb + " - S 12:00:00 00:00:01 p" + p + "\n");
         }
      }
      write("arc/oswvmstat/h1_vmstat_24.01.15.1200.dat", vm.toString());
      write("arc/oswps/h1_ps_24.01.15.1200.dat", ps.toString());
      run("", "-i", "arc", "-S", "top10.txt");
      run("", "-i", "arc", "-MEM_ALL", "-S", "all.txt");

      // Matches +1000, four spaces and +100.00, the change columns of a process row.
      Pattern change = Pattern.compile("\\+1000    \\+100\\.00");
      int[] rows = new int[2];
      String[] names = {"top10.txt", "all.txt"};
      for (int i = 0; i < 2; i++) {
         Matcher m = change.matcher(read(names[i]));
         while (m.find()) {
            rows[i]++;
         }
      }
      // The default lists give 20 matching rows and -MEM_ALL gives 24: ten and then all twelve
      // processes, in each of two lists.
      assertEquals("[20, 24]", Arrays.toString(rows));
      // The 60 s gap, twice the 30 s interval, appears as a slowdown with 2.0 and 60.
      assertHas(read("top10.txt"), "Mon Jan 15 12:01:30  2.0     60  0000-00-000");
   }

   @Test
   void slowdownSectionListsTheRootProcessesOfTheGap() throws Exception {
      // kswapd0 runs as root at 35% CPU in every snapshot; 12:01:30 comes 60 s after 12:00:30
      StringBuilder vm = new StringBuilder(HEADER);
      StringBuilder top = new StringBuilder("Linux collector v7.3.3 h1\n");
      for (String time : new String[] {"12:00:00", "12:00:30", "12:01:30"}) {
         vm.append(vmstat(time, ROW));
         // Each top snapshot has kswapd0 in state D at 35.0 percent CPU.
         top.append("zzz ***Mon Jan 15 " + time + " UTC 2024\ntop - " + time + " up 10 days\n\n"
               + "  PID USER      PR  NI  VIRT  RES  SHR S %CPU %MEM    TIME+  COMMAND\n"
               + " 2345 root      20   0  100m  10m   5m D 35.0  0.1   0:02.00 kswapd0\n\n");
      }
      write("arc/oswvmstat/h1_vmstat_24.01.15.1200.dat", vm.toString());
      write("arc/oswtop/h1_top_24.01.15.1200.dat", top.toString());
      run("", "-i", "arc", "-S", "r.txt");
      String report = read("r.txt");
      // The report is cut from Section 2.1 to Section 3, so the kswapd0 line must come from the
      // slowdown section.
      int start = report.indexOf("# Section 2.1");
      assertHas(report.substring(start, report.indexOf("# Section 3:", start)), "Checking in top processes...",
            "Mon Jan 15 12:01:30 UTC 2024     2345  35.0   kswapd0");
   }
}
