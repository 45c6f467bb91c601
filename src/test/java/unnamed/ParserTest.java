/*
 * Runs OswDataParser.analyzeOsw on the sample archives and on small archives written to temp
 * folders, then checks the series, findings and records it fills. Results arrive both in the
 * returned ParsedData and in static ParsedData fields such as lowIdleProcesses and
 * slowdownRecords. Each static value a test checks therefore belongs to the most recent analyzeOsw
 * call in that test. Several tests also call ArchiveRangeReader.readRange and pass its
 * ScheduleWindow back to analyzeOsw to narrow a dated run. Smaller checks cover date headers,
 * batch files, weekend bands and path names.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Parses the sample archives under src/test/resources/archives the way the main class does and
 * checks what each file holds arrives in ParsedData.
 */
class ParserTest {

	private static final String ARCHIVES = "src/test/resources/archives/";

	private static ParsedData parse(String dir, Date start, Date stop, ScheduleWindow window) {
		// Scanning first supplies the file format and the ArchiveInfo that analyzeOsw takes.
		ArchiveInfo archive = OswDataParser.scanArchive(dir, true);
		return OswDataParser.analyzeOsw(dir, true, archive.fileFormat, new ConnectionState(),
				start, stop, archive, true, true, true, true, true, window);
	}

	private static ParsedData parse(String os) {
		// Null start and stop with an empty ScheduleWindow read the whole archive, as the six
		// samples of the Linux test show.
		return parse(ARCHIVES + os, null, null, new ScheduleWindow());
	}

	private static Date at(String time) throws Exception {
		// Parses with the default locale, so it is only called while that locale reads English
		// month names.
		return new SimpleDateFormat("MMM dd HH:mm:ss yyyy").parse("Jan 15 " + time + " 2024");
	}

	private static List<Object> list(Object... values) {
		// Integer literals box to Integer, which is what equality with the index lists needs.
		return Arrays.asList(values);
	}

	private static List<Double> doubles(double... values) {
		// Boxes each value as Double, because a List of Integer never equals a List of Double even
		// with the same numbers.
		List<Double> l = new ArrayList<>();
		for (double v : values) {
			l.add(v);
		}
		return l;
	}

	private static SlowdownRecord flags(int key) {
		// Slowdown records are keyed by sample index; the cast recovers the stored record type.
		return (SlowdownRecord) ParsedData.slowdownRecords.get(key);
	}

	private static Transaction tx(List<?> rows, int i) {
		return (Transaction) rows.get(i);
	}

	@Test
	void linuxArchiveGivesSeriesDevicesProcessesAndFlags() throws Exception {
		ParsedData d = parse("linux");

		// vmstat: the third line below each header, columns by name
		assertEquals(6, d.times.size());
		// Six samples 30 s apart, from 12:00:00 to 12:02:30, give indexes 0 to 5; the findings
		// lists below refer to these indexes.
		assertEquals(at("12:00:00"), d.times.get(0));
		assertEquals(at("12:02:30"), d.times.get(5));
		assertEquals(doubles(1, 7, 8, 13, 2, 1), d.runQueue);
		assertEquals(doubles(0, 1, 2, 0, 0, 0), d.blockQueue);
		assertEquals(doubles(2, 22, 15, 60, 30, 2), d.cpuWaitIo);
		assertEquals(doubles(5, 40, 30, 20, 10, 5), d.cpuUser);
		assertEquals(doubles(3, 35, 55, 10, 5, 3), d.cpuSystem);
		assertEquals(doubles(90, 3, 0, 10, 55, 90), d.cpuIdle);
		assertEquals(doubles(0, 0, 0, 1024, 1024, 1024), d.memorySwap);
		assertEquals(doubles(800000, 790000, 780000, 770000, 760000, 750000), d.memoryFree);
		assertEquals(doubles(0, 30, 40, 0, 0, 0), d.pageInRate);
		assertEquals(doubles(50, 60, 70, 80, 90, 100), d.interrupts);
		assertEquals(doubles(100, 110, 120, 130, 140, 150), d.contextSwitches);
		// Linux vmstat has no w or sr column, so the wait queue and scan rate stay empty.
		assertTrue(d.waitQueue.isEmpty() && d.scanRate.isEmpty());

		// header lines of the vmstat file
		assertEquals("linhost", d.hostName);
		assertEquals("LINHOST", d.chartPrefix);
		assertEquals("Linux", d.osType);
		assertEquals(2, d.cpuCount);
		assertEquals(30, ParsedData.snapFreq);
		assertEquals("/u01/archive/linhost", d.archiveSourceDest);
		assertEquals("Jan 15 12:00:00 2024", d.archiveStartTime);
		assertEquals("Jan 15 12:02:30 2024", d.archiveStopTime);

		// bands over the samples, with 2 CPUs: run queue above 6 and 12, idle below 5, sys, wa
		assertEquals(list(1, 2), d.runQueueHigh);
		// Run queues 7 and 8 at indexes 1 and 2 exceed 6; 13 at index 3 exceeds 12 and appears
		// only in the very-high list.
		assertEquals(list(3), d.runQueueVeryHigh);
		assertEquals(list(2, 3), d.runQueueMultiSnap);
		assertEquals(list(1), d.cpuBusyHigh);
		assertEquals(list(2), d.cpuBusyVeryHigh);
		assertEquals(list(1), d.cpuSysHigh);
		assertEquals(list(2), d.cpuSysVeryHigh);
		// Wait figures 30 at index 4 and 60 at index 3 fall into the high and very-high lists
		// respectively.
		assertEquals(list(4), d.cpuWaitHigh);
		assertEquals(list(3), d.cpuWaitVeryHigh);
		// The mean of the wa column: 2+22+15+60+30+2 is 131, over 6 samples.
		assertEquals(131.0 / 6, d.cpuWaitPercent, 1e-9);
		// The page-in rates 30 and 40 at indexes 1 and 2 are flagged.
		assertEquals(list(1, 2), d.pageInHigh);
		assertEquals(list(2), d.pageInMultiSnap);

		// iostat: two devices, one sample per snapshot each
		assertTrue(d.ioEnabled);
		assertEquals(6, d.ioTimes.size());
		// The width equals the length of sda and sdb, just as the SunOS test's 6 equals the length
		// of c0t0d0.
		assertEquals(3, d.nameWidth);
		assertEquals(6, d.ioSnapCount);
		DiskStats sda = (DiskStats) d.diskStats.get("sda");
		DiskStats sdb = (DiskStats) d.diskStats.get("sdb");
		assertEquals(doubles(10, 12, 14, 16, 11, 9), sda.readRates);
		assertEquals(doubles(20, 22, 24, 26, 21, 19), sda.writeRates);
		assertEquals(doubles(2, 12, 15, 25, 3, 1), sda.serviceTimes);
		assertEquals(doubles(30, 85, 95, 92, 55, 20), sda.utilization);
		assertEquals(doubles(5, 25, 30, 10, 5, 2), sda.awaitTimes);
		assertEquals(doubles(1200, 1400, 1600, 1800, 1300, 1100), sda.totalKb);
		assertEquals(doubles(5, 5, 5, 5, 5, 5), sdb.utilization);
		// The keys keep the order sda, then sdb.
		assertEquals(list("sda", "sdb"), new ArrayList<>(d.avgPercentBusy.keySet()));
		// Averages over the six samples: utilization sums to 377, service time to 58 and await to
		// 77. Reads sum to 72 (12 each) and writes to 132 (22 each), and total KB to 8400 (1400).
		assertEquals(377.0 / 6, (Double) d.avgPercentBusy.get("sda"), 1e-9);
		assertEquals(58.0 / 6, (Double) d.avgServiceTimes.get("sda"), 1e-9);
		assertEquals(12.0, d.avgReadsPerSec.get("sda"));
		assertEquals(22.0, d.avgWritesPerSec.get("sda"));
		assertEquals(77.0 / 6, (Double) d.avgWaitQueue.get("sda"), 1e-9);
		assertEquals(1400.0, d.avgThroughput.get("sda"));
		DeviceFindings busy = (DeviceFindings) d.busyFindings.get("sda");
		assertEquals(list(1), busy.high);
		assertEquals(list(2, 3), busy.veryHigh);
		assertEquals(list(2, 3), busy.multiSnap);
		DeviceFindings service = (DeviceFindings) d.serviceTimeFindings.get("sda");
		assertEquals(list(1, 2), service.high);
		assertEquals(list(3), service.veryHigh);
		assertEquals(list(1, 2), ((DeviceFindings) d.waitQueueFindings.get("sda")).high);
		// sdb sits at 5% busy in every sample, so it gets no findings entry at all.
		assertFalse(d.busyFindings.containsKey("sdb"));
		assertTrue(d.diskHighUtil);
		assertEquals(2, d.diskServiceLevel);
		// Band 90 holds the two samples at 90% busy or more, 95 and 92 at indexes 2 and 3, hence a
		// count of 2. The raw Map cast matches how throughputDetails is read.
		DiskLatencyStats band90 = (DiskLatencyStats) ((Map) d.throughputDetails.get("sda")).get(90);
		assertEquals(2, (int) band90.count);
		assertEquals(600.0, band90.minRead);
		assertEquals(700.0, band90.maxRead);
		assertEquals(1050.0, band90.avgWrite);
		assertFalse(d.throughputDetails.containsKey("sdb"));

		// top: rows of the snapshot with idle 20 (at most 10), root and database processes at
		// 30% CPU or more, other users at 50% or more
		List<?> lowIdle = ParsedData.lowIdleProcesses;
		assertEquals(3, lowIdle.size());
		assertEquals("1234", tx(lowIdle, 0).pid);
		assertEquals("oracle", tx(lowIdle, 0).user);
		assertEquals("R", tx(lowIdle, 0).status);
		assertEquals("ora_lgwr_orcl", tx(lowIdle, 0).command);
		assertEquals(55.0, tx(lowIdle, 0).cpu);
		assertEquals(20.0, tx(lowIdle, 0).idleCpu);
		// Snapshot 2 is the one taken at 12:00:30, checked on the next line.
		assertEquals(2, tx(lowIdle, 0).snapIndex);
		assertEquals(at("12:00:30"), tx(lowIdle, 0).snapTime);
		assertEquals(1, d.rootProcesses.size());
		assertEquals("kswapd0", tx(d.rootProcesses, 0).command);
		assertEquals(1, d.oracleBackgroundProcesses.size());
		assertEquals("ora_lgwr_orcl", tx(d.oracleBackgroundProcesses, 0).command);
		assertEquals(2, d.suspiciousProcesses.size());
		assertEquals("batchjob", tx(d.suspiciousProcesses, 1).command);
		assertEquals(3, tx(d.suspiciousProcesses, 1).snapIndex);

		// ps: rows per snapshot, the process in state D, VSZ and RSS growth, first and last page
		assertEquals(3, d.processCounts.get(at("12:00:30")));
		assertEquals(1, d.blockedProcesses.size());
		DataRow blocked = (DataRow) d.blockedProcesses.get(0);
		assertEquals("2345", blocked.pid);
		assertEquals("kswapd0", blocked.command);
		assertEquals("block on io read", blocked.wchan);
		assertEquals(at("12:01:00"), blocked.snapTime);
		DataRow vsz = (DataRow) ParsedData.vszChanges.get(0);
		assertEquals(1, ParsedData.vszChanges.size());
		assertEquals("java", vsz.command);
		// A growth of 15000 at 50% means the java VSZ went from 30000 to 45000.
		assertEquals(15000.0, vsz.vszChange);
		assertEquals(50.0, vsz.vszPercentChange);
		DataRow rss = (DataRow) ParsedData.rssChanges.get(0);
		assertEquals(1, ParsedData.rssChanges.size());
		assertEquals("ora_lgwr_orcl", rss.command);
		// A growth of 10000 at 20% means RSS went from 50000 to 60000, the end figure asserted
		// below.
		assertEquals(10000.0, rss.rssChange);
		assertEquals(20.0, rss.rssPercentChange);
		assertEquals(at("12:00:30"), ((DataRow) ParsedData.topMemBegin.get("1234")).snapTime);
		assertEquals(at("12:02:30"), ((DataRow) ParsedData.topMemEnd.get("1234")).snapTime);
		assertEquals(60000.0, ((DataRow) ParsedData.topMemEnd.get("1234")).rss);

		// meminfo
		assertEquals("512", ParsedData.hugePages.total);
		assertEquals("100", ParsedData.hugePages.free);
		assertEquals("20", ParsedData.hugePages.reserved);
		assertEquals("12345 kB", ParsedData.hugePages.pageTables);

		// one record per flagged sample; top rows use the snapshot counter from 1
		assertTrue(flags(1).highRunQueue && flags(1).highCpu && flags(1).highSys
				&& flags(1).highPagingIn && flags(1).highPercentBusy && flags(1).highServiceTime);
		assertTrue(flags(2).veryHighCpu && flags(2).veryHighSys && flags(2).veryHighPercentBusy);
		assertTrue(flags(2).highRootProcess && flags(2).highOracleBackground);
		assertTrue(flags(3).veryHighRunQueue && flags(3).veryHighServiceTime && flags(3).ioHigh);
		assertFalse(flags(1).veryHighRunQueue || flags(3).highRootProcess);
		// The six samples are evenly 30 s apart, so no gap is recorded as a slowdown.
		assertTrue(ParsedData.slowdownsByTime.isEmpty());

		// netstat: the Linux parser (the only one with an IP drop rate) reads rising counters
		assertTrue(ParsedData.netFlags.dataLinkErrors && ParsedData.netFlags.ipDropRate > 0);
	}

	@Test
	void sunosArchiveReadsSwapQueueScanRateAndPrstatLayout() throws Exception {
		ParsedData d = parse("sunos");

		assertEquals("SunOS", d.osType);
		// SunOS vmstat carries the w and sr columns, so the queue and scan-rate series fill here.
		assertEquals(doubles(0, 5, 6, 0, 0, 0), d.waitQueue);
		assertEquals(doubles(0, 50, 150, 200, 0, 0), d.scanRate);
		assertEquals(doubles(5, 30, 50, 10, 5, 5), d.cpuSystem);
		// w per CPU above the CPU count
		assertEquals(list(1, 2), d.swapQueueHigh);
		assertEquals(list(2), d.swapQueueMultiSnap);
		assertEquals(list(1), d.scanRateHigh);
		assertEquals(list(2, 3), d.scanRateVeryHigh);
		assertTrue(flags(1).processesSwapped && flags(1).highScanRate && flags(3).veryHighScanRate);

		// iostat -xn: device in the last column, asvc_t, wsvc_t, kr/s, kw/s and %b
		DiskStats disk = (DiskStats) d.diskStats.get("c0t0d0");
		assertEquals(2, d.diskStats.size());
		assertEquals(doubles(2, 12, 15, 25, 3, 1), disk.serviceTimes);
		assertEquals(doubles(5, 25, 30, 10, 5, 2), disk.awaitTimes);
		assertEquals(doubles(30, 85, 95, 92, 55, 20), disk.utilization);
		assertEquals(doubles(400, 500, 600, 700, 450, 350), disk.readKb);
		// Width 6 is the length of c0t0d0.
		assertEquals(6, d.nameWidth);

		// PROCESS/NLWP: the snapshot figure is the vmstat idle of that sample (4 and 0)
		List<?> lowIdle = ParsedData.lowIdleProcesses;
		assertEquals(6, lowIdle.size());
		assertEquals(4.0, tx(lowIdle, 0).idleCpu);
		assertEquals(0.0, tx(lowIdle, 3).idleCpu);
		assertEquals("ora_lgwr_orcl/1", tx(lowIdle, 0).command);
		assertEquals("oracle", tx(lowIdle, 0).user);
		assertEquals(55.0, tx(lowIdle, 0).cpu);
		assertEquals(2, d.rootProcesses.size());
		assertEquals("fsflush/1", tx(d.rootProcesses, 0).command);
		assertEquals(2, d.oracleBackgroundProcesses.size());
	}

	@Test
	void aixArchiveReadsDeviceBlocksAndTopasIdle() throws Exception {
		ParsedData d = parse("aix");

		assertEquals(doubles(0, 50, 150, 0, 0, 0), d.scanRate);
		// the second "sy" header (CPU) wins over the first (system calls)
		assertEquals(doubles(5, 35, 55, 10, 5, 5), d.cpuSystem);

		// iostat -D: %tm_act, rps, wps, the larger read/write avgserv, bread with a K suffix
		DiskStats disk = (DiskStats) d.diskStats.get("hdisk0");
		assertEquals(2, d.diskStats.size());
		assertEquals(doubles(30, 85, 95, 92, 55, 20), disk.utilization);
		assertEquals(doubles(10, 12, 14, 16, 11, 9), disk.readRates);
		assertEquals(doubles(20, 22, 24, 26, 21, 19), disk.writeRates);
		assertEquals(doubles(2, 12, 15, 25, 3, 1), disk.serviceTimes);
		assertEquals(doubles(400, 500, 1500, 700, 450, 350), disk.readKb);
		assertEquals(2500.0, disk.totalKb.get(2));
		assertEquals(doubles(5, 5, 5, 5, 5, 5), ((DiskStats) d.diskStats.get("hdisk1")).utilization);
		assertEquals(list(2, 3), ((DeviceFindings) d.busyFindings.get("hdisk0")).veryHigh);

		// topas: the idle figure of the "Idle:" line, CPU column with '%'
		List<?> lowIdle = ParsedData.lowIdleProcesses;
		assertEquals(3, lowIdle.size());
		assertEquals(3.0, tx(lowIdle, 0).idleCpu);
		assertEquals(55.0, tx(lowIdle, 0).cpu);
		assertEquals("syncd", tx(d.rootProcesses, 0).command);
		assertEquals("batchjob", tx(d.suspiciousProcesses, 1).command);
	}

	@Test
	void hpuxArchiveHasNoDiskDataAndReadsTheTopAvgLine() throws Exception {
		ParsedData d = parse("hpux");

		assertEquals("HP-UX", d.osType);
		assertEquals(doubles(0, 5, 6, 0, 0, 0), d.waitQueue);
		assertEquals(doubles(0, 30, 40, 0, 0, 0), d.pageInRate);
		assertEquals(list(1, 2), d.swapQueueHigh);
		// With no iostat data the I/O flag stays off, and both I/O collections are empty rather
		// than null.
		assertFalse(d.ioEnabled);
		assertTrue(d.diskStats.isEmpty() && d.ioTimes.isEmpty());

		List<?> lowIdle = ParsedData.lowIdleProcesses;
		assertEquals(3, lowIdle.size());
		assertEquals(20.0, tx(lowIdle, 0).idleCpu);
		assertEquals("vxfsd", tx(d.rootProcesses, 0).command);
		assertEquals(3, d.processCounts.get(at("12:02:30")));
	}

	@Test
	void timeWindowNarrowsTheFilesAndSamples() throws Exception {
		String dir = ARCHIVES + "linux";
		ParsedData all = parse("linux");
		// Maps 12:00:30 and 12:01:30 onto the full series, at indexes 1 and 3 of the six samples.
		OswDataParser.fillRangeIndexes(at("12:00:30"), at("12:01:30"), all);
		assertEquals(1, all.startIndex);
		assertEquals(3, all.endIndex);

		// A begin of 12:00:45 falls between samples; the window starts at the earlier sample,
		// 12:00:30.
		ScheduleWindow window = ArchiveRangeReader.readRange(dir, true, at("12:00:45"), at("12:01:30"));
		assertEquals(at("12:00:30"), window.start);
		assertEquals(at("12:01:30"), window.end);
		assertTrue(window.beginFound && window.endFound);
		assertEquals(0, window.startIndex);
		assertEquals(1, window.endIndex);
		// A range wider than the archive finds neither end, yet its start is still set to the
		// first sample, 12:00:00.
		ScheduleWindow outside = ArchiveRangeReader.readRange(dir, true, at("11:00:00"), at("13:00:00"));
		assertFalse(outside.beginFound || outside.endFound);
		assertEquals(at("12:00:00"), outside.start);

		// The window from readRange is passed back in. vmstat and iostat narrow to the three
		// samples from 12:00:30 to 12:01:30, while the top and ps findings, all inside that span,
		// stay as in the full run.
		ParsedData d = parse(dir, at("12:00:30"), at("12:01:30"), window);
		assertEquals(list(at("12:00:30"), at("12:01:00"), at("12:01:30")), d.times);
		assertEquals(doubles(7, 8, 13), d.runQueue);
		assertEquals(3, d.ioTimes.size());
		assertEquals(doubles(85, 95, 92), ((DiskStats) d.diskStats.get("sda")).utilization);
		assertEquals("Jan 15 12:00:30 2024", d.archiveStartTime);
		assertEquals("Jan 15 12:01:30 2024", d.archiveStopTime);
		assertEquals(3, ParsedData.lowIdleProcesses.size());
		assertEquals(1, d.blockedProcesses.size());
	}

	@Test
	void englishMonthsAreReadUnderAnotherDefaultLocale() throws Exception {
		String dir = ARCHIVES + "linux";
		// Both times are built before the locale changes, because at() parses with the default
		// locale.
		Date first = at("12:00:30");
		Date last = at("12:01:30");
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.FRANCE);
		try {
			// parseDateHeader must read the English month itself, whatever the default locale is.
			assertEquals(first, OswDataParser.parseDateHeader("Jan 15 12:00:30 2024").date);
			ScheduleWindow window = ArchiveRangeReader.readRange(dir, true, first, last);
			assertTrue(window.beginFound && window.endFound);
			ParsedData d = parse(dir, first, last, window);
			assertEquals(3, d.times.size());
			assertEquals(first, d.times.get(0));
			assertEquals(3, ParsedData.lowIdleProcesses.size());
			assertEquals(1, d.blockedProcesses.size());
		} finally {
			Locale.setDefault(locale);
		}
	}

	private static String vmstatBlock(String time, String row) {
		// The row is repeated three times under one header, so whichever line the reader takes, it
		// gets the same figures.
		return "zzz ***Mon Jan 15 " + time + " UTC 2024\n"
				+ " r  b   swpd   free   buff  cache   si   so    bi    bo   in   cs us sy id wa st\n"
				+ row + "\n" + row + "\n" + row + "\n";
	}

	/**
	 * A quiet sample with r 1 and id 90. Tests swap its leading " 1  0", the only place that text
	 * appears, to set another run queue.
	 */
	private static final String QUIET = " 1  0  0 800000 10000 200000  0  0  1  2 50 100  5  3 90  2  0";

	private static Path archive(Path root, String... vmstatFiles) throws IOException {
		Files.createDirectories(root.resolve("oswvmstat"));
		// The arguments come as name and contents pairs; an odd count would read past the end of
		// the array.
		for (int i = 0; i < vmstatFiles.length; i += 2) {
			Files.writeString(root.resolve("oswvmstat").resolve(vmstatFiles[i]), vmstatFiles[i + 1]);
		}
		return root;
	}

	@Test
	void scanArchiveReportsVersionHostAndArchiveProblems(@TempDir Path tmp) throws Exception {
		ArchiveInfo linux = OswDataParser.scanArchive(ARCHIVES + "linux", true);
		assertEquals("Linux", linux.fileFormat);
		assertEquals("v7.3.3", linux.version);
		assertEquals("linhost", linux.archiveName);
		assertTrue(linux.hasFiles);
		assertFalse(linux.compressed || linux.multipleNodes);
		assertEquals("SunOS", OswDataParser.scanArchive(ARCHIVES + "sunos", true).fileFormat);

		String header = "AIX collector v6.1 h1\n";
		// One plain file with the header and one .gz file: the archive counts as compressed and
		// still has files. The version and format are read from the plain file, since the .gz
		// holds no header.
		ArchiveInfo compressed = OswDataParser.scanArchive(archive(tmp.resolve("c"),
				"h1_vmstat_24.01.15.1200.dat", header,
				"h1_vmstat_24.01.15.1300.dat.gz", "x").toString(), true);
		assertTrue(compressed.compressed && compressed.hasFiles);
		assertFalse(compressed.multipleNodes);
		assertEquals("v6.1", compressed.version);
		assertEquals("AIX", compressed.fileFormat);

		// The two host prefixes h1 and h2 mark the archive as multi-node, and the name reported is
		// h2.
		ArchiveInfo twoHosts = OswDataParser.scanArchive(archive(tmp.resolve("m"),
				"h1_vmstat_24.01.15.1200.dat", header,
				"h2_vmstat_24.01.15.1200.dat", header).toString(), true);
		assertTrue(twoHosts.multipleNodes);
		assertEquals("h2", twoHosts.archiveName);

		// An oswvmstat folder with no files in it.
		ArchiveInfo empty = OswDataParser.scanArchive(archive(tmp.resolve("e")).toString(), true);
		assertFalse(empty.hasFiles);
	}

	@Test
	void startAndStopFilesLimitTheFilesRead(@TempDir Path tmp) throws Exception {
		// A minimal header of host, interval, CPU count and destination lines, the fields the
		// Linux test reads into hostName, snapFreq, cpuCount and archiveSourceDest.
		String header = "Linux collector v7.3.3 h1\nINTERVAL 30\nCPUS 2\nDEST /d\n";
		Path root = archive(tmp,
				"h1_vmstat_24.01.15.1200.dat", header + vmstatBlock("12:00:00", QUIET),
				"h1_vmstat_24.01.15.1300.dat", header + vmstatBlock("13:00:00", QUIET.replace(" 1  0", " 9  0")),
				"h1_vmstat_24.01.15.1400.dat", header + vmstatBlock("14:00:00", QUIET));
		Files.createDirectories(root.resolve("oswtop"));
		for (String hour : new String[] {"12", "13", "14"}) {
			// Each top file has one row at 90% CPU with 5% idle, named after its hour, so the
			// low-idle list shows which top files were read.
			Files.writeString(root.resolve("oswtop/h1_top_24.01.15." + hour + "00.dat"),
					"Linux collector v7.3.3 h1\nzzz ***Mon Jan 15 " + hour + ":00:00 UTC 2024\n"
					+ "Cpu(s): 80.0%us, 15.0%sy,  0.0%ni,  5.0%id,  0.0%wa\n"
					+ "  PID USER      PR  NI  VIRT  RES  SHR S %CPU %MEM    TIME+  COMMAND\n"
					+ " 1" + hour + " app       20   0  300m  30m  10m R 90.0  0.5   0:03.00 job" + hour + "\n");
		}
		ConnectionState connection = new ConnectionState();
		// Start at the 13:00 file and stop at the 14:00 one; the asserts expect the 12:00 file
		// skipped for both vmstat and top.
		connection.startFile = "h1_vmstat_24.01.15.1300.dat";
		connection.stopFile = "h1_vmstat_24.01.15.1400.dat";
		connection.startFileFound = true;
		ArchiveInfo archive = OswDataParser.scanArchive(root.toString(), true);

		ParsedData d = OswDataParser.analyzeOsw(root.toString(), true, "Linux", connection, null, null,
				archive, false, true, false, false, false, new ScheduleWindow());

		assertEquals(list(at("13:00:00"), at("14:00:00")), d.times);
		assertEquals(doubles(9, 1), d.runQueue);
		assertEquals(2, ParsedData.lowIdleProcesses.size());
		assertEquals("job13", tx(ParsedData.lowIdleProcesses, 0).command);
		assertEquals("job14", tx(ParsedData.lowIdleProcesses, 1).command);
	}

	@Test
	void aGapBetweenSamplesBecomesASlowdownCarryingTheSampleFlags(@TempDir Path tmp) throws Exception {
		// 60 s between the 2nd and 3rd sample at an interval of 30 s; the 3rd has run queue 13
		String file = "Linux collector v7.3.3 h1\nINTERVAL 30\nCPUS 2\nDEST /d\n"
				+ vmstatBlock("12:00:00", QUIET) + vmstatBlock("12:00:30", QUIET)
				+ vmstatBlock("12:01:30", QUIET.replace(" 1  0", "13  0")) + vmstatBlock("12:02:00", QUIET);
		Path root = archive(tmp, "h1_vmstat_24.01.15.1200.dat", file);
		ArchiveInfo archive = OswDataParser.scanArchive(root.toString(), true);

		ParsedData d = OswDataParser.analyzeOsw(root.toString(), true, "Linux", new ConnectionState(),
				null, null, archive, false, false, false, false, false, new ScheduleWindow());

		assertEquals(4, d.times.size());
		assertEquals(list(2), new ArrayList<>(ParsedData.slowdownsByTime.keySet()));
		// A variance of 2.0 is the 60 s gap divided by the 30 s interval.
		assertEquals(2.0, ParsedData.slowdownsByTime.get(2));
		SlowdownRecord gap = flags(2);
		// assertSame requires both maps to hold one and the same record object.
		assertSame(gap, ParsedData.processFlagsExtra.get(2));
		assertEquals(60, gap.seconds);
		assertEquals(2.0, gap.variance);
		assertEquals(at("12:01:30"), gap.snapTime);
		// The record is keyed by the zero-based index 2 but carries the third sample counted from
		// 1. That sample's run queue of 13 sets veryHighRunQueue.
		assertEquals(3, gap.snapIndex);
		assertTrue(gap.veryHighRunQueue);
	}

	@Test
	void readRangeReadsAFolderWithASpaceAndAnEmptyArchive(@TempDir Path tmp) throws Exception {
		String header = "Linux collector v7.3.3 h1\nINTERVAL 30\nCPUS 2\nDEST /d\n";
		// The archive folder name holds a space.
		Path root = archive(tmp.resolve("my archive"), "h1_vmstat_24.01.15.1200.dat",
				header + vmstatBlock("12:00:00", QUIET) + vmstatBlock("12:00:30", QUIET));
		ScheduleWindow window = ArchiveRangeReader.readRange(root.toString(), true, at("12:00:00"), at("12:00:30"));
		assertEquals(at("12:00:00"), window.start);
		assertEquals(at("12:00:30"), window.end);
		assertTrue(window.beginFound && window.endFound);

		// No vmstat files, so neither end of the range is found.
		ScheduleWindow empty = ArchiveRangeReader.readRange(archive(tmp.resolve("e")).toString(), true,
				at("12:00:00"), at("12:00:30"));
		assertFalse(empty.beginFound || empty.endFound);
	}

	@Test
	void vmstatSamplesWithAnUnreadableTimeAreLeftOut(@TempDir Path tmp) throws Exception {
		// a month that is no month, then a time line cut short before its zone and year
		String file = "Linux collector v7.3.3 h1\nINTERVAL 30\nCPUS 2\nDEST /d\n"
				+ vmstatBlock("12:00:00", QUIET).replace("Jan", "Foo") + vmstatBlock("12:00:30", QUIET)
				+ vmstatBlock("12:01:00", QUIET).replace(" UTC 2024", "")
				+ vmstatBlock("12:01:30", QUIET.replace(" 1  0", " 9  0"));
		Path root = archive(tmp, "h1_vmstat_24.01.15.1200.dat", file);
		ArchiveInfo archive = OswDataParser.scanArchive(root.toString(), true);

		ScheduleWindow window = ArchiveRangeReader.readRange(root.toString(), true, at("12:00:00"), at("12:02:00"));
		// The unreadable first and third samples are skipped, so the window runs from 12:00:30 to
		// 12:01:30. Both analyzeOsw runs keep only those two samples.
		assertEquals(at("12:00:30"), window.start);
		assertEquals(at("12:01:30"), window.end);
		ParsedData all = OswDataParser.analyzeOsw(root.toString(), true, "Linux", new ConnectionState(),
				null, null, archive, false, false, false, false, false, new ScheduleWindow());
		assertEquals(list(at("12:00:30"), at("12:01:30")), all.times);
		assertEquals(doubles(1, 9), all.runQueue);
		ParsedData part = OswDataParser.analyzeOsw(root.toString(), true, "Linux", new ConnectionState(),
				at("12:00:00"), at("12:02:00"), archive, false, false, false, false, false, window);
		assertEquals(list(at("12:00:30"), at("12:01:30")), part.times);
		assertEquals(doubles(1, 9), part.runQueue);
	}

	@Test
	void psTopAndIostatSamplesWithAnUnreadableTimeAreLeftOut(@TempDir Path tmp) throws Exception {
		// ps and top: a month that is no month, then the last time line cut short before its zone
		// and year; iostat of Linux and AIX: a time line cut short
		String[] edits = {"linux/oswvmstat/linhost_vmstat", "", "", "linux/oswps/linhost_ps", "Jan 15 12:00:30",
				"Jxn 15 12:00:30", "linux/oswps/linhost_ps", "12:02:30 UTC 2024", "12:02:30", "linux/oswtop/linhost_top",
				"Jan 15 12:01:00", "Jxn 15 12:01:00", "linux/oswtop/linhost_top", "12:02:30 UTC 2024", "12:02:30",
				"linux/oswiostat/linhost_iostat", "12:00:30 UTC 2024", "12:00:30", "aix/oswvmstat/aixhost_vmstat", "", "",
				"aix/oswiostat/aixhost_iostat", "12:00:30 UTC 2024", "12:00:30"};
		for (int i = 0; i < edits.length; i += 3) {
			Path copy = tmp.resolve(edits[i] + "_24.01.15.1200.dat");
			Files.createDirectories(copy.getParent());
			// Reads the earlier copy when one exists, so a second edit to the same file builds on
			// the first.
			String text = Files.readString(Files.exists(copy) ? copy : Path.of(ARCHIVES + edits[i] + "_24.01.15.1200.dat"));
			Files.writeString(copy, text.replace(edits[i + 1], edits[i + 2]));
		}
		String root = tmp.resolve("linux").toString();
		ScheduleWindow window = ArchiveRangeReader.readRange(root, true, at("12:00:00"), at("12:02:30"));

		// Run 0 reads everything and run 1 uses the dated window; both must leave out the same
		// samples.
		for (int run = 0; run < 2; run++) {
			ParsedData d = run == 0 ? parse(root, null, null, new ScheduleWindow())
					: parse(root, at("12:00:00"), at("12:02:30"), window);
			// ps: the last readable page still gets its RSS growth
			assertEquals(list(at("12:00:00"), at("12:01:00"), at("12:01:30"), at("12:02:00")),
					new ArrayList<>(d.processCounts.keySet()));
			assertEquals(at("12:02:00"), ((DataRow) ParsedData.topMemEnd.get("1234")).snapTime);
			assertEquals("ora_lgwr_orcl", ((DataRow) ParsedData.rssChanges.get(0)).command);
			// top: batchjob ran only in the 12:01:00 snapshot
			assertEquals(1, d.suspiciousProcesses.size());
			assertEquals("ora_lgwr_orcl", tx(d.suspiciousProcesses, 0).command);
			// iostat: the times and each device series without 12:00:30
			assertEquals(list(at("12:00:00"), at("12:01:00"), at("12:01:30"), at("12:02:00"), at("12:02:30")),
					d.ioTimes);
			assertEquals(doubles(30, 95, 92, 55, 20), ((DiskStats) d.diskStats.get("sda")).utilization);
		}
		// Only the vmstat and iostat files were copied for AIX, so this check covers iostat alone.
		ParsedData aix = parse(tmp.resolve("aix").toString(), null, null, new ScheduleWindow());
		assertEquals(5, aix.ioTimes.size());
		// Five of the six iostat samples remain once 12:00:30 is left out.
		assertEquals(doubles(30, 95, 92, 55, 20), ((DiskStats) aix.diskStats.get("hdisk0")).utilization);
	}

	@Test
	void dateHeadersNeedMonthDayTimeAndYear() throws Exception {
		ParsedDate ok = OswDataParser.parseDateHeader("Jan 15 12:00:30 2024");
		assertTrue(ok.valid);
		assertEquals(at("12:00:30"), ok.date);
		// A one-digit hour, a header missing its time and year, and an unknown month each make the
		// header invalid.
		assertFalse(OswDataParser.parseDateHeader("Jan 15 9:00:30 2024").valid);
		assertFalse(OswDataParser.parseDateHeader("Jan 15").valid);
		assertFalse(OswDataParser.parseDateHeader("Foo 15 12:00:30 2024").valid);
	}

	@Test
	void batchFileLinesBecomeProfileEntries(@TempDir Path tmp) throws Exception {
		Path file = tmp.resolve("batch.txt");
		// The first line sets a range, two options, a profile and a folder; the second gives only
		// -7. Each line becomes its own entry, keyed from 0.
		Files.writeString(file, "-B Jan 15 12:00:30 2024 -E Jan 15 12:01:30 2024 -6 -8 -P prof1 -L gifs\n-7\n");

		Map entries = IostatParser.parseBatchFile(file.toString(), true);

		ProfileEntry first = (ProfileEntry) entries.get(0);
		assertEquals("Jan 15 12:00:30 2024", first.beginTime);
		assertEquals("Jan 15 12:01:30 2024", first.endTime);
		assertTrue(first.option6 && first.option8 && first.profileRequested);
		assertEquals("prof1", first.profileName);
		assertEquals("gifs", first.alternateGifDir);
		assertFalse(first.option7);
		ProfileEntry second = (ProfileEntry) entries.get(1);
		assertTrue(second.option7);
		assertFalse(second.option8 || second.option6 || second.profileRequested);
		// Options that are not given stay false, and the begin time stays null.
		assertEquals(null, second.beginTime);
	}

	@Test
	void eachBatchFileGivesOnlyItsOwnEntries(@TempDir Path tmp) throws Exception {
		Path three = tmp.resolve("three.txt");
		Files.writeString(three, "-6\n-7\n-8\n");
		Path one = tmp.resolve("one.txt");
		Files.writeString(one, "-7\n");
		// Parsing a three-entry file first checks that its entries do not carry over into the next
		// call.
		IostatParser.parseBatchFile(three.toString(), true);

		Map entries = IostatParser.parseBatchFile(one.toString(), true);
		assertEquals(1, entries.size());
		assertTrue(((ProfileEntry) entries.get(0)).option7);
		// A missing file yields an empty map rather than an exception.
		assertTrue(IostatParser.parseBatchFile(tmp.resolve("missing.txt").toString(), true).isEmpty());
	}

	@Test
	void weekendBandsRunFromSaturdayToMondayMidnight() throws Exception {
		// Friday noon to Tuesday noon, 96 hours: Saturday 0:00 is 12 hours in, Monday 0:00 60
		SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy");
		DateRange range = new DateRange(format.parse("Jan 19 12:00:00 2024"), format.parse("Jan 23 12:00:00 2024"));
		// Each band edge is given as a fraction of the whole range.
		assertEquals(list(12.0 / 96, 60.0 / 96), new ScheduleScanner(range).collectWeekends(null));
	}

	@Test
	void sanitizedPathsHaveNoSlashOrColonLeft() {
		// Both slashes and the colon become underscores, while all other characters stay.
		assertEquals("_gif_cpu_1.gif", OswDataParser.sanitizePath("/gif/cpu:1.gif"));
	}
}
