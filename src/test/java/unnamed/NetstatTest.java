/*
 * Tests the netstat parsers of four operating systems by feeding each its sample archive or an
 * edited copy, then reading back the report sections that the matching writers produce. The
 * writers take only a FileWriter, so what they print comes from state left by the last parse call.
 * Each report call must therefore follow the parse whose figures it checks, and a later parse
 * replaces those figures. Edited copies come from copy(), which rewrites one netstat file into a
 * fresh temp archive. unchanged() and third() are edits for it: the first undoes the second
 * snapshot's error rises, the second appends a snapshot at 12:01:00.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Section 7 of the analysis report: each OS's netstat parser on its sample archive (two snapshots,
 * error counters rising at 12:00:30), then the same file with the error lines of the second
 * snapshot put back to the first snapshot's values.
 */
class NetstatTest {

    /**
     * Starts with a newline, so a match means the 12:00:30 time opens its own line, right after a
     * heading such as "Data Link Error Times:" when joined to it. assertOnce also uses it as a
     * regex, which this text reads literally.
     */
    private static final String TIME = "\nJan 15 12:00:30 2024";

    /**
     * JUnit injects a fresh directory for each test, nested ones included, and deletes it
     * afterwards, so copies and report files never outlive a test.
     */
    @TempDir
    Path tmp;

    /**
     * Fits the report writers of all four parsers as method references.
     */
    interface Writer {
        void write(FileWriter w) throws IOException;
    }

    /**
     * The one signature shared by the four parse methods, so the tests and the PARSERS table can
     * pass them around as method references.
     */
    interface Parser {
        ParseResult parse(String dir, boolean isLinux, ConnectionState state, Date start, Date end,
                ScheduleWindow window);
    }

    /** Calls the parse method as OswDataParser.analyzeOsw does, with the main class's defaults. */
    private static ParseResult parse(Parser parser, String dir) {
        return parser.parse(dir, OswDataParser.isLinux(), new ConnectionState(), null, null, new ScheduleWindow());
    }

    /** As analyzeOsw calls it with a date range: from..to on Jan 15 2024 (both kept), over the one file. */
    private static ParseResult parse(Parser parser, String dir, String from, String to) throws ParseException {
        // The English locale is fixed so "Jan" parses even while a test has switched the JVM
        // default to French.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
        ScheduleWindow window = new ScheduleWindow();
        window.endIndex = 1;
        return parser.parse(dir, OswDataParser.isLinux(), new ConnectionState(), format.parse("Jan 15 " + from + " 2024"),
                format.parse("Jan 15 " + to + " 2024"), window);
    }

    /** Runs one report writer on a FileWriter, as the main class does, and returns what it wrote. */
    private String report(Writer writer) throws IOException {
        // Each call gets its own file in tmp, so reports from several writers in one test never
        // mix.
        Path file = Files.createTempFile(tmp, "report", ".txt");
        // try-with-resources closes and flushes the writer before the file is read back; reading
        // inside the block could see a partial report.
        try (FileWriter w = new FileWriter(file.toFile())) {
            writer.write(w);
        }
        return new String(Files.readAllBytes(file));
    }

    private static String sample(String os) {
        // The path is relative, so the tests must run with the project root as working directory.
        return Paths.get("src/test/resources/archives", os).toString();
    }

    /** Copies the sample into a temp dir whose name holds a space, with its lines edited, and returns the archive dir. */
    private String copy(String os, String host, UnaryOperator<List<String>> edit) throws IOException {
        String name = host + "_netstat_24.01.15.1200.dat";
        List<String> lines = Files.readAllLines(Paths.get(sample(os), "oswnetstat", name));
        // The temp directory prefix holds a space, so every edited copy also checks a path with a
        // space. The file goes into an oswnetstat subfolder laid out as in the samples.
        Path dir = Files.createDirectory(Files.createTempDirectory(tmp, os + " copy").resolve("oswnetstat"));
        // The lines are copied into an ArrayList first, so edit functions may set, insert and
        // append lines. The copy keeps the sample's file name.
        Files.write(dir.resolve(name), edit.apply(new ArrayList<>(lines)));
        // Returns the parent, the archive root, because the parsers are given the archive
        // directory rather than the oswnetstat folder.
        return dir.getParent().toString();
    }

    /**
     * The sample with every line of the second snapshot that holds one of the phrases replaced by
     * the matching line of the first snapshot.
     */
    private String unchanged(String os, String host, String... phrases) throws IOException {
        return copy(os, host, lines -> {
            // Ends as the index of the last line starting with zzz, the header of the final
            // snapshot; in the two-snapshot samples that is the second one. With no header it
            // stays 0 and every match counts as after.
            int second = 0;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).startsWith("zzz")) {
                    second = i;
                }
            }
            for (String phrase : phrases) {
                List<Integer> before = new ArrayList<>();
                List<Integer> after = new ArrayList<>();
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).contains(phrase)) {
                        (i < second ? before : after).add(i);
                    }
                }
                for (int k = 0; k < after.size(); k++) {
                    lines.set(after.get(k), lines.get(before.get(k)));
                }
            }
            return lines;
        });
    }

    /** Adds a third snapshot at 12:01:00: the second one with each line edited. */
    private static UnaryOperator<List<String>> third(UnaryOperator<String> edit) {
        return lines -> {
            // Walks back from the end to the last zzz header; a file without one drives the index
            // below zero and throws.
            int second = lines.size() - 1;
            while (!lines.get(second).startsWith("zzz")) {
                second--;
            }
            // The copied block starts at the header itself, so the header's time is moved too.
            List<String> more = new ArrayList<>(lines.subList(second, lines.size()));
            // The time becomes 12:01:00 before the caller's edit runs, so an edit sees the new
            // time and may match against it.
            more.replaceAll(l -> edit.apply(l.replace("12:00:30", "12:01:00")));
            // The edited block goes after all existing lines and becomes the last snapshot.
            lines.addAll(more);
            return lines;
        };
    }

    /** The conditions under which Section 7 prints "None Found" in every part. */
    private static void assertNoneFound(ParseResult r) {
        // No error flag may be set and all three rates must be zero; undoing only some of the
        // rises fails here.
        assertFalse(r.dataLinkErrors || r.ipErrors || r.udpErrors || r.tcpRetrans);
        assertEquals(0.0, r.ipDropRate);
        assertEquals(0.0, r.udpErrorRate);
        assertEquals(0.0, r.tcpRetransRate);
    }

    private static void assertContains(String text, String... parts) {
        for (String part : parts) {
            // The message is built lazily and shows the whole report, so a failure shows what the
            // text held instead.
            assertTrue(text.contains(part), () -> "missing <" + part + "> in:" + text);
        }
    }

    /** As the program runs it: analyzeOsw picks the parser by the OS of the vmstat files. */
    @Test
    void analyzeOswStoresTheFlags() {
        // Each pass overwrites ParsedData.netFlags, so the checks must run inside the loop before
        // the next archive is analyzed.
        for (String os : new String[] {"sunos", "aix", "linux", "hpux"}) {
            ArchiveInfo archive = OswDataParser.scanArchive(sample(os), OswDataParser.isLinux());
            OswDataParser.analyzeOsw(sample(os), OswDataParser.isLinux(), archive.fileFormat, new ConnectionState(),
                    null, null, archive, false, false, true, false, false, new ScheduleWindow());
            assertTrue(ParsedData.netFlags.dataLinkErrors, os);
            assertEquals(0.3, ParsedData.netFlags.tcpRetransRate, 1e-9, os);
        }
    }

    @Test
    void sunOs() throws IOException {
        ParseResult r = parse(SunOsNetworkReport::parseNetstat, sample("sunos"));
        assertTrue(r.dataLinkErrors && r.ipErrors && r.udpErrors && r.tcpRetrans);
        // The 0.3 rate equals the 90 retransmitted of the 300 sent segments that the TCP report
        // below prints.
        assertEquals(0.3, r.tcpRetransRate, 1e-9);
        assertContains(report(SunOsNetworkReport::writeDataLinkReport),
                "\nnet0                 5         0           0\n\nData Link Error Times:" + TIME);
        assertContains(report(SunOsNetworkReport::writeIpReport),
                "\nrawipInErrors          3", "IP Error Times:" + TIME);
        assertContains(report(SunOsNetworkReport::writeUdpReport),
                "\nudpInErrors           4", "UDP Error Times:" + TIME);
        assertContains(report(SunOsNetworkReport::writeTcpReport),
                "\ntcpOutSegs          300", "\ntcpRetransSegs       90", "TCP Error Times:" + TIME);

        // Putting the first snapshot's values back on the four counter lines leaves nothing to
        // report.
        assertNoneFound(parse(SunOsNetworkReport::parseNetstat,
                unchanged("sunos", "sunhost", "net0", "rawipInErrors", "udpInErrors", "tcpRetransSegs")));

        // a space in the file name
        Path file = Paths.get(sample("sunos"), "oswnetstat", "sunhost_netstat_24.01.15.1200.dat");
        // A host name with a space, in a folder of its own, checks that such a file is still found
        // and parsed.
        Path dir = Files.createDirectories(tmp.resolve("spaced/oswnetstat"));
        Files.copy(file, dir.resolve("sun host_netstat_24.01.15.1200.dat"));
        assertTrue(parse(SunOsNetworkReport::parseNetstat, dir.getParent().toString()).dataLinkErrors);
    }

    /** AIX: a second parse in one run, duplicates, timeouts and the no-socket line are counted right. */
    @Test
    void aix() throws IOException {
        ParseResult r = parse(NetstatParser::parseReport, sample("aix"));
        assertTrue(r.dataLinkErrors && r.ipErrors && r.udpErrors && r.tcpRetrans);
        assertEquals(0.3, r.tcpRetransRate, 1e-9);
        assertContains(report(NetstatParser::writeDataLinkReport),
                "\nen0                  5         0           0\n\nData Link Error Times:" + TIME);
        assertContains(report(NetstatParser::writeIpReport), "\nrequests sent out                 300",
                "\nfragments dropped (dup)             3", "\nfragments dropped after timeout     3",
                "IP Error Times:" + TIME);
        assertContains(report(NetstatParser::writeUdpReport), "\ndropped due to no socket               4",
                "\nsocket buffer overflows                7", "UDP Error Times:" + TIME);
        assertContains(report(NetstatParser::writeTcpReport), "\npackets received             300",
                "\npackets retransmited          90", "TCP Error Times:" + TIME);

        // Both fragments-dropped lines match the last phrase, and unchanged() pairs them by order
        // within each snapshot.
        assertNoneFound(parse(NetstatParser::parseReport, unchanged("aix", "aixhost", "en0", "retransmitted",
                "overflows", "dropped due to no socket", "fragments dropped")));
    }

    @Test
    void linux() throws IOException {
        ParseResult r = parse(NetstatReport::parseNetstat, sample("linux"));
        assertTrue(r.dataLinkErrors && r.ipErrors && r.udpErrors);
        // Only the Linux test checks the IP drop and UDP error rates: 0.05 and 0.04.
        assertEquals(0.05, r.ipDropRate, 1e-9);
        assertEquals(0.04, r.udpErrorRate, 1e-9);
        assertEquals(0.3, r.tcpRetransRate, 1e-9);
        assertContains(report(NetstatReport::writeLinkReport),
                "\neth0                 5         0           0           0         0           0\n\n"
                + "Data Link Error Times:" + TIME);
        assertContains(report(NetstatReport::writeIpReport),
                "\nincoming_packets_discarded    50", "IP Error Times:" + TIME);
        assertContains(report(NetstatReport::writeUdpReport),
                "\npacket receive errors        20", "UDP Error Times:" + TIME);
        assertContains(report(NetstatReport::writeTcpReport),
                "\nsegments retransmited          90", "TCP Error Times:" + TIME);

        assertNoneFound(parse(NetstatReport::parseNetstat,
                unchanged("linux", "linhost", "eth0", "discarded", "receive errors", "retransmited")));
    }

    /** HP-UX: TCP packets received and the connect-drop test use this snapshot's figures. */
    @Test
    void hpUx() throws IOException {
        ParseResult r = parse(NetstatReportParser::readNetstatReport, sample("hpux"));
        assertTrue(r.dataLinkErrors && r.ipErrors && r.udpErrors && r.tcpRetrans);
        assertEquals(0.3, r.tcpRetransRate, 1e-9);
        assertContains(report(NetstatReportParser::writeDataLinkSection),
                "\nlan0                 5         0           0\n\nData Link Error Times:" + TIME);
        assertContains(report(NetstatReportParser::writeIpSection),
                "\nfragments dropped (dup)             3", "IP Error Times:" + TIME);
        assertContains(report(NetstatReportParser::writeUdpSection),
                "\nsocket overflows       7", "UDP Error Times:" + TIME);
        assertContains(report(NetstatReportParser::writeTcpSection),
                "\npackets received                                  300",
                "\ndata packets retransmited                          90", "TCP Error Times:" + TIME);

        // 5 more retransmits (under 15% of the packets sent) over 200 more data packets: over 1%
        String few = copy("hpux", "hphost", lines -> {
            // replaceAll edits every line holding that text, whichever snapshot it is in.
            lines.replaceAll(l -> l.replace("100 data packets (10000 bytes)", "15 data packets (1500 bytes)"));
            return lines;
        });
        assertTrue(parse(NetstatReportParser::readNetstatReport, few).tcpRetrans);

        assertNoneFound(parse(NetstatReportParser::readNetstatReport,
                unchanged("hpux", "hphost", "lan0", "retransmitted", "overflows", "fragments dropped")));
    }

    /**
     * OS and PARSERS are parallel: index k of one must stay paired with index k of the other.
     */
    private static final String[] OS = {"sunos", "aix", "linux", "hpux"};
    private static final Parser[] PARSERS = {SunOsNetworkReport::parseNetstat, NetstatParser::parseReport,
            NetstatReport::parseNetstat, NetstatReportParser::readNetstatReport};

    /** Date ranges, as the -B/-E switches and the menu's subset give them. */
    @Nested
    class DateRange {

        @Test
        void englishMonthsUnderAnotherDefaultLocale() throws ParseException {
            Locale locale = Locale.getDefault();
            // The default locale is JVM-wide, so the finally block restores it even when an
            // assertion fails, keeping later tests on the original.
            Locale.setDefault(Locale.FRANCE);
            try {
                for (int k = 0; k < OS.length; k++) {
                    ParseResult r = parse(PARSERS[k], sample(OS[k]), "12:00:00", "12:00:30");
                    assertTrue(r.dataLinkErrors, OS[k]);
                    assertEquals(0.3, r.tcpRetransRate, 1e-9, OS[k]);
                }
            } finally {
                Locale.setDefault(locale);
            }
        }

        /** Dates as a German host writes them ("Mo 15. Jan") are not read; their rows are left out. */
        @Test
        void unreadDatesLeaveTheirRowsOut() throws Exception {
            // Lines up with OS by index and names each sample's netstat file.
            String[] hosts = {"sunhost", "aixhost", "linhost", "hphost"};
            for (int k = 0; k < OS.length; k++) {
                String dir = copy(OS[k], hosts[k], lines -> {
                    // Only the "***Mon Jan 15" form is rewritten, so every snapshot header becomes
                    // unreadable while the requested range still covers its time.
                    lines.replaceAll(l -> l.replace("***Mon Jan 15", "***Mo 15. Jan"));
                    return lines;
                });
                assertFalse(parse(PARSERS[k], dir, "12:00:00", "12:00:30").dataLinkErrors, OS[k]);
            }
        }

        /** From the second of three samples: the counters taken at the first do not count. */
        @Test
        void startingAtTheSecondSample() throws Exception {
            // The third snapshot raises segments received from 1300 to 1600, so with the range
            // starting at 12:00:30 the report must show 300, the rise since the second sample.
            parse(NetstatReport::parseNetstat, copy("linux", "linhost",
                    third(l -> l.replace("1300 segments received", "1600 segments received"))), "12:00:30", "12:01:00");
            assertContains(report(NetstatReport::writeTcpReport), "\nsegments received             300");

            // Likewise, 1300 less 1100 data packets gives the 200 expected in the HP-UX report.
            parse(NetstatReportParser::readNetstatReport, copy("hpux", "hphost",
                    third(l -> l.replace("1100 data packets", "1300 data packets"))), "12:00:30", "12:01:00");
            assertContains(report(NetstatReportParser::writeTcpSection),
                    "\ndata packets                                      200");
        }
    }

    /** A third snapshot at 12:01:00 where only the loopback's input errors rise. */
    @Nested
    class ErrorTimes {

        private void assertOnce(String text, String... parts) {
            for (String part : parts) {
                // split with limit -1 keeps trailing empty pieces, so a part at the very end still
                // counts; the number of pieces minus one is the number of matches.
                assertEquals(1, text.split(part, -1).length - 1, () -> "not once <" + part + "> in:" + text);
            }
        }

        /** Each interface lists only the times at which its own counters rose. */
        @Test
        void dataLinkTimesPerInterface() throws IOException {
            // Each row is the loopback line of that OS's sample. The regex 0$ turns its last
            // figure from 0 to 2, and only in the third snapshot.
            String[][] rows = {{"aix", "aixhost", "127.0.0.1            130     0"},
                    {"linux", "linhost", "16436   0     130      0"}, {"hpux", "hphost", "localhost       130     0"}};
            Parser[] parsers = {NetstatParser::parseReport, NetstatReport::parseNetstat, NetstatReportParser::readNetstatReport};
            Writer[] writers = {NetstatParser::writeDataLinkReport, NetstatReport::writeLinkReport,
                    NetstatReportParser::writeDataLinkSection};
            for (int k = 0; k < rows.length; k++) {
                String row = rows[k][2];
                parse(parsers[k], copy(rows[k][0], rows[k][1], third(l -> l.replace(row, row.replaceAll("0$", "2")))));
                // Each time must appear exactly once: 12:00:30 for the rises in the samples,
                // 12:01:00 for the loopback alone.
                assertOnce(report(writers[k]), TIME, "\nJan 15 12:01:00 2024");
            }
        }

        /** TCP error times: retransmits (and Linux failed connection attempts) held at 12:01:00 add none. */
        @Test
        void tcpTimesOnlyWhereCountersRose() throws IOException {
            // third(l -> l) repeats the second snapshot at 12:01:00 unchanged, so no counter rises
            // there.
            parse(NetstatParser::parseReport, copy("aix", "aixhost", third(l -> l)));
            String aix = report(NetstatParser::writeTcpReport);
            parse(NetstatReportParser::readNetstatReport, copy("hpux", "hphost", third(l -> l)));
            String hpUx = report(NetstatReportParser::writeTcpSection);
            parse(NetstatReport::parseNetstat, copy("linux", "linhost", lines -> {
                // Inserting at 34 before 15 keeps the second insert from shifting the first. The
                // counter reads 0 at the earlier line and 1 at the later, and the third snapshot
                // copies the later value.
                lines.add(34, "    1 failed connection attempts");
                lines.add(15, "    0 failed connection attempts");
                return third(l -> l).apply(lines);
            }));
            for (String text : new String[] {aix, hpUx, report(NetstatReport::writeTcpReport)}) {
                assertOnce(text, "TCP Error Times:" + TIME);
                // Counters held at 12:01:00 must add no error time.
                assertFalse(text.contains("12:01:00"), text);
            }
        }
    }
}
