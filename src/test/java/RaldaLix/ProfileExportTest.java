/*
 * Runs the program in a child JVM through ProgramRun, in a fresh temporary working directory per
 * test, and checks the files it leaves under profile/, data/ and gif/. The profile tests first
 * copy the page template and its images into src/. They then compare the XML summary, the page,
 * the set of graph gifs and the pixel colours of some graphs against values taken from the sample
 * archive or from edited copies of it. The export tests rebuild the expected data files on their
 * own by parsing the archive's vmstat and iostat files in sampleSeries, and assertExported
 * compares a written directory with that map over a window of snapshot indexes.
 */
package RaldaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the profile (P, -P) and export (X, -X) jobs as a user does on the Linux sample archive and
 * on one- and three-disk copies of it, and reads back what they write.
 */
class ProfileExportTest {

   /**
    * ARCHIVES is an absolute path, so the child JVM finds the archive whatever working directory
    * it runs in.
    */
   private static final String LINUX = ProgramRun.ARCHIVES + "linux";
   /**
    * The first entry is the page itself and the rest are its images; the loop in the first test
    * starts at index 1 so that only the images are expected under OSW_profile_files.
    */
   private static final String[] PAGE_FILES = {"OSW_profile.htm", "coe_logo.gif", "missing_graphic.gif", "watch.gif",
         "tombody.gif"};

   /**
    * Each test gets its own empty directory, which is why only can require exactly one stamped
    * entry.
    */
   @TempDir
   Path wd;

   /** The single entry of dir whose name starts with prefix. */
   private static Path only(Path dir, String prefix) {
      // Output directories carry a run-dependent stamp after the prefix, so they are found by
      // prefix; the assertion message lists the whole directory to show what was written instead.
      String[] names = dir.toFile().list((d, n) -> n.startsWith(prefix));
      assertEquals(1, names.length, Arrays.toString(dir.toFile().list()));
      return dir.resolve(names[0]);
   }

   /**
    * Sorting the names makes toString comparisons independent of the order the file system lists
    * them in.
    */
   private static TreeSet<String> names(Path dir) {
      return new TreeSet<>(Arrays.asList(dir.toFile().list()));
   }

   /** The page and its images where copySourceFile looks for them: src/ of the working directory. */
   private void shipPage(Path dir) throws Exception {
      Files.createDirectories(dir.resolve("src"));
      for (String name : PAGE_FILES) {
         // Files.copy fails if the target exists, so shipPage is called once per directory.
         Files.copy(Paths.get("src", name), dir.resolve("src").resolve(name));
      }
   }

   /**
    * Hostname, OS, snapshot frequency and CPU count are fixed because every archive here is built
    * from the same sample files; table holds one newline-prefixed "device  value" line per disk,
    * e.g. "\nsda  9.67".
    */
   private static String xml(String id, String src, String table) {
      return "\n<OSW_data>\n<profile_id>" + id + "</profile_id>\n<src_data>" + src + "</src_data>\n<hostname>linhost</hostname>"
            + "\n<OS_version>Linux</OS_version>\n<snapFreq>30</snapFreq>\n<cpuCount>2</cpuCount>\n<device_name_tbl>"
            + "\nDevice  Average Service Times in Milliseconds\n" + table + "\n</device_name_tbl>\n</OSW_data>";
   }

   @Test
   void profileMenuAndBatchBuildThePageImagesGraphsAndXml() throws Exception {
      shipPage(wd);
      // A menu run has no profile name, so its directory is stamped and must be found by prefix
      // below.
      ProgramRun.run(wd, "P\n\nQ\n", "-i", LINUX);
      Path stamped = only(wd.resolve("profile"), "linhost_Jan15120000_");
      // The profile_id in the XML is the directory name without "linhost_", e.g.
      // linhost_Jan15120000_x gives Jan15120000_x.
      String id = stamped.getFileName().toString().substring("linhost_".length());
      assertEquals(xml(id, LINUX, "\nsda  9.67\nsdb  1.0"), Files.readString(stamped.resolve("OSW_profile_files/OSWdata.xml")));

      // A batch run with -P bat fixes the name, so the directory is exactly linhost_bat.
      ProgramRun.run(wd, "", "-i", LINUX, "-P", "bat");
      Path dir = wd.resolve("profile/linhost_bat");
      Path img = dir.resolve("OSW_profile_files");
      assertEquals(xml("bat", LINUX, "\nsda  9.67\nsdb  1.0"), Files.readString(img.resolve("OSWdata.xml")));
      String page = Files.readString(dir.resolve("OSW_profile.htm"));
      // The page is copied unchanged from src/.
      assertEquals(Files.readString(Paths.get("src/OSW_profile.htm")), page);
      for (int i = 1; i < PAGE_FILES.length; i++) {
         assertTrue(Files.isRegularFile(img.resolve(PAGE_FILES[i])), PAGE_FILES[i]);
      }
      // With two disks the per-device graphs stop at PBTP_2.
      assertEquals("[OSWg_OS_Block_Queue.gif, OSWg_OS_Context_Switches.gif, OSWg_OS_Cpu_Idle.gif, OSWg_OS_Cpu_Interrupts.gif,"
            + " OSWg_OS_Cpu_System.gif, OSWg_OS_Cpu_User.gif, OSWg_OS_Cpu_Wa.gif, OSWg_OS_IO_PB.gif, OSWg_OS_IO_PBTP_1.gif,"
            + " OSWg_OS_IO_PBTP_2.gif, OSWg_OS_IO_RPS.gif, OSWg_OS_IO_ST.gif, OSWg_OS_IO_TPS.gif, OSWg_OS_IO_WPS.gif,"
            + " OSWg_OS_Memory_Free.gif, OSWg_OS_Memory_Page_In_Rate.gif, OSWg_OS_Memory_Swap.gif, OSWg_OS_Run_Queue.gif]",
            names(img).stream().filter(n -> n.startsWith("OSWg_")).collect(Collectors.toCollection(TreeSet::new)).toString());

      // every image of the page is a written file, except the graphs a Linux archive with two disks has
      // no data for; every written graph is on the page
      TreeSet<String> notWritten = new TreeSet<>();
      // The matcher keeps scanning the original text even though page is reassigned below.
      Matcher m = Pattern.compile("<img src=\"OSW_profile_files/([^\"]+)\"").matcher(page);
      while (m.find()) {
         if (!Files.isRegularFile(img.resolve(m.group(1)))) {
            notWritten.add(m.group(1));
         }
         // Removing every quoted reference to the matched image lets the check below prove that
         // OSWg_ names occur on the page only as img sources of this form.
         page = page.replace("\"OSW_profile_files/" + m.group(1) + "\"", "");
      }
      assertEquals("[OSWg_OS_IO_PBTP_3.gif, OSWg_OS_Memory_Scan_Rate.gif, OSWg_OS_Wait_Queue.gif]", notWritten.toString());
      assertFalse(page.contains("OSWg_"));
   }

   /**
    * Builds a minimal archive holding only the vmstat file and an iostat file whose sdb rows are
    * rewritten. With (?m), ^ matches at every line start. An empty sdbLine deletes each sdb row. A
    * replacement starting with $0 reinserts the matched row and appends the new one after it.
    */
   private void diskArchive(String name, String sdbLine) throws Exception {
      Path arc = wd.resolve(name);
      Files.createDirectories(arc.resolve("oswvmstat"));
      Files.createDirectories(arc.resolve("oswiostat"));
      Files.copy(Paths.get(LINUX, "oswvmstat/linhost_vmstat_24.01.15.1200.dat"),
            arc.resolve("oswvmstat/linhost_vmstat_24.01.15.1200.dat"));
      String iostat = Files.readString(Paths.get(LINUX, "oswiostat/linhost_iostat_24.01.15.1200.dat"));
      Files.writeString(arc.resolve("oswiostat/linhost_iostat_24.01.15.1200.dat"), iostat.replaceAll("(?m)^sdb.*\n", sdbLine));
   }

   /** Mean y of the pixels of one colour left of the legend, or -1 when there is none. */
   private static double meanY(BufferedImage image, Color color) {
      // Colours are compared without alpha by masking with 0xffffff; -1 lets a caller assert that
      // a colour is absent.
      long sum = 0, count = 0;
      for (int x = 40; x < 600; x++) {
         for (int y = 0; y < image.getHeight(); y++) {
            if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
               sum += y;
               count++;
            }
         }
      }
      return count == 0 ? -1 : (double) sum / count;
   }

   @Test
   void deviceGraphsTakeOneOrThreeSeriesByTheNumberOfDisks() throws Exception {
      diskArchive("one", "");
      // Keeps each sdb row and adds an sdc row after it; fields 3, 10 and 11 of that row are 3.00
      // reads, 6.00 service time and 50.00 busy.
      diskArchive("three", "$0sdc               0.00     0.00    3.00    4.00    40.00    80.00    20.00     0.01    7.00   6.00   50.00\n");
      ProgramRun.run(wd, "", "-i", "one", "-P", "one");
      ProgramRun.run(wd, "", "-i", "three", "-P", "three");

      Path one = wd.resolve("profile/linhost_one/OSW_profile_files");
      // Only sda remains in the device table.
      assertEquals(xml("one", "one", "\nsda  9.67"), Files.readString(one.resolve("OSWdata.xml")));
      assertTrue(Files.isRegularFile(one.resolve("OSWg_OS_IO_PBTP_1.gif")));
      assertFalse(Files.exists(one.resolve("OSWg_OS_IO_PBTP_2.gif")));
      // the one-series graphs write a data file named after the device; the last is the throughput
      assertEquals("[Mon Jan 15 12:00:00 UTC 2024 , 1200.0, Mon Jan 15 12:00:30 UTC 2024 , 1400.0,"
            + " Mon Jan 15 12:01:00 UTC 2024 , 1600.0, Mon Jan 15 12:01:30 UTC 2024 , 1800.0,"
            + " Mon Jan 15 12:02:00 UTC 2024 , 1300.0, Mon Jan 15 12:02:30 UTC 2024 , 1100.0]",
            Files.readAllLines(one.resolve("sda.data")).toString());
      // With one disk the reads graph has no second series, so green is absent.
      assertEquals(-1, meanY(ImageIO.read(one.resolve("OSWg_OS_IO_RPS.gif").toFile()), Color.green));

      Path three = wd.resolve("profile/linhost_three/OSW_profile_files");
      // The table lists sdc before sdb although the archive has sdc after sdb; sdc's 6.0 is field
      // 10 of its row.
      assertEquals(xml("three", "three", "\nsda  9.67\nsdc  6.0\nsdb  1.0"), Files.readString(three.resolve("OSWdata.xml")));
      assertTrue(Files.isRegularFile(three.resolve("OSWg_OS_IO_PBTP_3.gif")));
      // reads per second: sda (9 to 16) above sdc (3) above sdb (1), in blue, green and red
      BufferedImage rps = ImageIO.read(three.resolve("OSWg_OS_IO_RPS.gif").toFile());
      // Image y grows downward, so a larger value has a smaller mean y; sda > 0 also rules out the
      // -1 of a missing blue line.
      double sda = meanY(rps, Color.blue), sdc = meanY(rps, Color.green), sdb = meanY(rps, Color.red);
      assertTrue(sda > 0 && sda < sdc && sdc < sdb, sda + " " + sdc + " " + sdb);
   }

   /**
    * The export files of the sample archive, read from its vmstat and iostat files: path below the
    * data directory -> one "date , value" line per snapshot (the last vmstat row of each).
    */
   private static Map<String, List<String>> sampleSeries() throws Exception {
      // Insertion order is kept; keys are paths such as "cpu/RunQueue" without the .data suffix.
      Map<String, List<String>> files = new LinkedHashMap<>();
      // Each entry is "path column", where column indexes the whitespace-split vmstat row, e.g.
      // "memory/MemoryFree 3" takes the fourth field.
      String[] vmstat = {"cpu/RunQueue 0", "cpu/BlockQueue 1", "memory/MemorySwap 2", "memory/MemoryFree 3",
            "memory/PageInRate 6", "cpu/Interrupts 10", "cpu/CS 11", "cpu/CpuUser 12", "cpu/CpuSystem 13", "cpu/CpuIdle 14",
            "cpu/CpuUserIo 15"};
      Map<String, String[]> rows = new LinkedHashMap<>();
      // time holds the marker text after its first seven characters and is shared by both loops;
      // iostat markers overwrite it as that file is read.
      String time = null;
      for (String line : Files.readAllLines(Paths.get(LINUX, "oswvmstat/linhost_vmstat_24.01.15.1200.dat"))) {
         if (line.startsWith("zzz ***")) {
            time = line.substring(7);
         }
         else if (time != null && line.matches(" *\\d.*")) {
            // Only lines starting with a digit after spaces are data rows; a later row under the
            // same marker replaces the earlier one, so the last row of each snapshot is kept.
            rows.put(time, line.trim().split(" +"));
         }
      }
      for (String series : vmstat) {
         String[] s = series.split(" ");
         List<String> lines = files.computeIfAbsent(s[0], k -> new ArrayList<>());
         // Parsing then printing the number makes "5" read "5.0", the form the export writes.
         rows.forEach((t, row) -> lines.add(t + " , " + Double.parseDouble(row[Integer.parseInt(s[1])])));
      }
      for (String line : Files.readAllLines(Paths.get(LINUX, "oswiostat/linhost_iostat_24.01.15.1200.dat"))) {
         String[] row = line.trim().split(" +");
         if (line.startsWith("zzz ***")) {
            time = line.substring(7);
         }
         else if (line.startsWith("sd")) {
            // The first suffix has no underscore, so sda gives disk/sdaReadsPerSecs and
            // disk/sda_WritesPerSecs; throughput sums fields 5 and 6, e.g. 40.00 + 80.00 = 120.0
            // for the added sdc row.
            String[][] disk = {{"ReadsPerSecs", row[3]}, {"_WritesPerSecs", row[4]}, {"_ST", row[10]}, {"_Busy", row[11]},
                  {"_Throughput", String.valueOf(Double.parseDouble(row[5]) + Double.parseDouble(row[6]))}};
            for (String[] d : disk) {
               // Unlike vmstat, every sd row is added under the current marker time.
               files.computeIfAbsent("disk/" + row[0] + d[0], k -> new ArrayList<>()).add(time + " , " + Double.parseDouble(d[1]));
            }
         }
      }
      return files;
   }

   /** dir holds exactly the sample's export files, each with the snapshots from..to-1. */
   private static void assertExported(Path dir, int from, int to) throws Exception {
      Map<String, List<String>> files = sampleSeries();
      for (String sub : new String[] {"cpu", "memory", "disk"}) {
         // Each subdirectory must hold exactly the expected names, nothing extra.
         assertEquals(files.keySet().stream().filter(k -> k.startsWith(sub + "/")).map(k -> k.substring(sub.length() + 1) + ".data")
               .collect(Collectors.toCollection(TreeSet::new)), names(dir.resolve(sub)), sub);
      }
      for (Map.Entry<String, List<String>> file : files.entrySet()) {
         // The end index is exclusive, so from 1 to 4 keeps the second to fourth snapshots.
         assertEquals(file.getValue().subList(from, to), Files.readAllLines(dir.resolve(file.getKey() + ".data")), file.getKey());
      }
   }

   @Test
   void exportWritesEverySeriesWithTheArchiveTimesAndValues() throws Exception {
      ProgramRun.run(wd, "X\nQ\n", "-i", LINUX);
      // The full archive has six snapshots 30 seconds apart, starting at 12:00:00.
      assertExported(only(wd.resolve("data"), "Jan15120000_"), 0, 6);
   }

   @Test
   void exportKeepsToItsWindowAndToItsOwnDirectories() throws Exception {
      // -L names the gif directory only; the data still go under data/<window start stamp>
      Files.createDirectories(wd.resolve("alt"));
      // The window 12:00:30 to 12:01:30 keeps snapshots 1 to 3 with both ends included, hence
      // subList(1, 4) below.
      ProgramRun.run(wd, "", "-i", LINUX, "-L", "alt", "-X", "-B", "Jan", "15", "12:00:30", "2024", "-E", "Jan", "15", "12:01:30",
            "2024");
      assertExported(only(wd.resolve("data"), "Jan15120030_"), 1, 4);
      // The gif directory named by -L gets no files from an export.
      assertEquals(0, wd.resolve("alt").toFile().list().length);

      // export after a generate option, a generate option after export, then export on a subset
      Path w2 = wd.resolve("w2");
      Files.createDirectories(w2);
      // The subset from 12:01:00 to 12:02:00 covers snapshots 2 to 4 and is exported under its own
      // start stamp.
      ProgramRun.run(w2, "6\nX\n7\nS\nJan 15 12:01:00 2024\nJan 15 12:02:00 2024\n" + w2.resolve("s.txt") + "\nX\nQ\n", "-i", LINUX);
      assertExported(only(w2.resolve("data"), "Jan15120000_"), 0, 6);
      assertExported(only(w2.resolve("data"), "Jan15120100_"), 2, 5);
      // The gif directory is stamped with the archive start, not with the subset.
      Path gif = only(w2.resolve("gif"), "Jan15120000_");
      assertTrue(Files.isRegularFile(gif.resolve("OSWg_OS_Run_Queue.gif")));
      assertTrue(Files.isRegularFile(gif.resolve("OSWg_OS_Memory_Free.gif")));
   }
}
