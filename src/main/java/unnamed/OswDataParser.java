/*
 * Turns the oswvmstat, oswiostat, oswtop and oswmeminfo directories of a capture archive into
 * per-sample series, per-device disk statistics and threshold findings, all gathered into a
 * ParsedData. analyzeOsw drives one run: it resets the static lists and maps, asks
 * ArchiveRangeReader for iostat and vmstat data, averages the device samples, reads top snapshots
 * through parseTop and processTopRow, then runs one classifier per vmstat column and per disk
 * metric. Row handlers such as parseVmstatLine and parseIostatLine append to the static lists.
 * addDevice must register a device before addDeviceSample accepts any row for it. The classifiers
 * record hot samples in processFlags, a map from sample index to SlowdownRecord that they all
 * share, and detectGaps must run before them because it may replace that map.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Reads the oswvmstat, oswiostat, oswtop and oswmeminfo directories of an archive and classifies
 * the samples. All state lives in static fields shared by every method, so only one parse may run
 * at a time; analyzeOsw resets most of it at the start of a run.
 */
public final class OswDataParser {

	// Static Data Fields
	private static Date lastDate = null;
	/**
	 * Index of the line being read in the current file. The parse loops set it, and the error
	 * messages print it.
	 */
	private static int lineNumber;
	/**
	 * Set by each per-device classifier and by computeRangeStats to the sample count of the device
	 * visited last. analyzeOsw reports the value it holds after classifyWaitQueue as ioSnapCount.
	 */
	private static int sampleCount = 0;
	/**
	 * Set from the first token of a vmstat or top file. parseTop and processTopRow compare it with
	 * "Linux", "SunOS", "AIX" and "HP-UX" to pick how CPU figures are read.
	 */
	private static String osType = "UNKNOWN";
	/**
	 * Taken from the vmstat summary in analyzeOsw. It is upper-cased there for chartPrefix.
	 */
	private static String hostName = "UNKNOWN";
	/**
	 * Scales the run-queue thresholds and divides the swap-queue values. analyzeOsw copies it from
	 * the vmstat summary before the classifiers run, so the default 1 only applies before that.
	 */
	private static int cpuCount = 1;
	/**
	 * Sample interval in seconds, as detectGaps multiplies it by 1000 to get milliseconds. The
	 * value 1 turns gap detection off.
	 */
	private static int sampleInterval = 1;
	/**
	 * Date of the previous vmstat row. insertVmstatRow compares each new row with it to report
	 * rows that go back in time.
	 */
	private static Date lastVmstatDate;
	/**
	 * Number of low-idle rows stored for the current top snapshot. processTopRow caps it at 10 and
	 * restarts it when the snapshot number changes.
	 */
	private static int processCount = 0;
	/**
	 * Holds the lineOffset of the previous processTopRow call, which is the snapshot number from
	 * parseTop and not a process id.
	 */
	private static int lastPid = -1;
	/**
	 * Length of the longest device name passed to addDevice. It is returned as nameWidth.
	 */
	private static int maxNameLength = 0;
	/**
	 * Set by a disk classifier when the top band of one device holds more than 30% of that
	 * device's samples.
	 */
	private static boolean hasHighCpu = false;
	/**
	 * Service-time level from classifyServiceTimes: 0 when nothing was hit, 1 for the warning
	 * band, 2 for the hot band.
	 */
	private static int cpuLevel = 0;
	private static boolean statusFlag = false;

	// Static Data Arrays for Vmstat Stats
	private static ArrayList vmstatTimes = new ArrayList();
	/**
	 * Filled by addTimestamp and returned as ioTimes. It is separate from vmstatTimes, which
	 * insertVmstatRow fills.
	 */
	private static ArrayList snapshotTimes = new ArrayList();
	/**
	 * Each vmstat column list grows by one Double for each row whose header has that column.
	 * Position i matches vmstatTimes only while every row carries the column and parses cleanly.
	 */
	private static ArrayList vmstatRunQueue = new ArrayList();
	private static ArrayList vmstatBlocked = new ArrayList();
	private static ArrayList vmstatWaiting = new ArrayList();
	private static ArrayList vmstatIoWait = new ArrayList();
	private static ArrayList vmstatUserCpu = new ArrayList();
	private static ArrayList vmstatSysCpu = new ArrayList();
	private static ArrayList vmstatIdleCpu = new ArrayList();
	private static ArrayList vmstatSwap = new ArrayList();
	private static ArrayList vmstatFreeMem = new ArrayList();
	private static ArrayList vmstatScanRates = new ArrayList();
	private static ArrayList vmstatPageIns = new ArrayList();
	private static ArrayList vmstatInterrupts = new ArrayList();
	private static ArrayList vmstatContextSwitches = new ArrayList();
	/**
	 * Transactions for non-root processes at 50% CPU or more, built in processTopRow.
	 */
	private static ArrayList highCpuProcesses = new ArrayList();
	/**
	 * Transactions for root processes at 30% CPU or more, built in processTopRow.
	 */
	private static ArrayList rootProcesses = new ArrayList();
	/**
	 * Transactions for non-root processes at 30% CPU or more whose command contains one of the
	 * name fragments tested in processTopRow.
	 */
	private static ArrayList dbProcesses = new ArrayList();

	// Data Maps for Top Stats
	private static HashMap currentTopMap = new HashMap();
	private static HashMap currentPageMap = new HashMap(); // current top page
	private static HashMap previousPageMap = new HashMap(); // previous top page
	/**
	 * Rows whose vsz changed between two top pages (computeDeltas mode 1), appended in descending
	 * order of change within each page.
	 */
	private static ArrayList topDeltaUp = new ArrayList();
	/**
	 * Rows whose rss changed between two top pages (computeDeltas mode 2).
	 */
	private static ArrayList topDeltaDown = new ArrayList();
	/**
	 * Average service time per device, highest first, built by computeAvgServiceTimes.
	 */
	private static LinkedHashMap cpuAverages = new LinkedHashMap();
	/**
	 * Average await time per device, highest first.
	 */
	private static LinkedHashMap ioAverages = new LinkedHashMap();
	/**
	 * Average total KB (read plus write) per device, highest first.
	 */
	private static LinkedHashMap cpuPeaks = new LinkedHashMap();
	/**
	 * Average reads per second per device, highest first.
	 */
	private static LinkedHashMap rssAverages = new LinkedHashMap();
	/**
	 * Average writes per second per device, highest first.
	 */
	private static LinkedHashMap swapAverages = new LinkedHashMap();
	/**
	 * Average utilization per device, highest first.
	 */
	private static LinkedHashMap memAverages = new LinkedHashMap();
	/**
	 * Gap ratio per sample index, largest gap first, built by detectGaps.
	 */
	private static LinkedHashMap gapMap = new LinkedHashMap();
	/**
	 * This map and the next five are the unsorted inputs to sortByValue. sortByValue removes each
	 * entry it places, so after a run they are left empty.
	 */
	private static HashMap cpuSums = new HashMap();
	private static HashMap ioSums = new HashMap();
	private static HashMap rssSums = new HashMap();
	private static HashMap swapSums = new HashMap();
	private static HashMap memSums = new HashMap();
	private static HashMap cpuMaxMap = new HashMap();
	/**
	 * Result of ArchiveRangeReader.parsePsStats, returned as processCounts. It stays empty unless
	 * the archive version starts with "v7" and doExtra is set.
	 */
	private static HashMap extraStats = new HashMap();
	/**
	 * Maps a device name to its DiskStats. Only names registered through addDevice receive
	 * samples, and dropEmptyDevices later replaces the map with a filtered copy.
	 */
	private static HashMap processData = new HashMap();
	/**
	 * Maps a sample index to the SlowdownRecord that collects every flag raised for that sample by
	 * any classifier.
	 */
	private static HashMap processFlags = new HashMap();
	/**
	 * Holds only the gap records from detectGaps, keyed by the same index. Classifiers set their
	 * flag on a gap record too when one exists.
	 */
	private static HashMap processFlagsExtra = new HashMap();
	/**
	 * Gap ratio per sample index, the input that detectGaps sorts into gapMap.
	 */
	private static HashMap gapValues = new HashMap();
	/**
	 * Low-idle Transactions keyed by "snapshot pid". processTopLine looks rows up here.
	 */
	private static HashMap topEntries = new HashMap();
	/**
	 * Dates of the Transactions in topRecords, in the same order. processTopLine scans them for
	 * the first date at or after a row's date.
	 */
	private static ArrayList topDates = new ArrayList();
	/**
	 * Low-idle Transactions in the order processTopRow stored them. Returned as lowIdleProcesses.
	 */
	private static ArrayList topRecords = new ArrayList();
	/**
	 * DataRows that processTopLine builds for rows that also appear in topEntries.
	 */
	private static ArrayList pageRecords = new ArrayList();
	/**
	 * Service-time findings per device, built by classifyServiceTimes.
	 */
	private static HashMap cpuBuckets = new HashMap();
	/**
	 * Utilization findings per device, built by classifyPercentBusy.
	 */
	private static HashMap cpuHotBuckets = new HashMap();
	/**
	 * Await findings per device, built by classifyWaitQueue.
	 */
	private static HashMap loadBuckets = new HashMap();
	/**
	 * Maps a device to a LinkedHashMap from band lower bound (50 to 100) to DiskLatencyStats,
	 * built by computeRangeStats.
	 */
	private static HashMap rangeStats = new HashMap();
	/**
	 * cpuHigh, cpuMid and cpuTransitions hold run-queue sample indexes: warning band, hot band,
	 * and flagged samples whose previous sample was also flagged.
	 */
	private static ArrayList cpuHigh = new ArrayList();
	private static ArrayList cpuMid = new ArrayList();
	private static ArrayList cpuTransitions = new ArrayList();
	/**
	 * cpuLow, zeroCpu and transitionsAll hold idle-CPU indexes: idle strictly between 0 and 5,
	 * idle exactly 0, and consecutive hits.
	 */
	private static ArrayList cpuLow = new ArrayList();
	private static ArrayList zeroCpu = new ArrayList();
	private static ArrayList transitionsAll = new ArrayList();
	/**
	 * memBandsA, memBandsB and memBandTransitions hold system-CPU indexes for the lower band, the
	 * 50-or-more band and consecutive hits.
	 */
	private static ArrayList memBandsA = new ArrayList();
	private static ArrayList memBandsB = new ArrayList();
	private static ArrayList memBandTransitions = new ArrayList();
	/**
	 * ioHigh, ioTransitions and ioMid hold I/O-wait indexes, filled by averageIo.
	 */
	private static ArrayList ioHigh = new ArrayList();
	private static ArrayList ioTransitions = new ArrayList();
	private static ArrayList ioMid = new ArrayList();
	/**
	 * swapTransitions and swapHigh hold swap-queue indexes, filled by classifySwap.
	 */
	private static ArrayList swapTransitions = new ArrayList();
	private static ArrayList swapHigh = new ArrayList();
	/**
	 * swapAll, swapMid and the later ioZero hold scan-rate indexes: consecutive hits, the low band
	 * and the 100-or-more band.
	 */
	private static ArrayList swapAll = new ArrayList();
	private static ArrayList swapMid = new ArrayList();
	/**
	 * rootTop holds consecutive page-in hits, and memHigh holds page-in samples of 25 or more,
	 * both filled by classifyPageIn.
	 */
	private static ArrayList rootTop = new ArrayList();
	private static ArrayList rootList = new ArrayList();
	private static ArrayList ioZero = new ArrayList();
	private static ArrayList memHigh = new ArrayList();
	/**
	 * DataRows for processes whose state is D, T or W, added by processTopLine and returned as
	 * blockedProcesses.
	 */
	private static ArrayList processRows = new ArrayList();
	/**
	 * Set by processTopLine when some stored top date is at or after the row's date. It keeps its
	 * value between calls.
	 */
	private static boolean gotFlag = false;

	/**
	 * Runs a command on the local system and collects its standard output.
	 * 
	 * @param theCommand
	 *            the command line to execute
	 * @return the String[] containing each line of output.
	 */
	public static String[] runCommand(String theCommand, int totalLines)
			throws IOException {
		// Standard output is read to the end before waitFor, which keeps the child from stalling
		// on a full output pipe. Standard error is not read.
		ArrayList strs = new ArrayList();
		// exec(String) splits the command on whitespace and runs it without a shell. For that
		// reason callers that need a shell builtin on Windows pass "cmd /c" explicitly.
		Process proc = Runtime.getRuntime().exec(theCommand);
		InputStream p = proc.getInputStream();
		BufferedReader stdin = new BufferedReader(new InputStreamReader(p));
		String s;
		while ((s = stdin.readLine()) != null) {
			strs.add(s);
		}

		try {
			// Waiting for the child is needed before exitValue can report a code. An interruption
			// is only printed.
			proc.waitFor();
		} catch (InterruptedException e) {
			System.err.println("process was interrupted");
		}
		// Exit code 0 is silent, exit code 2 prints a message, and any other code is ignored. In
		// every case the collected lines are returned.
		if (proc.exitValue() == 0) {
		} else {
			if (proc.exitValue() == 2) {
				System.err
						.println("This directory already exists. Rewriting...");
			}
		}
		
		// close the input stream
		stdin.close();
		String[] lines = (String[]) strs.toArray(new String[0]);
		return lines;
	}

	/**
	 * Returns entry names in String natural order, or an empty array when dir is not a listable
	 * directory. parseTop uses positions in this sorted array as file indexes, so the sort order
	 * matters.
	 */
	public static String[] listDirectory(File dir) {
		String[] names = dir.list();
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	/**
	 * Missing, non-regular or unreadable files give an empty array instead of an exception. The
	 * lines are decoded with the platform default charset, and the reader is closed in finally
	 * even when a read fails.
	 */
	public static String[] readFileLines(File file) throws IOException {
		ArrayList strs = new ArrayList();
		if (!file.isFile() || !file.canRead()) {
			return new String[0];
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(file)));
		try {
			String s;
			while ((s = in.readLine()) != null) {
				strs.add(s);
			}
		} finally {
			in.close();
		}
		return (String[]) strs.toArray(new String[0]);
	}

	/**
	 * Succeeds when the directory was just created or already exists. It throws when neither
	 * holds, for example when a plain file already has that name. With parents set, missing parent
	 * directories are created as well.
	 */
	private static void createDirectory(File dir, boolean parents)
			throws IOException {
		boolean created = parents ? dir.mkdirs() : dir.mkdir();
		if (!created && !dir.isDirectory()) {
			throw new IOException("mkdir " + dir.getPath());
		}
	}

	public static boolean processTopDate(Map header, ArrayList row,
			String snapTime, int index, String line, boolean valid) {
		// Closes out the pages held in currentPageMap and previousPageMap. The parsed snapTime
		// ends up in lastDate, and the header, row, index, line and valid arguments do not affect
		// the result.
		Date day = null;
		SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		try {
			day = fmt.parse(snapTime);
		} catch (Exception e) {
			System.out
					.println("An exception occured in processTopData on line "
							+ lineNumber);
		}
		if (day != null) {
			day.equals(lastDate);
			day.equals(lastDate);
		}
		// Computes VSZ (mode 1) and RSS (mode 2) deltas for the pages held, then records this time
		// as the last one, null when it cannot be read; always returns false.
		computeDeltas(currentPageMap, previousPageMap, 1);
		computeDeltas(currentPageMap, previousPageMap, 2);
		row.size();
		lastDate = day;

		return false;
	}

	public static boolean processTopLine(Map header, ArrayList row,
			String snapTime, int index, String line, boolean valid) {
		// Stores one process row of a top-style listing as a DataRow in currentPageMap, keyed by
		// PID, and rolls the page maps over when the snapshot time changes. It returns true only
		// for rows whose state is D, T or W. The index argument drives paging: 1 on a changed date
		// swaps pages, above 1 on a changed date compares pages before swapping, -1 compares
		// without swapping, and only values of 0 or more parse a row.
		String pid = "";
		String command = "";
		boolean flag = false;
		String status = "";
		double rss = 0;
		String user = "";
		double vsz = 0;
		double cpuPercent = 0;
		double memPercent = 0;
		Date day = null;
		String wchan = "";
		SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		try {
			day = fmt.parse(snapTime);
		} catch (ParseException e) {
			System.out
					.println("An exception occured in processTopData on line "
							+ lineNumber);
		}
		// valid seeds lastDate with this row's date, so the first row of a file is not seen as a
		// date change.
		if (valid) {
			lastDate = day; // first line of file
		}
		if (day.equals(lastDate)) {
		} else {
			// With index 1 on a new date, the pages are swapped without computing deltas, and
			// currentTopMap is pointed at the fresh page.
			if (index == 1) {
				previousPageMap = currentPageMap;
				currentPageMap = new LinkedHashMap();
				currentTopMap = currentPageMap;
			}
		}

		// For index above 1 on a changed date, the finished page is compared with the previous one
		// and then swapped. Index 1 was already swapped above, so it is excluded here.
		if (day.equals(lastDate) || (index <= 1)) {
		} else { // process last page
			computeDeltas(currentPageMap, previousPageMap, 1);
			computeDeltas(currentPageMap, previousPageMap, 2);
			previousPageMap = currentPageMap;
			currentPageMap = new LinkedHashMap();
		}
		// Index -1 compares the current page with the previous one again without swapping. This
		// lets the last page of a run produce its deltas.
		if (index == -1) { // calculate for prev date
			computeDeltas(currentPageMap, previousPageMap, 1);
			computeDeltas(currentPageMap, previousPageMap, 2);
		}

		// Only rows of at least 8 tokens with index 0 or more are parsed. Example: a 12-token row
		// at index 3 is parsed, while a 6-token row is passed over and only lastDate is updated.
		if ((row.size() > 7) && (index >= 0)) {
			try {
				// header maps a column name to its token position, so each value is read by
				// position. A missing column keeps its default, such as "" or 0.
				if (header.containsKey("PID")) {

					pid = (String) row.get(((Integer) header.get("PID"))
							.intValue());
				}

				if (header.containsKey("%CPU")) {
					String cpuStr = (String) row.get(((Integer) header
							.get("%CPU")).intValue());
					try {
						cpuPercent = Double.parseDouble(cpuStr);
					} catch (Exception e) {
						cpuPercent = 0;
					}
				}
				if (header.containsKey("%MEM")) {
					String memStr = (String) row.get(((Integer) header
							.get("%MEM")).intValue());
					try {
						memPercent = Double.parseDouble(memStr);
					} catch (Exception e) {
						memPercent = 0;
					}
				}

				if (header.containsKey("WCHAN")) {

					wchan = (String) row.get(((Integer) header.get("WCHAN"))
							.intValue());
				}

				if (header.containsKey("USER")) {

					user = (String) row.get(((Integer) header.get("USER"))
							.intValue());
				}

				// Unlike %CPU and %MEM, an unparsable VSZ, RSS or SZ value goes to the outer
				// catch. That skips the remaining columns of this row, but the row is still stored
				// further down with the values read so far.
				if (header.containsKey("VSZ")) {
					String memStr = (String) row.get(((Integer) header
							.get("VSZ")).intValue());
					vsz = Double.parseDouble(memStr);
				}

				if (header.containsKey("RSS")) {
					String memStr = (String) row.get(((Integer) header
							.get("RSS")).intValue());
					rss = Double.parseDouble(memStr);
				}

				if (header.containsKey("S")) {
					status = (String) row.get(((Integer) header.get("S"))
							.intValue());
				}

				// ST is read after S, so ST wins when a header has both.
				if (header.containsKey("ST")) {
					status = (String) row.get(((Integer) header.get("ST"))
							.intValue());
				}

				// SZ overwrites any RSS value read just above.
				if (header.containsKey("SZ")) {
					String memStr = (String) row.get(((Integer) header
							.get("SZ")).intValue());
					rss = Double.parseDouble(memStr);
				}

				// The command text runs from 4 characters after the last colon of the raw line to
				// its end. A line without a colon starts at index 3, and a line too short for the
				// start index gives "?".
				if (header.containsKey("COMMAND")) {
					int offset2;

					offset2 = line.lastIndexOf(":");
					try {
						command = line.substring(offset2 + 4, line.length());
					} catch (Exception e) {
						command = "?";
					}
				}

			} catch (Exception e) {
				System.out.println("Ignoring this line at time " + snapTime
						+ " with a value of = " + line);
			}
			// Rows in D, T or W state get readable text in place of known WCHAN codes, while
			// unknown codes keep their raw text. Each such row is then recorded in processRows and
			// processFlags.
			if (status.equals("D") || status.equals("T") || status.equals("W")) {
				if (wchan.equals("sync_p")) {
					wchan = "Waiting for a page to be written to disk or waiting on a page lock";
				} else if (wchan.equals("nfs_wait")) {
					wchan = "Waiting on NFS related call";
				} else if (wchan.equals("wait")) {
					wchan = "Wait for child process";
				} else if (wchan.equals("swread")) {
					wchan = "read in from swap";
				} else if (wchan.equals("stopev")) {
					wchan = "process is stopped because of a debugging event";
				} else if (wchan.equals("ucond")) {
					wchan = "process is blocked until a phread mutex is released";
				} else if (wchan.equals("asm_wait")) {
					wchan = "process is waiting on Oracle ASMLIB call";
				} else if (wchan.equals("getblk")) {
					wchan = "get block ( Generated by tar generally)";
				} else if (wchan.equals("biord")) {
					wchan = "block on io read";
				}
				flag = true;
				// The DataRow is added to processRows even when the date parse fails; it then
				// carries only default fields.
				DataRow theStruct = new DataRow();
				try {
					day = fmt.parse(snapTime);
					theStruct.snapTime = day;
					theStruct.cpu = cpuPercent;
					theStruct.pid = pid;
					theStruct.user = user;
					theStruct.status = status;
					theStruct.command = command;
					theStruct.wchan = wchan;
				} catch (ParseException e) {
					System.out
							.println("An exception occured in processTopData on line "
									+ lineNumber);
				}
				processRows.add(theStruct);
				SlowdownRecord prs = new SlowdownRecord();

				// This only ensures that processFlags holds a record at this index. An existing
				// record is put back unchanged.
				if (processFlags.containsKey(new Integer(index))) {
					SlowdownRecord orec = (SlowdownRecord) processFlags
							.get(new Integer(index));
					processFlags.put(
							new Integer(index),
							orec);
				} else {
					processFlags.put(new Integer(index), prs);
				}
				// When detectGaps left a gap record at this index, that record replaces the
				// processFlags entry.
				if (processFlagsExtra.containsKey(new Integer(index))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(index));
					processFlags.put(
							new Integer(index),
							orec);
				}
			}

			// The scan is skipped only when day and lastDate are the same object, as right after
			// the valid branch. gotFlag then keeps the value from an earlier call.
			int topSize = topDates.size();

			if (day == lastDate) {
			} else {
				gotFlag = false;
				for (int i = 0; (i < topSize) && (gotFlag == false); i++) {
					Date tmpDate = (Date) topDates.get(i);
					if ((tmpDate.after(day)) || (tmpDate.equals(day))) {
						gotFlag = true;
						SimpleDateFormat fmt1 = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
						String month = fmt1.format(day);
					}
				}
			}
			// A match on key "index pid" in topEntries creates a DataRow that carries the stored
			// CPU value and is appended to pageRecords. Example: index 3 and PID "1234" look up "3
			// 1234".
			if (gotFlag) {
				String myVal = String.valueOf(index);
				String key1 = new StringBuffer().append(myVal).append(" ")
						.append(pid).toString();
				if (topEntries.containsKey(key1)) {
					new Transaction();
					Transaction orec = (Transaction) topEntries
							.get(key1);
					DataRow recObj = new DataRow();
					try {
						day = fmt.parse(snapTime);
						recObj.snapTime = day;
						recObj.cpu = orec.cpu;
						Double cval = new Double(orec.idleCpu);
						recObj.pid = pid;
						recObj.user = user;
						recObj.status = status;
						recObj.command = command;
						recObj.wchan = wchan;
					} catch (ParseException e) {
						System.out
								.println("An exception occured in processTopData on line "
										+ lineNumber);
					}
					pageRecords.
							add(recObj);
				}
			}
			// Every parsed row is kept on the current page under its PID. A later row with the
			// same PID on that page replaces the earlier one, and a missing PID column stores it
			// under "".
			DataRow theStruct = new DataRow();
			try {
				day = fmt.parse(snapTime);
				theStruct.snapTime = day;
				theStruct.cpu = cpuPercent;
				theStruct.pid = pid;
				theStruct.mem = memPercent;
				theStruct.rss = rss; // in KB
				theStruct.command = command;
				theStruct.vsz = vsz;
				theStruct.user = user;
			} catch (ParseException e) {
				System.out
						.println("An exception occured in processTopData on line "
								+ lineNumber);
			}
			currentPageMap.put(pid,
					theStruct);
		} // end valid header maps for top
		// lastDate becomes this row's date, so the next call detects a date change by comparing
		// against it.
		lastDate = day;
		return flag;
	}

	/**
	 * Appends one vmstat sample: the date goes to vmstatTimes and each non-null column to its own
	 * list as a Double. An unparsable timestamp drops the whole row before any list is touched. An
	 * unparsable number throws NumberFormatException to the caller.
	 */
	private static void insertVmstatRow(String timestamp, String runQueue,
			String blocked, String waiting, String swap, String free,
			String scanRate, String pageIn, String interrupts,
			String contextSwitches, String user, String sys, String idle,
			String ioWait) {
		SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		try {
			Date day = fmt.parse(timestamp);
			// Rows that go back in time are only reported and are still stored, so vmstatTimes
			// follows file order, not time order.
			if (day.before(lastVmstatDate)) {
				System.out.println("Bad date found on " + timestamp);
			}
			vmstatTimes.add(day);
			lastVmstatDate = day;
		} catch (ParseException e) {
			System.out
					.println("An exception occured in insertVmstatLists on line "
							+ lineNumber);
			return;
		}
		if (runQueue != null) {
			vmstatRunQueue.add(Double.valueOf(runQueue));
		}
		if (blocked != null) {
			vmstatBlocked.add(Double.valueOf(blocked));
		}
		if (waiting != null) {
			vmstatWaiting.add(Double.valueOf(waiting));
		}
		if (ioWait != null) {
			vmstatIoWait.add(Double.valueOf(ioWait));
		}
		if (idle != null) {
			vmstatIdleCpu.add(Double.valueOf(idle));
		}
		if (user != null) {
			vmstatUserCpu.add(Double.valueOf(user));
		}
		if (sys != null) {
			vmstatSysCpu.add(Double.valueOf(sys));
		}
		if (swap != null) {
			vmstatSwap.add(Double.valueOf(swap));
		}
		if (free != null) {
			vmstatFreeMem.add(Double.valueOf(free));
		}
		// The scan rate goes to vmstatScanRates and the page-in value to vmstatPageIns;
		// classifyScanRate and classifyPageIn read them from there.
		if (scanRate != null) {
			vmstatScanRates.add(Double.valueOf(scanRate));
		}
		if (pageIn != null) {
			vmstatPageIns.add(Double.valueOf(pageIn));
		}
		if (interrupts != null) {
			vmstatInterrupts.add(Double.valueOf(interrupts));
		}
		if (contextSwitches != null) {
			vmstatContextSwitches.add(Double.valueOf(contextSwitches));
		}
	}

	/**
	 * Method to add to processName
	 *
	 * @param processName -
	 *            String to add
	 */
	public static void addDevice(String processName) {
		// Registers a device with an empty DiskStats and replaces any stats already held under
		// that name. maxNameLength tracks the longest name; for example "hdisk10" makes it at
		// least 7.
		DiskStats d = new DiskStats();
		processData.put(processName, d);
		int val = processName.length();
		if (val > maxNameLength) {
			maxNameLength = val;
		}
	}

	/**
	 * Method to replace any "/" or ":" characters with an "_"
	 *
	 * @param theStr -
	 *            String to replace
	 * @return the cleaned string
	 */
	public static String sanitizePath(String theStr) {
		// The string is rebuilt once for each slash and then once for each colon. Example: "a/b:c"
		// becomes "a_b:c" and then "a_b_c". A null argument throws NullPointerException at the
		// first indexOf.
		String tempStr = null;
		String temp2Str = null;
		int index = theStr.indexOf("/");
		int index2 = 0;
		int val = theStr.length();
		while (index >= 0) {
			tempStr = new StringBuffer().append(theStr.substring(0, index))
					.append("_").toString();
			index2 = index + 1;
			temp2Str = theStr.substring(index2, val);
			theStr = new StringBuffer().append(tempStr).append(temp2Str)
					.toString();
			val = theStr.length();
			index = theStr.indexOf("/");
		}
		index = theStr.indexOf(":");
		val = theStr.length();
		while (index >= 0) {
			tempStr = new StringBuffer().append(theStr.substring(0, index))
					.append("_").toString();
			index2 = index + 1;
			temp2Str = theStr.substring(index2, val);
			theStr = new StringBuffer().append(tempStr).append(temp2Str)
					.toString();
			val = theStr.length();
			index = theStr.indexOf(":");
		}
		return theStr;
	}

	// Resets the last seen vmstat date to Jan 1 2000.
	private static void resetLastVmstatDate() {
		// clear() zeroes every time field, so the floor is midnight in the default time zone. Any
		// real vmstat row after it passes the ordering check in insertVmstatRow.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.YEAR, 2000);
		cal.set(Calendar.MONTH, Calendar.JANUARY);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		lastVmstatDate = cal.getTime();
	}

	/**
	 * Checks a user date in two steps. First the third whitespace token must be exactly 8
	 * characters, then SimpleDateFormat must accept the whole string. Example: a time token of
	 * "9:05:00" has 7 characters and fails before parsing is tried.
	 */
	public static ParsedDate parseDateHeader(String timestamp) {
		ParsedDate result = new ParsedDate();
		result.valid = true;
		try {
			StringTokenizer st = new StringTokenizer(timestamp);
			st.nextToken();
			st.nextToken();
			String tod = st.nextToken();
			// Only the length of the time token is checked here. A string with fewer than three
			// tokens throws NoSuchElementException, which also marks the result invalid.
			if (tod.length() != 8) {
				result.valid = false;
				System.out
						.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
			}
		} catch (NoSuchElementException nse) {
			result.valid = false;
			System.out
					.println("Please enter date in expected format: MMM dd HH:mm:ss yyyy");
		}
		if (result.valid) {
			// MMM expects English month names, as the files hold them; parse reads from the start and
			// may ignore text after the year.
			SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
			try {
				Date day = fmt.parse(timestamp);
				result.valid = true;
				result.date = day;
			} catch (ParseException e) {
				result.valid = false;
				System.out
						.println("Timestamp Error. Expected format: Mon D HH:MM:SS YYYY.");
				System.out.println("Timestamp Error. Found format: "
						+ timestamp);
			}
		}
		return result;
	}

	public static void addTimestamp(String timestamp) {
		// An unparsable timestamp is reported and dropped, so snapshotTimes can hold fewer dates
		// than there were calls.
		SimpleDateFormat fmt = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
		try {
			Date day = fmt.parse(timestamp);
			snapshotTimes.add(day);
		} catch (ParseException e) {
			System.out
					.println("Timestamp Error. Expected format: May 3 16:11:12 2006.");
			System.out.println("Timestamp Error. Found format: " + timestamp);
		}
	}

	public static ParsedData fillRangeIndexes(Date oswStartDate, Date oswStopDate, ParsedData fileData) {
		// Finds in vmstatTimes the first index at or after oswStartDate and the first index at or
		// after oswStopDate, and writes them into fileData. Either stays 0 when no time qualifies.
		// Example: times 10:00, 10:01 and 10:02 with start 10:00:30 and stop 10:01 give startIndex
		// 1 and endIndex 1. It must run after the vmstat rows are stored.
		boolean firstIndexFound = false;
		boolean secondIndexFound = false;
		int firstIndex = 0;
		int lastIndex = 0;

		Date time = null;

		for (int l = 0; l < vmstatTimes.size(); l++) {
			time = (Date) vmstatTimes.get(l);
			if ((time.after(oswStartDate)) || (time.equals(oswStartDate))) {
				if (firstIndexFound == false) {
					firstIndex = l;
					firstIndexFound = true;
				}
			}
			if ((time.after(oswStopDate)) || (time.equals(oswStopDate))) {
				if (secondIndexFound == false) {
					lastIndex = l;
					secondIndexFound = true;
				}
			}
		}

		fileData.startIndex = firstIndex;
		fileData.endIndex = lastIndex;
		return fileData;
	}	

	/**
	 * Adds one row of iostat output to the stats of its device, unless the
	 * device already holds totalLines samples.
	 *
	 * @param totalLines
	 *            - the maximum number of samples kept per device
	 * @param waitTime
	 *            - the device name used as key
	 */
	public static void addDeviceSample(int totalLines, String readPerSec,
			String writePerSec, String srvTime, String eletime, String waitTime,
			String opReadPerSec, String opWritePerSec, String serTime) {
		// Samples for devices not registered through addDevice are dropped, and a device
		// stops taking samples once it holds totalLines of them.
		boolean skipIt = false;
		// The device name arrives in the waitTime parameter, and totalLines caps the number of
		// samples kept for each device.
		Double dblValue = new Double(0);
		DiskStats orow = null;
		int csize = 0;
		new Double(0);
		// The cap is checked on readRates, which grows in step with the other lists because each
		// accepted sample appends once to every list.
		if (processData.containsKey(waitTime)) {
			orow = new DiskStats();
			orow = (DiskStats) processData.get(waitTime);
			csize = orow.readRates.size();
			// Example: with totalLines 3, a device that already has 3 read rates skips the row,
			// while one with 2 rates takes it.
			if (csize < totalLines) {
				skipIt = false;
			} else {
				skipIt = true;
			}
		}

		if (processData.containsKey(waitTime) && (skipIt == false)) {
			orow = new DiskStats();
			orow = (DiskStats) processData.get(waitTime);
			// An unparsable rate is stored as 0 instead of being skipped. This keeps the lists of
			// one device the same length, which computeRangeStats and the computeAvg methods rely
			// on when they index and divide by serviceTimes.size().
			try {
				orow.readRates.add(Double.valueOf(readPerSec));
			} catch (Exception error) {
				Double myVal = new Double(0);
				orow.readRates.add(myVal);
			}
			try {
				orow.writeRates.add(Double.valueOf(writePerSec));
			} catch (Exception error) {
				Double myVal = new Double(0);
				orow.writeRates.add(myVal);
			}
			try {
				orow.serviceTimes.add(Double.valueOf(srvTime));
			} catch (Exception error) {
				Double myVal = new Double(0);
				orow.serviceTimes.add(myVal);
			}
			try {
				orow.utilization.add(Double.valueOf(eletime));
			} catch (Exception error) {
				Double myVal = new Double(0);
				orow.utilization.add(myVal);
			}
			try {
				orow.awaitTimes.add(Double.valueOf(serTime));
			} catch (Exception error) {
				Double myVal = new Double(0);
				orow.awaitTimes.add(myVal);
			}
			// Throughput accepts a plain number or a K or M suffix scaled by 1000 or 1000000.
			// Example: "1.5K" becomes 1500.0 and "2M" becomes 2000000.0, and text with neither
			// letter becomes 0.
			try {
				dblValue = Double.valueOf(opReadPerSec);
			} catch (Exception error1) { // may be linux k or M values
				int readKb = 0;
				int readMb = 0;
				int offset = 0;
				String readVal = null;
				dblValue = new Double(0);
				offset = opReadPerSec.indexOf("K");
				if (offset >= 0) {
					readKb = 1;
					readVal = opReadPerSec.substring(0, offset);
					double myDouble = Double.valueOf(readVal).doubleValue();
					myDouble = myDouble * 1000;
					dblValue = new Double(myDouble);
				}
				offset = opReadPerSec.indexOf("M");
				if (offset >= 0) {
					readMb = 1;
					readVal = opReadPerSec.substring(0, offset);
					double myDouble = Double.valueOf(readVal).doubleValue();
					myDouble = myDouble * 1000000;
					dblValue = new Double(myDouble);
				}
				if ((readKb == 0) && (readMb == 0)) {
					dblValue = new Double(0);
				}
			}
			orow.readKb.add(dblValue);
			Double readValue = dblValue;
			try {
				dblValue = Double.valueOf(opWritePerSec);
			} catch (Exception error1) {// may be linux k or M values

				int readKb = 0;
				int readMb = 0;
				int offset = 0;
				String readVal = null;
				dblValue = new Double(0);
				offset = opWritePerSec.indexOf("K");
				if (offset >= 0) {
					readKb = 1;
					readVal = opWritePerSec.substring(0, offset);
					double myDouble = Double.valueOf(readVal).doubleValue();
					myDouble = myDouble * 1000;
					dblValue = new Double(myDouble);
				}
				offset = opWritePerSec.indexOf("M");
				if (offset >= 0) {
					readMb = 1;
					readVal = opWritePerSec.substring(0, offset);
					double myDouble = Double.valueOf(readVal).doubleValue();
					myDouble = myDouble * 1000000;
					dblValue = new Double(myDouble);
				}
				if ((readKb == 0) && (readMb == 0)) {
					dblValue = new Double(0);
				}
			}
			orow.writeKb.add(dblValue);
			// totalKb holds write plus read for the same sample. Example: 1500 read and 2000000
			// written give 2001500.
			double totalVal = dblValue.doubleValue()
					+ readValue.doubleValue();
			orow.totalKb.add(new Double(totalVal));

			processData.put(waitTime, orow);
		}
	}

	public static boolean isLinux() {
		// The answer depends only on whether /bin/uname can be started. An IOException from exec,
		// such as a missing file, means false. The command's exit status and output are ignored.
		boolean isLinux = true;
		String cmd = "/bin/uname";
		try {
			runCommand(cmd, 0);
		} catch (IOException e) {
			isLinux = false;
		}
		return isLinux;
	}

	public static String buildFileStamp(boolean isLinux, ArrayList data,
			int index, Date day, boolean validOp) {
		// Buildsa stamp from the tokens of Date.toString() (EEE MMM dd HH:mm:ss zzz yyyy): the
		// month, the day and the time without colons, then "_" and the epoch seconds at call time.
		// For example, a time token of 09:05:03 adds "090503". When day is null the date comes
		// from data.get(index), and if tokenizing runs short the stamp is the seconds alone.
		long utcVal = System.currentTimeMillis() / 1000;
		String gmtVal = "";
		String utc = Long.toString(utcVal);
		String mon = "";
		Date now = null;

		if (day == null) {
			now = (Date) data.get(index);
		} else {
			now = day;
		}

		String dateStr = now.toString();
		try {
			StringTokenizer st = new StringTokenizer(dateStr);
			String temp = st.nextToken();
			mon = st.nextToken();
			String day1 = st.nextToken();
			temp = st.nextToken();
			String hourly = temp.substring(0, 2);
			String min = temp.substring(3, 5);
			String sec1 = temp.substring(6, 8);
			gmtVal = mon + day1 + hourly + min + sec1 + "_" + utc;
		} catch (NoSuchElementException nse) {
			gmtVal = utc;
		}

		return gmtVal;
	}

	public static String formatDateShort(Date date) {
		String mon = null;
		// Rearranges Date.toString() into "MMM dd HH:mm:ss yyyy" and drops the weekday and zone
		// tokens, so the result parses again with the English pattern used throughout this class.
		// It returns null if the tokens run short.
		String dateStr = date.toString();
		try {
			StringTokenizer st = new StringTokenizer(dateStr);
			String temp = st.nextToken();
			mon = st.nextToken();
			String day1 = st.nextToken();
			String tod = st.nextToken();
			temp = st.nextToken();
			String year = st.nextToken();

			mon = mon + " " + day1 + " " + tod + " " + year;
		} catch (NoSuchElementException nse) {
			mon = null;
		}
		return mon;
	}

	/**
	 * Creates the gif output directory.
	 * @param isLinux true if we are on Linux; false otherwise.
	 * @param gifDir the sub directory below gif to create.
	 */
	public static void findVmstatFiles(boolean isLinux, String gifDir) {
		// The path is relative to the working directory, and the separator follows isLinux.
		// Parents are created, an existing directory counts as success, and a failure is only
		// printed.
		String cmd = null;
		String gifFileName = null;
		try {
			if (isLinux) {
				gifFileName = new StringBuffer().append("gif/").append(gifDir)
						.toString();
			} else {
				gifFileName = new StringBuffer().append("gif\\").append(gifDir)
						.toString();
			}
			createDirectory(new File(gifFileName), true);
		} catch (IOException e1) {
			System.out.println(new StringBuffer().append("Create directory ")
					.append(gifFileName).append(" failed.").toString());
		}
	}

	/** 
	 * Creates the data directory and its cpu, memory and disk sub directories.
	 * @param isLinux true if we are on Linux; false otherwise.
	 * @param dataDir the sub directory below data to create.
	 */
	public static void makeDataDirs(boolean isLinux, String dataDir) {
		// Creates data/<dataDir> and then its cpu, memory and disk children, in that order. The
		// first failure skips the rest and prints the path that failed.
		String cmd = null;
		String dataFileName = null;
		try {
			if (isLinux) {
				dataFileName = new StringBuffer().append("data/")
						.append(dataDir).toString();
			} else {
				dataFileName = new StringBuffer().append("data\\")
						.append(dataDir).toString();
			}
			createDirectory(new File(dataFileName), true);

			if (isLinux) {
				dataFileName = new StringBuffer().append("data/")
						.append(dataDir).append("/cpu").toString();
			} else {
				dataFileName = new StringBuffer().append("data\\")
						.append(dataDir).append("\\cpu").toString();
			}
			createDirectory(new File(dataFileName), true);

			if (isLinux) {
				dataFileName = new StringBuffer().append("data/")
						.append(dataDir).append("/memory").toString();
			} else {
				dataFileName = new StringBuffer().append("data\\")
						.append(dataDir).append("\\memory").toString();
			}
			createDirectory(new File(dataFileName), true);

			if (isLinux) {
				dataFileName = new StringBuffer().append("data/")
						.append(dataDir).append("/disk").toString();
			} else {
				dataFileName = new StringBuffer().append("data\\")
						.append(dataDir).append("\\disk").toString();
			}
			createDirectory(new File(dataFileName), true);
		}
		catch (IOException e1) {
			System.out.println(new StringBuffer().append("Create directory ")
					.append(dataFileName).append(" failed.").toString());
		}
	}

	/** 
	 * Creates a single directory.
	 * @param isLinux true if we are on Linux; false otherwise.
	 * @param dataDir full path of the directory to create.
	 */
	public static void makeDir(boolean isLinux, String dataDir) {
		// Parents are created only when isLinux is false. On Linux the parent must already exist,
		// or the failure is printed.
		String cmd = null;
		try {
			createDirectory(new File(dataDir), !isLinux);
		}
		catch (IOException e1) {
			System.out.println(new StringBuffer().append("Create directory ")
					.append(dataDir).append(" failed.").toString());
		}
	}

	/**
	 * Lists the vmstat files of an archive and reads the header line of each
	 * uncompressed one.
	 *
	 * @param dirVal
	 *            directory path for get the vmstats files
	 */
	public static ArchiveInfo scanArchive(String dirVal, boolean isLinux) {
		// Walks the sorted oswvmstat listing twice. The first pass finds names ending in ".dat"
		// that contain "_vmstat" and reads the first line of each for osType and host. The second
		// pass compares every "_vmstat" prefix with the stamp kept from the first pass. Example:
		// "a_vmstat_1.dat" and "b_vmstat_1.dat" leave stamp "b", and prefix "a" differing from it
		// sets multipleNodes.
		String myBuf = "Unknown";
		String cmd = null;
		String host = null;
		String[] lines = null;
		boolean flag = true;
		boolean check = false;
		boolean valid = false;
		String stamp = null;
		String filename = null;
		boolean wrong = false;
		ArchiveInfo ref = new ArchiveInfo();
		try {
			if (isLinux) {
				cmd = new StringBuffer().append(dirVal).append(
						"/oswvmstat").toString();
			} else {
				cmd = new StringBuffer().append(dirVal)
						.append("\\oswvmstat").toString();
			}
			lines = listDirectory(new File(cmd));
			for (int i = 0; i < lines.length; i++) {
				filename = lines[i];
				check = true;
				int fileLength = filename.length();
				int index = 0;
				// Example: "n_vmstat.dat" has length 12 and ".dat" at index 8, so 8 + 4 equals the
				// length and the name counts as uncompressed. "n_vmstat.dat.gz" does not match.
				index = filename.lastIndexOf(".dat") + 4;
				if (index == fileLength) {
					flag = false;
				} else {
					flag = true;
				}
				if (flag == true) {
					wrong = true;
				}
				if ((filename != null) && (flag == false)
						&& (filename.indexOf("_vmstat") >= 0)) {
					// The stamp is the name before "_vmstat"; the last ".dat" file in sorted order
					// that has it sets stamp, osType and host.
					stamp = filename.substring(0, filename
							.indexOf("_vmstat"));
					if (isLinux) {
						cmd = new StringBuffer().append(dirVal)
								.append("/oswvmstat/").append(filename)
								.toString();
					} else {
						cmd = new StringBuffer().append(
								dirVal).append("\\oswvmstat\\")
								.append(filename).toString();
					}
					// readFileLines returns nothing for an unreadable file. osType and host then
					// keep the values from an earlier file.
					String[] fileLines = readFileLines(new File(cmd));

					if (fileLines.length > 0) {
						try {
							StringTokenizer st = new StringTokenizer(fileLines[0]);
							// The header line gives the OS type as first token and the version as
							// third; a shorter line keeps earlier values.
							osType = st.nextToken();
							st.nextToken();
							host = st
									.nextToken();
							myBuf = host;
						} catch (NoSuchElementException nse) {
						}
					}
				}
			}
			// valid is set when a file name prefix differs from the last stamp read
			if (isLinux) {
				cmd = new StringBuffer().append(dirVal).append(
						"/oswvmstat").toString();
			} else {
				cmd = new StringBuffer().append(dirVal)
						.append("\\oswvmstat").toString();
			}
			String[] names = listDirectory(new File(cmd));
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				// Names without "_vmstat" carry no prefix and are passed over.
				if (name.indexOf("_vmstat") >= 0) {
					String prefix = name.substring(0, name.indexOf("_vmstat"));
					if (!prefix.equals(stamp)) {
						valid = true;
					}
				}
			}
		} catch (IOException e) {
			// Only readFileLines can throw IOException here. The fields set in this catch are
			// overwritten by the assignments after it, so a failure returns whatever the loops had
			// reached.
			System.out
					.println(new StringBuffer()
							.append("An IOexception occured in xparseVmstat on line ")
							.append(lineNumber).toString());
			ref.version = myBuf;
			ref.compressed = flag;
			ref.hasFiles = check;
			ref.fileFormat = osType;
		}
		ref.version = myBuf;
		// compressed tells whether any name did not end in ".dat", hasFiles whether the directory
		// listed anything, multipleNodes whether names carry more than one prefix.
		ref.compressed = wrong;
		ref.hasFiles = check;
		ref.fileFormat = osType;
		ref.multipleNodes = valid;
		ref.archiveName = stamp;
		return ref;
	}

	public static ConnectionState defaultOptions(boolean isLinux) {
		// Learns the start and stop file names from start.log and stop.log in the working
		// directory. It runs cat, or cmd /c type when isLinux is false, through runCommand. A
		// missing file produces no output lines, so startFileFound stays false.
		ConnectionState info = new ConnectionState();
		try {
			info.startFileFound = false;
			String cmd = null;
			if (isLinux) {
				cmd = "cat start.log";
			} else {
				cmd = "cmd /c type start.log";
			}
			String[] lines = runCommand(cmd, 0);
			// Only the last line of start.log counts; active needs at least one line.
			for (int i = 0; i < lines.length; i++) {
				info.startFile = lines[i];
				info.startFileFound = true;
			}
			// stop.log is read only when start.log produced a line. Its last line, if any, becomes
			// stopFile.
			if (info.startFileFound) {
				if (isLinux) {
					cmd = "cat stop.log";
				} else {
					cmd = "cmd /c type stop.log";
				}
				String[] stopLines = runCommand(cmd, 0);
				for (int i = 0; i < stopLines.length; i++) {
					info.stopFile = stopLines[i];
				}
				return info;
			}
			return info;
		} catch (IOException e) {
			System.out
					.println(new StringBuffer()
							.append("An IOexception occured in checkFileSubset on line ")
							.append(lineNumber).toString());
			info.startFileFound = false;
		}
		return info;
	}

	private static TextFields parseMemInfo(String dirVal, boolean isLinux) {
		// Scans oswmeminfo files in sorted order and picks up values from lines holding a
		// PageTables:, HugePages_Total:, HugePages_Free: or HugePages_Rsvd: token. Example:
		// "PageTables:  1234 kB" stores "1234 kB", and "HugePages_Free:  12" stores "12".
		String currLine = null;
		String[] lines = null;
		String token = null;
		int token1 = 0;
		boolean validOp = false;
		Map header = new HashMap();
		TextFields memInfo = new TextFields();
		try {
			System.out.println();
			String file = null;
			if (isLinux) {
				file = new StringBuffer().append(dirVal).append(
						"/oswmeminfo").toString();
			} else {
				file = new StringBuffer().append(
						dirVal).append("\\oswmeminfo").toString();
			}
			String[] lines2 = listDirectory(new File(file));
			for (int i = 0; i < lines2.length; i++) {
				String filename = lines2[i];
				if (filename != null) {
					if (isLinux) {
						file = new StringBuffer()
								.append(dirVal).append("/oswmeminfo/").append(
										filename).toString();
					} else {
						file = new StringBuffer()
								.append(dirVal)
								.append("\\oswmeminfo\\")
								.append(filename)
								.toString();
					}
					lines = readFileLines(new File(file));
					for (int l = 0; l < lines.length; l++) {
						if (validOp == false) {
							lineNumber = l;
							try {
								currLine = lines[l];
								StringTokenizer st = new StringTokenizer(
										currLine);
								// header is rebuilt for every line as a map from token to
								// position. containsKey therefore finds a label anywhere on the
								// line, and the value is always read from the tokens after the
								// first one.
								header.clear();
								token1 = 0;
								while (st.hasMoreTokens()) {
									token = st.nextToken();
									header.put(token, new Integer(token1++));
								}
							} catch (NoSuchElementException nse) {
								System.out.println(new StringBuffer()
										.append(
												"An exception occured in parseVmstat on line ")
										.append(lineNumber).toString());
							}

							if (header.containsKey("PageTables:")) {
								currLine = lines[l];
								StringTokenizer st = new StringTokenizer(
										currLine);
								st.nextToken();
								String word1 = st.nextToken();
								String word2 = st.nextToken();
								memInfo.pageTables = new StringBuffer().append(word1)
										.append(" ").append(word2).toString();
							}

							if (header.containsKey("HugePages_Total:")) {

								currLine = lines[l];
								StringTokenizer st = new StringTokenizer(
										currLine);
								st.nextToken();
								memInfo.total = st.nextToken();
							}

							if (header.containsKey("HugePages_Free:")) {

								currLine = lines[l];
								StringTokenizer st = new StringTokenizer(
										currLine);
								st.nextToken();
								memInfo.free = st.nextToken();
							}

							if (header.containsKey("HugePages_Rsvd:")) {

								currLine = lines[l];
								StringTokenizer st = new StringTokenizer(
										currLine);
								st.nextToken();
								memInfo.reserved = st.nextToken();
								// Once validOp is set, every remaining line and file is passed
								// over. The values therefore come from the first HugePages_Rsvd
								// line and the lines before it.
								validOp = true;
							}
						}
					}
				}
			}
			return memInfo;
		} catch (IOException e) {
			System.out
					.println(new StringBuffer()
							.append("An IOexception occured in parseMemInfo on line ")
							.append(lineNumber).toString());
		}

		return memInfo;
	}

	public static boolean checkFileExists(String gifFileName, String dirVal,
			boolean isLinux) {
		// Tests for the named file inside the archive's oswvmstat directory. When it is absent, it
		// prints that the start/stop parameter will be ignored and returns false.
		boolean check = false;
		String cmd = null;
		if (isLinux) {
			cmd = new StringBuffer().append(dirVal).append(
					"/oswvmstat/").append(gifFileName).toString();
		} else {
			cmd = new StringBuffer().append(dirVal)
					.append("\\oswvmstat\\").append(gifFileName).toString();
		}
		if (new File(cmd).exists()) {
			check = true;
		}
		if (check == false) {
			System.out.println(new StringBuffer().append(
					"Warning filename ").append(gifFileName).append(
					" not found. Ignoring your start/stop parameter...")
					.toString());
		}
		return (check);
	}

	public static String extractTimestamp(String currLine) {
		// Builds "MMM dd HH:mm:ss yyyy" from a seven-token marker line by dropping the first,
		// second and sixth tokens. Example: tokens A B Mon 7 09:05:03 TZ Y give "Mon 7 09:05:03
		// Y". It returns null when fewer than seven tokens exist.
		String vmstatTime = null;
		try {
			StringTokenizer st = new StringTokenizer(currLine);
			st.nextToken(); // token is usually zzz
			st.nextToken(); // day of week token
			String monToken = st.nextToken(); // month token
			String dayToken = st.nextToken(); // day token
			String todToken = st.nextToken(); // time of day token
			st.nextToken(); // time zone token
			String yearToken = st.nextToken();
			vmstatTime = new StringBuffer().append(monToken).append(" ").append(
					dayToken).append(" ").append(todToken).append(" ").append(
					yearToken).toString();
			return vmstatTime;
		} catch (NoSuchElementException nse) {
			System.out
					.println(new StringBuffer()
							.append("An invalid timeStamp was found on line ")
							.append(lineNumber).toString());
		}
		return vmstatTime;
	}

	public static Map copyMap(Map map) {
		// Makes a shallow copy, so keys and values are shared. parseTop needs it because its
		// header map is cleared and refilled for every line.
		Map copy = new HashMap();

		Set entries = map.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			copy.put(entry.getKey(), entry.getValue());
		}
		return copy;
	}

	// Returns false when the file name ends with ".dat".
	public static boolean isNotCompressed(String theFile) {
		boolean notCompressed = true;

		int fileLength = theFile.length();
		int index = 0;
		// Example: in "top_1.dat", ".dat" sits at index 5, and 5 + 4 equals the length 9, so the
		// method returns false. "top_1.dat.gz" gives 9 against a length of 12 and returns true.
		index = theFile.lastIndexOf(".dat") + 4;
		if (index == fileLength) {
			notCompressed = false;
		}
		return (notCompressed);
	}

	private static void parseTop(String dirVal, boolean isLinux,
			ConnectionState startStop, Date startDate, Date stopDate,
			ScheduleWindow range) {
		// Reads oswtop files in sorted order, optionally limited to an index range and to the
		// start/stop files, and passes each process row of each snapshot to processTopRow. Along
		// with the row it passes the snapshot counter and the snapshot's total CPU figure. A "zzz"
		// line starts a snapshot, a "PID" line starts its process list, and cpuTotal carries over
		// until the next summary line sets it.
		String snapTime = null;
		Map header = new HashMap();
		Map topHeader = new HashMap();
		ArrayList row = new ArrayList();
		boolean firstHeader = true;
		boolean needOsType = true;
		boolean rowAccepted = false;
		int snapCount = 0;
		boolean skipFile = false;
		String startFile = null;
		String stopFile = null;
		Date snapDate = null;
		double cpuTotal = 0;
		boolean solarisThreads = false;
		try {
			System.out.println();
			String cmd = null;
			if (isLinux) {
				cmd = new StringBuffer().append(dirVal).append(
						"/oswtop").toString();
			} else {
				cmd = new StringBuffer().append(dirVal)
						.append("\\oswtop").toString();
			}
			String[] files = listDirectory(new File(cmd));
			boolean inRange;
			// With start and stop files known, their names are mapped from vmstat to top names.
			// Files are passed over until the start file is reached, and the stop file itself is
			// still read.
			if (startStop.startFileFound) {
				startFile = startStop.startFile.replaceFirst("vmstat", "top");
				stopFile = startStop.stopFile.replaceFirst("vmstat", "top");
				inRange = false;
			} else {
				inRange = true;
			}
			int firstFile;
			int lastFile;
			// Without a start date every file is read. With one, range.startIndex and
			// range.endIndex bound positions in the sorted listing, with the end excluded, so
			// endIndex must not exceed the number of files.
			if (startDate == null) {
				firstFile = 0;
				lastFile = files.length;
			} else {
				firstFile = range.startIndex;
				lastFile = range.endIndex;
			}
			// An empty directory gives an empty loop even when range bounds were passed.
			if (files.length == 0) {
				lastFile = 0;
			}
			for (int f = firstFile; f < lastFile; f++) {
				String fileName = files[f];
				if (fileName.equals(startFile)) {
					inRange = true;
				}
				if (inRange) {
					// skipFile changes only while in range. The read below also requires inRange,
					// so an out-of-range file is never opened.
					skipFile = isNotCompressed(fileName);
					if (skipFile) {
						System.out.println(new StringBuffer()
								.append("Compressed file found. Ignoring  ")
								.append(fileName).append(" ...").toString());
					} else {
						System.out.println(new StringBuffer()
								.append("Parsing file ").append(fileName)
								.append(" ...").toString());
					}
				}
				if ((fileName != null) && (skipFile == false) && inRange) {
					if (isLinux) {
						cmd = new StringBuffer().append(dirVal)
								.append("/oswtop/").append(fileName).toString();
					} else {
						cmd = new StringBuffer()
								.append(dirVal).append("\\oswtop\\")
								.append(fileName).toString();
					}
					String[] lines = readFileLines(new File(cmd));
					int rowIndex = -1;
					// osType comes from the first line of the first file read. If that line has
					// fewer than three tokens, osType may still change, and the next file is asked
					// again.
					if (needOsType && (lines.length > 0)) {
						try {
							StringTokenizer st = new StringTokenizer(lines[0]);
							osType = st.nextToken();
							st.nextToken();
							st.nextToken();
							needOsType = false;
						} catch (NoSuchElementException nse) {
						}
					}
					boolean inProcessList = false;
					for (int l = 0; l < lines.length; l++) {
						// rowIndex counts lines since the last PID header, which resets it to 0.
						// The header is therefore row 0 and process rows start at 1.
						rowIndex++;
						lineNumber = l;
						try {
							StringTokenizer st = new StringTokenizer(lines[l]);
							header.clear();
							int token = 0;
							while (st.hasMoreTokens()) {
								header.put(st.nextToken(), new Integer(token));
								token++;
							}
						} catch (NoSuchElementException nse) {
							System.out.println(new StringBuffer()
									.append("An exception occured in parseVmstat on line ")
									.append(lineNumber).toString());
						}
						// Each "zzz" line starts a snapshot. snapCount goes up by one and is
						// passed to processTopRow as the snapshot number that keys topEntries and
						// processFlags. An unreadable timestamp leaves snapDate null.
						if (header.containsKey("zzz")) {
							snapTime = extractTimestamp(lines[l]);
							snapCount++;
							inProcessList = false;
							SimpleDateFormat fmt = new SimpleDateFormat(
									"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
							try {
								snapDate = fmt.parse(snapTime);
							} catch (Exception e) {
								System.out.println(new StringBuffer()
										.append("An exception occured in insertVmstatLists on line ")
										.append(lineNumber).toString());
								snapDate = null;
							}
						}
						// The figure read is the text between "ni," and the character before
						// "id,". Example: "1.0%sy,  0.0%ni, 95.2%id," gives 95.2. A line without
						// both markers keeps the previous total.
						if (osType.equals("Linux")) {
							int idOffset = lines[l].indexOf("id,");
							int niOffset = lines[l].indexOf("ni,");
							try {
								if ((idOffset >= 0) && (niOffset > 0)
										&& (idOffset > niOffset)) {
									cpuTotal = Double.parseDouble(lines[l]
											.substring(niOffset + 3, idOffset - 1));
								}
							} catch (Exception e) {
								cpuTotal = 0;
							}
						}
						// When the first PID header had PROCESS/NLWP, the total is the vmstat idle
						// value at position snapCount - 1, which pairs top and vmstat snapshots by
						// position. Otherwise it is the text after the first colon up to two
						// characters before the first percent sign.
						if (osType.equals("SunOS")) {
							try {
								if (solarisThreads) {
									cpuTotal = ((Double) vmstatIdleCpu
											.get(snapCount - 1)).doubleValue();
								} else {
									int pctOffset = lines[l].indexOf("%");
									int colonOffset = lines[l].indexOf(":");
									if ((pctOffset >= 0) && (colonOffset > 0)
											&& (pctOffset > colonOffset)) {
										cpuTotal = Double.parseDouble(lines[l]
												.substring(colonOffset + 1, pctOffset - 1));
									}
								}
							} catch (Exception e) {
								cpuTotal = 0;
							}
						}
						// The total is the text between the first colon and the first percent
						// sign. Example: "x: 95.2%" gives 95.2.
						if (osType.equals("AIX")) {
							try {
								int pctOffset = lines[l].indexOf("%");
								int colonOffset = lines[l].indexOf(":");
								if ((pctOffset >= 0) && (colonOffset > 0)
										&& (pctOffset > colonOffset)) {
									cpuTotal = Double.parseDouble(lines[l]
											.substring(colonOffset + 1, pctOffset));
								}
							} catch (Exception e) {
								cpuTotal = 0;
							}
						}
						// On a line with an "avg" token, the sixth token minus its last character
						// is the total. Example: a sixth token of "95.2%" gives 95.2.
						if (osType.equals("HP-UX") && header.containsKey("avg")) {
							try {
								String cpuField = null;
								try {
									StringTokenizer st = new StringTokenizer(lines[l]);
									header.clear();
									int token = 0;
									while (st.hasMoreTokens()) {
										String word = st.nextToken();
										header.put(word, new Integer(token));
										if (++token == 6) {
											cpuField = word;
										}
									}
								} catch (NoSuchElementException nse) {
									System.out.println(new StringBuffer()
											.append("An exception occured in parseVmstat on line ")
											.append(lineNumber).toString());
								}
								cpuTotal = Double.parseDouble(cpuField
										.substring(0, cpuField.length() - 1));
							} catch (Exception e) {
								cpuTotal = 0;
							}
						}
						// The first PID header seen in the run is copied to topHeader and used to
						// read rows of every later file, even if a later header differs.
						if (header.containsKey("PID")) {
							inProcessList = true;
							rowIndex = 0;
							if (firstHeader) {
								topHeader = copyMap(header);
								firstHeader = false;
								if (header.containsKey("PROCESS/NLWP")) {
									solarisThreads = true;
								}
							}
						}
						// Process rows are split into row, which is cleared and reused for each
						// line. processTopRow reads its columns by the positions stored in
						// topHeader.
						if (inProcessList && (rowIndex > 0)) {
							try {
								row.clear();
								StringTokenizer st = new StringTokenizer(lines[l]);
								while (st.hasMoreTokens()) {
									row.add(st.nextToken());
								}
								// With a start date the stop date must be given too; both bounds
								// are inclusive, and snapDate comes from the latest "zzz" line.
								// Rows of a snapshot whose time could not be read are left out.
								if ((snapDate != null) && ((startDate == null)
										|| ((snapDate.after(startDate) || snapDate.equals(startDate))
										&& (snapDate.before(stopDate) || snapDate.equals(stopDate))))) {
									rowAccepted = processTopRow(topHeader, row,
											snapTime, snapCount, cpuTotal);
								}
								// A false result ends the process list of this snapshot. Later
								// rows are passed over until the next PID header appears.
								if (!rowAccepted) {
									inProcessList = false;
								}
							} catch (NoSuchElementException nse) {
								System.out.println(new StringBuffer()
										.append("An exception occured in parseVmstat on line ")
										.append(lineNumber).toString());
							}
						}
					}
				}
				// The stop file is read, and only the files after it are left out.
				if (fileName.equals(stopFile)) {
					inRange = false;
				}
			}
			System.out.println();
		} catch (IOException e) {
			System.out.println(new StringBuffer()
					.append("An IOexception occured in parseVmstat on line ")
					.append(lineNumber).toString());
		}
	}

	public static boolean determineIoStatConfig(String dirVal, boolean isLinux) {
		// Reads the first file of oswiostat in sorted order. When its first token is "AIX", it
		// registers through addDevice the first token of each line that holds a "bread" token, and
		// stops at the second line containing the first such line's first token. It returns false
		// only on an IOException; other OS names read the whole file and register nothing.
		String line = null;
		String osName = "UNKNOWN";
		Map header = new HashMap();
		boolean validOp = false;
		int lineCount = 0;
		int lcount = 0;
		boolean pass1 = false;
		String nextToken = null;
		boolean status = true;
		try {
			String cmd = null;
			if (isLinux) {
				cmd = new StringBuffer().append("cat ").append(dirVal).append(
						"/oswiostat/").append(line).toString();
			} else {
				cmd = new StringBuffer().append("cmd /c type ").append(dirVal)
						.append("\\oswiostat\\").append(line).toString();
			}
			String file2 = null;
			if (isLinux) {
				file2 = new StringBuffer().append(dirVal).append(
						"/oswiostat").toString();
			} else {
				file2 = new StringBuffer().append(
						dirVal).append("\\oswiostat").toString();
			}
			String lines2[] = listDirectory(new File(file2));
			if (lines2.length > 0) {// check to see if any files exist before going for first file
				String filename2 = null;
				if (isLinux) {
					filename2 = new StringBuffer().append(dirVal).append(
							"/oswiostat/").append(lines2[0]).toString();
				} else {
					filename2 = new StringBuffer().append(dirVal).append(
							"\\oswiostat\\").append(lines2[0]).toString();
				}
				if (filename2 != null) {
					File fYear = null;
					if (isLinux) {
						fYear = new File(filename2);
					} else {
						fYear = new File(filename2);
					}
					FileInputStream fstreamYear = new FileInputStream(fYear);
					// Get the object of DataInputStream
					BufferedInputStream bisYear = new BufferedInputStream(
							fstreamYear);
					DataInputStream disYear = new DataInputStream(bisYear);
					// available() on this file-backed stream reports the bytes left, so the loop
					// reads to the end of the file unless pass1 stops it.
					while ((disYear.available() != 0) && (pass1 == false)) {
						// read all lines in the file.
						line = disYear.readLine();
						lineCount++;

						// osName comes from the first line only. A blank first line gives
						// "UNKNOWN", and then no later line is examined.
						if (lineCount == 1) {
							try {
								StringTokenizer st = new StringTokenizer(line);
								osName = st.nextToken();
							} catch (NoSuchElementException nse) {
								osName = "UNKNOWN";
							}
						}

						if (osName.equals("AIX")) {
							status = true;
							try {
								StringTokenizer st = new StringTokenizer(line);
								header.clear();
								int token = 0;
								while (st.hasMoreTokens()) {
									header.put(st.nextToken(), new Integer(token));
									token++;
								}
							} catch (NoSuchElementException nse) {
								System.out
										.println(new StringBuffer()
												.append(
														"An exception occured in determineIOStatConfig on line ")
												.append(lineNumber).toString());
							}
							// the first device of the first "bread" header marks where the next section starts
							if (header.containsKey("bread")) {
								if (validOp == false) {
									validOp = true;
									try {
										StringTokenizer st = new StringTokenizer(line);
										nextToken = st.nextToken();
									} catch (NoSuchElementException nse) {
										System.out.println(new StringBuffer().append(
														"An exception occured in parseIOstat on line ").append(lineNumber).toString());
									}
								}
							}
							// The first "bread" line itself contains nextToken, so it sets lcount.
							// The next line containing that token sets pass1, and that line is
							// still registered below before the loop exits.
							if (header.containsKey(nextToken)) {
								if (lcount == 0) {
									copyMap(header);
									lcount = 1;
								} else { //make sure to only parse through first items
									pass1 = true;
								}
							}

							if (header.containsKey("bread")) {
								try {
									StringTokenizer st = new StringTokenizer(line);
									String device = st.nextToken();
									addDevice(device);
								} catch (NoSuchElementException nse) {
									System.out
											.println(new StringBuffer()
													.append(
															"An exception occured in parseIOstat on line ")
													.append(lineNumber).toString());
								}
							}
						}//end valid osName for iostat

					} //end looping through file
					fstreamYear.close();
					bisYear.close();
					disYear.close();
				} //end first valid file
			} // end first pass for lines2
		} catch (IOException e) {
			status = false;
		}
		return status;
	}

	public static void parseVmstatLine(Map header, ArrayList tmpL,
			String my_timestamp, int lineOffset) {
		// Looks up each vmstat column by name through header and passes the values, or null for
		// absent columns, to insertVmstatRow with the timestamp. Several names can fill one slot
		// so different vmstat layouts fit, and a later match wins. Any failure, such as a row
		// shorter than a column position, is printed and the call returns; lineOffset is not read.
		String g_r = null;
		String vmstatProc = null;
		String vmstatCpu = null;
		String g_swap = null;
		String vmstatFree = null;
		String vmstatSr = null;
		String vmstatPageIn = null;
		String vmstatCs = null;
		String vmstatIn = null;
		String vmstatUser = null;
		String vmstatSys = null;
		String vmstatIdle = null;
		String vmstatW = null;
		try {
			if (header.containsKey("r")) {
				g_r = (String) tmpL.get(((Integer) header.get("r"))
						.intValue());
			}
			if (header.containsKey("b")) {
				vmstatProc = (String) tmpL.get(((Integer) header.get("b"))
						.intValue()); // blocked
			}
			if (header.containsKey("w")) {
				vmstatCpu = (String) tmpL.get(((Integer) header.get("w"))
						.intValue());
			}

			// swpd overrides avm, which overrides swap, when a header has more than one of them.
			if (header.containsKey("swap")) {
				g_swap = (String) tmpL.get(((Integer) header.get("swap"))
						.intValue());
			}
			// AIX reports avm instead of swap
			if (header.containsKey("avm")) {
				g_swap = (String) tmpL.get(((Integer) header.get("avm"))
						.intValue());
			}
			if (header.containsKey("swpd")) {
				g_swap = (String) tmpL.get(((Integer) header.get("swpd"))
						.intValue());
			}
			// fre is checked after free, so fre wins when both exist.
			if (header.containsKey("free")) {
				vmstatFree = (String) tmpL.get(((Integer) header.get("free"))
						.intValue());
			}
			if (header.containsKey("fre")) {
				vmstatFree = (String) tmpL.get(((Integer) header.get("fre"))
						.intValue());
			}
			if (header.containsKey("in")) {
				vmstatIn = (String) tmpL.get(((Integer) header.get("in"))
						.intValue());
			}
			if (header.containsKey("cs")) {
				vmstatCs = (String) tmpL
						.get(((Integer) header.get("cs")).intValue());
			}
			// wa becomes the I/O-wait value, and sr becomes the scan rate later read by
			// classifyScanRate.
			if (header.containsKey("wa")) {
				vmstatW = (String) tmpL.get(((Integer) header.get("wa"))
						.intValue());
			}

			if (header.containsKey("us")) {
				vmstatUser = (String) tmpL.get(((Integer) header.get("us"))
						.intValue());
			}
			if (header.containsKey("sy")) {
				vmstatSys = (String) tmpL.get(((Integer) header.get("sy"))
						.intValue());
			}
			if (header.containsKey("id")) {
				vmstatIdle = (String) tmpL.get(((Integer) header.get("id"))
						.intValue());
			}
			if (header.containsKey("sr")) {
				vmstatSr = (String) tmpL.get(((Integer) header.get("sr"))
						.intValue());
			}
			// "si" is read first, "pi" takes precedence when present
			if (header.containsKey("si")) {
				vmstatPageIn = (String) tmpL.get(((Integer) header.get("si"))
						.intValue());
			}
			if (header.containsKey("pi")) {
				vmstatPageIn = (String) tmpL.get(((Integer) header.get("pi"))
						.intValue());
			}
			insertVmstatRow(my_timestamp, g_r, vmstatProc, vmstatCpu, g_swap,
					vmstatFree, vmstatSr, vmstatPageIn, vmstatIn, vmstatCs,
					vmstatUser, vmstatSys, vmstatIdle, vmstatW);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Invalid data found on line " + lineNumber);
		}
	}

	private static boolean processTopRow(Map header, ArrayList tmpList,
			String gmtDate, int lineOffset, double myCpuVal) {
		// Classifies one process row of snapshot lineOffset. Per-process CPU comes from %CPU when
		// osType is "HP-UX" or "Linux", and from CPU with any "%" removed when it is "SunOS" or
		// "AIX"; myCpuVal is the snapshot total from parseTop. The method returns true when
		// myCpuVal is 30 or less or when this row reached 30% CPU, and parseTop stops reading the
		// snapshot at the first false.
		String sFile = null; // USER
		String myBuf = null; // PID
		String memVal = null; // command
		String cpuVal = ""; // S
		double memValue = 0; // %CPU
		boolean validOp = false;
		Date day = null;
		// processCount restarts whenever the snapshot number differs from the one seen in the
		// previous call.
		if (lineOffset != lastPid) {
			processCount = 0;
		}

		if (tmpList.size() > 0) {
			try {
				if (header.containsKey("PID")) {
					myBuf = (String) tmpList.get(((Integer) header.get("PID"))
							.intValue());
				}
				if (header.containsKey("USER")) {
					sFile = (String) tmpList.get(((Integer) header.get("USER"))
							.intValue());
				}
				if (osType.equals("HP-UX") || osType.equals("Linux")) {
					if (header.containsKey("%CPU")) {
						String cpuStr = (String) tmpList.get(((Integer) header
								.get("%CPU")).intValue());
						memValue = Double.parseDouble(cpuStr);
					}
				}
				if (header.containsKey("USERNAME")) {
					sFile = (String) tmpList.get(((Integer) header
							.get("USERNAME")).intValue());
				}
				if (header.containsKey("S")) {
					cpuVal = (String) tmpList.get(((Integer) header.get("S"))
							.intValue());
				}
				if (header.containsKey("COMMAND")) {
					memVal = (String) tmpList.get(((Integer) header
							.get("COMMAND")).intValue());
				}
				// this header is used for Solaris
				if (header.containsKey("PROCESS/NLWP")) {

					memVal = (String) tmpList.get(((Integer) header
							.get("PROCESS/NLWP")).intValue());
				}
				if (osType.equals("SunOS") || osType.equals("AIX")) {
					if (header.containsKey("CPU")) {
						try { //value could be a string that has "99.1%"
							String memValStr = (String) tmpList.get(((Integer) header
									.get("CPU")).intValue());
							int last = memValStr.indexOf("%");
							if (last >= 0) {
								memValStr = memValStr.substring(0, last);
							}
							memValue = Double.parseDouble(memValStr);
						} catch (Exception Iserror) { //just ignore record
						}
					}
				}
				// Example: with a total of 25 and processCount 9, the row is stored and
				// processCount becomes 10, so the next row of that snapshot is not stored.
				if ((myCpuVal <= 30) && (processCount < 10)) {
					Transaction eachRow = new Transaction();
					SimpleDateFormat fmt = new SimpleDateFormat(
							"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
					try {
						day = fmt.parse(gmtDate);
						eachRow.snapTime = day;
						eachRow.cpu = memValue;
						eachRow.idleCpu = myCpuVal; // %CPU total
						eachRow.pid = myBuf; // PID
						eachRow.status = cpuVal; // S
						eachRow.user = sFile; // USER
						eachRow.snapIndex = lineOffset; // snapshot counter
						eachRow.command = memVal; // command/ process
					} catch (ParseException e) {
						System.out
								.println("An exception occured in processTopData on line "
										+ lineNumber);
					}
					processCount++;
					SimpleDateFormat fmt1 = null;
					fmt1 = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
					fmt1.format(day);
					topDates.add(day); // matching array
					topRecords.add(eachRow);
					// Example: snapshot 4 and PID "2211" give key "4 2211", the same form
					// processTopLine looks up. A later row with the same key replaces the map
					// entry.
					String myVal = String.valueOf(lineOffset);
					String key1 = new StringBuffer()
							.append(myVal)
							.append(" ")
							.append(myBuf)
							.toString(); //combined snapshot counter and PID
					topEntries.put(key1, eachRow);
				}
				// At 30% CPU or more, root rows go to rootProcesses and mark highRootProcess in
				// processFlags under the snapshot number. Other users are checked for
				// background-process name fragments.
				if (memValue >= 30) {
					if (sFile.equals("root")) {
						Transaction eachRow = new Transaction();
						SimpleDateFormat fmt = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
						try {
							eachRow.snapTime = fmt.parse(gmtDate);
							eachRow.cpu = memValue;
							eachRow.idleCpu = myCpuVal;
							eachRow.pid = myBuf; // PID
							eachRow.user = sFile; // USER
							eachRow.snapIndex = lineOffset; // snapshot counter
							eachRow.command = memVal; // command / process
						} catch (ParseException e) {
							System.out
									.println("An exception occured in processTopData on line "
											+ lineNumber);
						}
						rootProcesses.add(eachRow);
						SlowdownRecord prs = new SlowdownRecord();

						// An existing record is updated in place, and otherwise a new one is
						// stored. If detectGaps left a gap record under the same key, that record
						// also gets the flag and replaces the processFlags entry.
						if (processFlags.containsKey(new Integer(lineOffset))) {
							SlowdownRecord orec = (SlowdownRecord) (processFlags
									.get(new Integer(lineOffset)));
							orec.highRootProcess = true;
							processFlags.put(
									new Integer(lineOffset),
									orec);
						} else {
							prs.highRootProcess = true;
							processFlags.put(new Integer(lineOffset), prs);
						}
						if (processFlagsExtra.containsKey(new Integer(lineOffset))) {
							SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
									.get(new Integer(lineOffset));
							orec.highRootProcess = true;
							processFlags.put(
									new Integer(lineOffset),
									orec);
						}
					} else {

						// A fragment counts only past position 0 (offset > 0). Example: "x_pmon"
						// matches at index 2, but a command starting with "pmon" does not. Short
						// fragments such as "gen" or "arc" match any command containing those
						// letters after the first character.
						int offset = 0;
						boolean pmon = false;
						boolean smon = false;
						boolean mmon = false;
						boolean mmn = false;
						boolean psp = false;
						boolean vktm = false;
						boolean rvwr = false;
						boolean gen = false;
						boolean arc = false;
						boolean dia = false;
						boolean q00 = false;
						boolean dbrm = false;
						boolean mman = false;
						boolean qmnc = false;
						boolean dbw = false;
						boolean cjq = false;
						boolean lgwr = false;
						boolean ckpt = false;
						boolean smon2 = false;
						boolean reco = false;
						boolean lms = false;
						// find out if this is a DB process
						offset = memVal.indexOf("pmon");
						if (offset > 0) {
							pmon = true;
						}
						offset = memVal.indexOf("smon");
						if (offset > 0) {
							smon = true;
						}
						offset = memVal.indexOf("mmon");
						if (offset > 0) {
							mmon = true;
						}
						offset = memVal.indexOf("mmn");
						if (offset > 0) {
							mmn = true;
						}
						offset = memVal.indexOf("psp");
						if (offset > 0) {
							psp = true;
						}
						offset = memVal.indexOf("vktm");
						if (offset > 0) {
							vktm = true;
						}
						offset = memVal.indexOf("rvwr");
						if (offset > 0) {
							rvwr = true;
						}
						offset = memVal.indexOf("gen");
						if (offset > 0) {
							gen = true;
						}
						offset = memVal.indexOf("arc");
						if (offset > 0) {
							arc = true;
						}
						offset = memVal.indexOf("dia");
						if (offset > 0) {
							dia = true;
						}
						offset = memVal.indexOf("q00");
						if (offset > 0) {
							q00 = true;
						}
						offset = memVal.indexOf("dbrm");
						if (offset > 0) {
							dbrm = true;
						}
						offset = memVal.indexOf("mman");
						if (offset > 0) {
							mman = true;
						}
						offset = memVal.indexOf("qmnc");
						if (offset > 0) {
							qmnc = true;
						}
						offset = memVal.indexOf("dbw");
						if (offset > 0) {
							dbw = true;
						}
						offset = memVal.indexOf("cjq");
						if (offset > 0) {
							cjq = true;
						}
						offset = memVal.indexOf("lgwr");
						if (offset > 0) {
							lgwr = true;
						}
						offset = memVal.indexOf("ckpt");
						if (offset > 0) {
							ckpt = true;
						}
						offset = memVal.indexOf("smon");
						if (offset > 0) {
							smon2 = true;
						}
						offset = memVal.indexOf("reco");
						if (offset > 0) {
							reco = true;
						}
						offset = memVal.indexOf("_lms");
						if (offset > 0) {
							lms = true;
						}
						if (offset > 0) {
							lms = true;
						}
						if ((pmon == true) || (smon == true) || (mmon == true)
								|| (mmn == true) || (psp == true)
								|| (vktm == true) || (rvwr == true)
								|| (gen == true) || (arc == true)
								|| (dia == true) || (q00 == true)
								|| (dbrm == true) || (mman == true)
								|| (qmnc == true) || (dbw == true)
								|| (cjq == true) || (lgwr == true)
								|| (ckpt == true) || (smon2 == true)
								|| (reco == true) || (lms == true)) {
							SlowdownRecord prs = new SlowdownRecord();

							if (processFlags.containsKey(new Integer(lineOffset))) {
								SlowdownRecord orec = (SlowdownRecord) (processFlags
										.get(new Integer(lineOffset)));
								orec.highOracleBackground = true;
								processFlags.put(
										new Integer(lineOffset),
										orec);
							} else {
								prs.highOracleBackground = true;
								processFlags.put(new Integer(lineOffset), prs);
							}
							if (processFlagsExtra.containsKey(new Integer(lineOffset))) {
								SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
										.get(new Integer(lineOffset));
								orec.highOracleBackground = true;
								processFlags.put(
										new Integer(lineOffset),
										orec);
							}
							// These rows are added to dbProcesses without an idleCpu value. They
							// are then marked through the same flag pattern as root rows.
							Transaction eachRow = new Transaction();
							SimpleDateFormat fmt = new SimpleDateFormat(
									"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
							try {
								eachRow.snapTime = fmt.parse(gmtDate);
								eachRow.cpu = memValue;
								eachRow.pid = myBuf; // PID
								eachRow.user = sFile; // USER
								eachRow.snapIndex = lineOffset; // snapshot counter
								eachRow.command = memVal; // command,
								// process name
							} catch (ParseException e) {
								System.out
										.println("An exception occured in processTopData on line "
												+ lineNumber);
							}
							dbProcesses.add(eachRow);
						}
					}
					// Any row at 30% CPU or more makes the result true, whoever owns it.
					validOp = true;
				}
				// A non-root row at 50% or more appears in highCpuProcesses. If its command
				// matched a fragment above, it is also in dbProcesses.
				if (memValue >= 50) {
					if (sFile.equals("root")) {
						// root processes are listed separately
					} else {
						Transaction eachRow = new Transaction();
						SimpleDateFormat fmt = new SimpleDateFormat(
								"MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
						try {
							eachRow.snapTime = fmt.parse(gmtDate);
							eachRow.cpu = memValue;
							eachRow.idleCpu = myCpuVal;
							eachRow.pid = myBuf; // PID
							eachRow.user = sFile; // USER
							eachRow.snapIndex = lineOffset; // snapshot counter
							eachRow.command = memVal; // command / process
						} catch (ParseException e) {
							System.out
									.println("An exception occured in processTopData on line "
											+ lineNumber);
						}

						highCpuProcesses.add(eachRow);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Invalid data found on line " + lineNumber);
			}
		}
		lastPid = lineOffset;
		// processCount never passes 10, so this test reduces to myCpuVal <= 30.
		if ((myCpuVal <= 30) && (processCount < 11)) {
			validOp = true;
		}
		return validOp;
	}

	public static void parseIostatLine(Map header, ArrayList tmpL, int lineOffset) {
		// Maps an iostat row to addDeviceSample by column name and accepts either layout's names.
		// For each pair (asvc_t or svctm, %b or %util, device or Device:, kr/s or rkB/s, kw/s or
		// wkB/s, await or wsvc_t), the second name wins when both exist.
		String g_r = null;
		String vmstatProc = null;
		String vmstatCpu = null;
		String g_busy = null;
		String g_device = null;
		String waitTime = null;
		String vmstatUser = null;
		String g_asvc2 = null;

		try {
			if (header.containsKey("r/s")) {
				g_r = (String) tmpL.get(((Integer) header.get("r/s"))
						.intValue());
			}
			if (header.containsKey("w/s")) {
				vmstatProc = (String) tmpL
						.get(((Integer) header.get("w/s")).intValue());
			}
			if (header.containsKey("asvc_t")) {
				vmstatCpu = (String) tmpL.get(((Integer) header.get("asvc_t"))
						.intValue());
			}
			if (header.containsKey("svctm")) {
				vmstatCpu = (String) tmpL.get(((Integer) header.get("svctm"))
						.intValue());
			}
			if (header.containsKey("%b")) {
				g_busy = (String) tmpL.get(((Integer) header.get("%b"))
						.intValue());
			}
			if (header.containsKey("%util")) {
				g_busy = (String) tmpL.get(((Integer) header.get("%util"))
						.intValue());
			}

			if (header.containsKey("device")) {
				g_device = (String) tmpL.get(((Integer) header.get("device"))
						.intValue());
			}
			if (header.containsKey("Device:")) {
				g_device = (String) tmpL.get(((Integer) header.get("Device:"))
						.intValue());
			}

			if (header.containsKey("kr/s")) {
				waitTime = (String) tmpL.get(((Integer) header.get("kr/s"))
						.intValue());
			}
			if (header.containsKey("rkB/s")) {
				waitTime = (String) tmpL.get(((Integer) header.get("rkB/s"))
						.intValue());
			}

			if (header.containsKey("kw/s")) {
				vmstatUser = (String) tmpL.get(((Integer) header.get("kw/s"))
						.intValue());
			}
			if (header.containsKey("wkB/s")) {
				vmstatUser = (String) tmpL.get(((Integer) header.get("wkB/s"))
						.intValue());
			}
			if (header.containsKey("await")) {
				g_asvc2 = (String) tmpL.get(((Integer) header.get("await"))
						.intValue());
			}
			if (header.containsKey("wsvc_t")) {
				g_asvc2 = (String) tmpL.get(((Integer) header.get("wsvc_t"))
						.intValue());
			}
			// The values reach addDeviceSample in its parameter order: r/s, w/s, service time,
			// busy, device name, read KB, write KB and await. lineOffset becomes its per-device
			// sample cap.
			addDeviceSample(lineOffset, g_r, vmstatProc, vmstatCpu, g_busy, g_device, waitTime,
					vmstatUser, g_asvc2);
		} catch (Exception e) {
			System.out.println("Invalid data found on line " + lineNumber);
		}
	}

	/**
	 * Returns the device name of an iostat row.
	 *
	 * @param header -
	 *            Map object that stores header
	 * @param data -
	 *            ArrayList of items following headers
	 * @return the device name, or "INVALID" when it cannot be read
	 */
	public static String parseDeviceName(Map header, ArrayList data) {
		// Device: is checked after device and wins when both exist. The result is null when
		// neither column exists, and "INVALID" when the row is shorter than the column position.
		String g_device = null;

		try {
			if (header.containsKey("device")) {
				g_device = (String) data.get(((Integer) header.get("device"))
						.intValue());
			}
			if (header.containsKey("Device:")) {
				g_device = (String) data.get(((Integer) header.get("Device:"))
						.intValue());
			}

		} catch (Exception e) {
			g_device = "INVALID";
		}

		return g_device;
	}

	/**
	 * This method is used to discard any devices that have no service time
	 * samples.
	 *
	 */
	private static void dropEmptyDevices() {
		// Replacing processData with the filtered map keeps the computeAvg methods, which divide
		// by serviceTimes.size(), from producing 0/0 averages.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		Map.Entry m = null;
		HashMap second = new HashMap();
		while (it.hasNext()) {
			m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			int cnt = 0;
			String myKey = (String) m.getKey();
			cnt = orow.serviceTimes.size();
			if (cnt > 0) {
				second.put(myKey, orow);
			}
		}
		processData = second;
	}

	private static void computeAvgServiceTimes() {
		// Averages the service times of each device into cpuSums, then orders them into
		// cpuAverages with the highest first. Example: samples 4, 6 and 11 give 7.0, and a zero
		// sum is stored as 0 without dividing.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			double mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.serviceTimes.size(); i++) {
				Double mObj = (Double) orow.serviceTimes.get(i);
				mySum += mObj.doubleValue();
			}//end loop of entries for 1 device

			if (mySum == 0) {
				cpuSums.put(myKey, new Double(0));
			} else {
				cpuSums.put(
						myKey,
						new Double(mySum
								/ orow.serviceTimes.size()));
			}
		}//end for each entry

		cpuAverages = sortByValue(cpuSums, false);
	}

	private static void computeAvgWaitQueue() {
		// Averages the await times of each device into ioSums, then orders them into ioAverages.
		// Example: 10 and 30 give 20.0.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			double mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.awaitTimes.size(); i++) {
				Double mObj = (Double) orow.awaitTimes.get(i);
				mySum += mObj.doubleValue();
			}//end loop of entrys for 1 device
			if (mySum == 0) {
				ioSums.put(myKey, new Double(0));
			} else {
				// Divides by serviceTimes.size(); all lists of a device have equal length, and
				// dropEmptyDevices keeps it above 0.
				ioSums.put(
						myKey,
						new Double(mySum
								/ orow.serviceTimes.size()));

			}
		}//end for each entry
		ioAverages = sortByValue(ioSums, false);
	}

	private static void computeAvgThroughput() {
		// Averages totalKb into cpuMaxMap, then orders the averages into cpuPeaks. Unlike the two
		// methods above, a zero sum still goes through the division, which gives 0 whenever
		// samples exist.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			double mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.totalKb.size(); i++) {
				Double eObj = (Double) orow.totalKb.get(i);
				double mynewSum = eObj.doubleValue();
				mySum += mynewSum;
			}//end loop of entries for 1 device
			cpuMaxMap.put(
					myKey,
					new Double(mySum
							/ orow.serviceTimes.size()));
		}//end for each entry
		cpuPeaks = sortByValue(cpuMaxMap, false);
	}

	private static void computeAvgReadsPerSec() {
		// mySum is declared once but reset for each device below. Reads per second are averaged
		// into rssSums and sorted into rssAverages.
		double mySum = 0;
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.readRates.size(); i++) {
				Double eObj = (Double) orow.readRates.get(i);
				double mynewSum = eObj.doubleValue();
				mySum += mynewSum;
			}//end loop of entrys for 1 device
			rssSums.put(
					myKey,
					new Double(mySum
							/ orow.serviceTimes.size()));
		}//end for each entry
		rssAverages = sortByValue(rssSums, false);
	}

	private static void computeAvgWritesPerSec() {
		// Averages the writes per second into swapSums and orders them into swapAverages,
		// following the same steps as the reads.
		double mySum = 0;
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.writeRates.size(); i++) {
				Double eObj = (Double) orow.writeRates.get(i);
				double mynewSum = eObj.doubleValue();
				mySum += mynewSum;
			}//end loop of entrys for 1 device
			swapSums.put(
					myKey,
					new Double(mySum
							/ orow.serviceTimes.size()));
		}//end for each entry
		swapAverages = sortByValue(swapSums, false);
	}

	private static void computeAvgPercentBusy() {
		// Averages utilization into memSums and orders it into memAverages, which is returned as
		// avgPercentBusy.
		double mySum = 0;
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			mySum = 0;
			String myKey = (String) m.getKey();
			for (int i = 0; i < orow.utilization.size(); i++) {
				Double eObj = (Double) orow.utilization.get(i);
				double mynewSum = eObj.doubleValue();
				mySum += mynewSum;
			}//end loop of entrys for 1 device
			memSums.put(
					myKey,
					new Double(mySum
							/ orow.serviceTimes.size()));
		}//end for each entry
		memAverages = sortByValue(memSums, false);
	}

	private static void classifyPercentBusy() {
		// Splits the utilization samples of each device into a busy band (strictly between 80 and
		// 90) and a saturated band (90 or more). multiSnap lists hits whose previous sample was
		// also a hit, and only devices with a hit are stored. Example: 85, 92, 40 and 95 give high
		// [0], veryHigh [1, 3] and multiSnap [1], and since 2 > 4 × 0.3 hasHighCpu is set.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			String myKey = (String) m.getKey();
			boolean lastFound = false;
			int indexBusy = 0;
			ArrayList tempBusyNum = new ArrayList();
			ArrayList tempSatNum = new ArrayList();
			ArrayList tempImpNum = new ArrayList();

			sampleCount = orow.utilization.size();
			for (int i = 0; i < orow.utilization.size(); i++) {
				Double eObj = (Double) orow.utilization.get(i);
				double mynewSum = eObj.doubleValue();
				if ((mynewSum > 80) && (mynewSum < 90)) { //busy range
					if (lastFound == true) {
						tempImpNum.add(new Integer(indexBusy));
					}
					tempBusyNum.add(new Integer(indexBusy));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					// processFlags is keyed only by sample index. A disk flag at index 1 therefore
					// lands in the same record as flags for sample 1 from every other device and
					// from the vmstat classifiers.
					if (processFlags.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(indexBusy)));
						orec.highPercentBusy = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					} else {
						prs.highPercentBusy = true;
						processFlags.put(new Integer(indexBusy), prs);
					}
					if (processFlagsExtra
							.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(indexBusy));
						orec.highPercentBusy = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					}
				} else if (mynewSum >= 90) { //saturated range
					if (lastFound == true) {
						tempImpNum.add(new Integer(indexBusy));
					}
					tempSatNum.add(new Integer(indexBusy));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(indexBusy)));
						orec.veryHighPercentBusy = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					} else {
						prs.veryHighPercentBusy = true;
						processFlags.put(new Integer(indexBusy), prs);
					}
					if (processFlagsExtra
							.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(indexBusy));
						orec.veryHighPercentBusy = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					}
				} else {
					lastFound = false;
				}
				indexBusy++;
			}//end buckets for disk number
			if ((tempBusyNum.size() > 0) || (tempSatNum.size() > 0)) {
				DeviceFindings myFinds = new DeviceFindings();
				myFinds.high = tempBusyNum;
				myFinds.veryHigh = tempSatNum;
				myFinds.multiSnap = tempImpNum;
				if (tempSatNum.size() > (indexBusy * .3)) {
					hasHighCpu = true;
				}
				cpuHotBuckets.put(myKey, myFinds);
			}
		}//end for each disk
	}//end method

	/**
	 * This method is used to find samples whose await time is above 20.
	 */
	private static void classifyWaitQueue() {
		// Example: await values 25, 30 and 5 give high [0, 1] and multiSnap [1]. Because veryHigh
		// stays empty and at least one sample was counted, hasHighCpu is not set by this method.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			String myKey = (String) m.getKey();
			boolean lastBusyFound = false;
			int indexBusy = 0;
			ArrayList tempBusyNum = new ArrayList();
			ArrayList tempSatNum = new ArrayList();
			ArrayList tempImpNum = new ArrayList();

			sampleCount = orow.utilization.size();
			for (int i = 0; i < orow.awaitTimes.size(); i++) {
				Double eObj = (Double) orow.awaitTimes.get(i);
				double mynewSum = eObj.doubleValue();
				// Await above 20 only makes sure a record exists; no flag field is set and
				// veryHigh stays empty.
				if (mynewSum > 20) { //busy range
					if (lastBusyFound == true) {
						tempImpNum.add(new Integer(indexBusy));
					}
					tempBusyNum.add(new Integer(indexBusy));
					lastBusyFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(indexBusy)));
						processFlags.put(
								new Integer(indexBusy),
								orec);
					} else {
						processFlags.put(new Integer(indexBusy), prs);
					}
					if (processFlagsExtra
							.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(indexBusy));
						processFlags.put(
								new Integer(indexBusy),
								orec);
					}
				} else {
					lastBusyFound = false;
				}
				indexBusy++;
			}//end buckets for disk number
			if ((tempBusyNum.size() > 0) || (tempSatNum.size() > 0)) {
				DeviceFindings myFinds = new DeviceFindings();
				myFinds.high = tempBusyNum;
				myFinds.veryHigh = tempSatNum;
				myFinds.multiSnap = tempImpNum;
				if (tempSatNum.size() > (indexBusy * .3)) {
					hasHighCpu = true;
				}
				loadBuckets.put(myKey, myFinds);
			}
		}//end for each disk
	}//end method

	/**
	 * This method is used to find samples whose service time is above 10.
	 */
	private static void classifyServiceTimes() {
		// The warning band (strictly between 10 and 20) sets cpuLevel to 1, and 20 or more sets it
		// to 2. cpuLevel ends as the band of the last hit visited, in HashMap order over devices.
		// Example: 12, 25, 8 give high [0], veryHigh [1], multiSnap [1] and cpuLevel 2, while 25,
		// 12 leave cpuLevel at 1.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			String myKey = (String) m.getKey();
			boolean lastFound = false;
			int indexBusy = 0;
			ArrayList tempBusyNum = new ArrayList();
			ArrayList tempSatNum = new ArrayList();
			ArrayList tempImpNum = new ArrayList();

			sampleCount = orow.serviceTimes.size();
			for (int i = 0; i < orow.serviceTimes.size(); i++) {
				Double eObj = (Double) orow.serviceTimes.get(i);
				double mynewSum = eObj.doubleValue();
				if ((mynewSum > 10) && (mynewSum < 20)) {
					cpuLevel = 1; //warning range
					if (lastFound == true) {
						tempImpNum.add(new Integer(indexBusy));
					}
					tempBusyNum.add(new Integer(indexBusy));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(indexBusy)));
						orec.highServiceTime = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					} else {
						prs.highServiceTime = true;
						processFlags.put(new Integer(indexBusy), prs);
					}
					if (processFlagsExtra
							.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(indexBusy));
						orec.highServiceTime = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					}
				} else if (mynewSum >= 20) {
					cpuLevel = 2; // hot range
					if (lastFound == true) {
						tempImpNum.add(new Integer(indexBusy));
					}
					tempSatNum.add(new Integer(indexBusy));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(indexBusy)));
						orec.veryHighServiceTime = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					} else {
						prs.veryHighServiceTime = true;
						processFlags.put(new Integer(indexBusy), prs);
					}
					if (processFlagsExtra
							.containsKey(new Integer(indexBusy))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(indexBusy));
						orec.veryHighServiceTime = true;
						processFlags.put(
								new Integer(indexBusy),
								orec);
					}
				} else {
					lastFound = false;
				}

				indexBusy++;
			}//end buckets for disk number
			if ((tempBusyNum.size() > 0) || (tempSatNum.size() > 0)) {
				DeviceFindings myFinds = new DeviceFindings();
				myFinds.high = tempBusyNum;
				myFinds.veryHigh = tempSatNum;
				myFinds.multiSnap = tempImpNum;
				if (tempSatNum.size() > (indexBusy * .3)) {
					hasHighCpu = true;
				}
				cpuBuckets.put(myKey, myFinds);
			}
		}//end for each disk
	}//end method

	private static void computeRangeStats() {
		// Groups each device's samples by utilization into bands starting at 50, 60, 70, 80, 90
		// and 100. Each lower bound is included and each upper bound excluded, and the last band
		// is open. Each band keeps a count and the minimum, maximum and mean of readKb and
		// writeKb; results go into rangeStats keyed by lower bound in ascending order.
		Set s = processData.entrySet();
		Iterator it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DiskStats orow = (DiskStats) m.getValue();
			String myKey = (String) m.getKey();

			// 1000000 marks "no minimum yet", and an empty band reports a minimum of 0. Maximums
			// start at 0.
			double min50 = 1000000;
			double max50 = 0;
			double sum50 = 0;
			double count50 = 0;

			double min60 = 1000000;
			double max60 = 0;
			double sum60 = 0;
			double count60 = 0;

			double min70 = 1000000;
			double max70 = 0;
			double sum70 = 0;
			double count70 = 0;

			double min80 = 1000000;
			double max80 = 0;
			double sum80 = 0;
			double count80 = 0;

			double min90 = 1000000;
			double max90 = 0;
			double sum90 = 0;
			double count90 = 0;

			double min100 = 1000000;
			double max100 = 0;
			double sum100 = 0;
			double count100 = 0;

			double min50b = 1000000;
			double max50b = 0;
			double sum50b = 0;

			double min60b = 1000000;
			double max60b = 0;
			double sum60b = 0;

			double min70b = 1000000;
			double max70b = 0;
			double sum70b = 0;

			double min80b = 1000000;
			double max80b = 0;
			double sum80b = 0;

			double min90b = 1000000;
			double max90b = 0;
			double sum90b = 0;

			double min100b = 1000000;
			double max100b = 0;
			double sum100b = 0;

			ArrayList tempA = new ArrayList();
			ArrayList tempB = new ArrayList();
			ArrayList tempC = new ArrayList();
			sampleCount = orow.utilization.size();
			// readKb and writeKb are read at the index of utilization, relying on addDeviceSample
			// keeping the lists in step. Samples below 50% utilization are not counted.
			for (int i = 0; i < orow.utilization.size(); i++) {
				Double eObj = (Double) orow.utilization.get(i);
				double mynewSum = eObj.doubleValue();
				Double eObjH = (Double) orow.readKb.get(i);
				double mynewSumF = eObjH.doubleValue();
				Double mObj = (Double) orow.writeKb.get(i);
				double mySum = mObj.doubleValue();
				// Example: utilization 55 and 58 with readKb 100 and 300 give band 50 a count of
				// 2, min 100, max 300 and avg 200.
				if ((mynewSum >= 50) && (mynewSum < 60)) { //50-60% range
					count50 += 1;
					if (mynewSumF > max50) {
						max50 = mynewSumF;
					}
					if (mynewSumF < min50) {
						min50 = mynewSumF;
					}
					sum50 += mynewSumF;
					if (mySum > max50b) {
						max50b = mySum;
					}
					if (mySum < min50b) {
						min50b = mySum;
					}
					sum50b += mySum;
				} else if ((mynewSum >= 60) && (mynewSum < 70)) { //60-70% range
					count60 += 1;
					if (mynewSumF > max60) {
						max60 = mynewSumF;
					}
					if (mynewSumF < min60) {
						min60 = mynewSumF;
					}
					sum60 += mynewSumF;
					if (mySum > max60b) {
						max60b = mySum;
					}
					if (mySum < min60b) {
						min60b = mySum;
					}
					sum60b += mySum;
				} else if ((mynewSum >= 70) && (mynewSum < 80)) { //70-80% range
					count70 += 1;
					if (mynewSumF > max70) {
						max70 = mynewSumF;
					}
					if (mynewSumF < min70) {
						min70 = mynewSumF;
					}
					sum70 += mynewSumF;
					if (mySum > max70b) {
						max70b = mySum;
					}
					if (mySum < min70b) {
						min70b = mySum;
					}
					sum70b += mySum;
				} else if ((mynewSum >= 80) && (mynewSum < 90)) { //80-90% range
					count80 += 1;
					if (mynewSumF > max80) {
						max80 = mynewSumF;
					}
					if (mynewSumF < min80) {
						min80 = mynewSumF;
					}
					sum80 += mynewSumF;
					if (mySum > max80b) {
						max80b = mySum;
					}
					if (mySum < min80b) {
						min80b = mySum;
					}
					sum80b += mySum;
				} else if ((mynewSum >= 90) && (mynewSum < 100)) { //90-100% range
					count90 += 1;
					if (mynewSumF > max90) {
						max90 = mynewSumF;
					}
					if (mynewSumF < min90) {
						min90 = mynewSumF;
					}
					sum90 += mynewSumF;
					if (mySum > max90b) {
						max90b = mySum;
					}
					if (mySum < min90b) {
						min90b = mySum;
					}
					sum90b += mySum;
				} else if (mynewSum >= 100) { //100% and above
					count100 += 1;
					if (mynewSumF > max100) {
						max100 = mynewSumF;
					}
					if (mynewSumF < min100) {
						min100 = mynewSumF;
					}
					sum100 += mynewSumF;
					if (mySum > max100b) {
						max100b = mySum;
					}
					if (mySum < min100b) {
						min100b = mySum;
					}
					sum100b += mySum;
				}
			}//end for numbers of times utilization was sampled
			// One band with data is enough to store all six bands for the device, with empty bands
			// showing zeros.
			if ((count50 > 0) || (count60 > 0) || (count70 > 0)
					|| (count80 > 0) || (count90 > 0) || (count100 > 0)) {
				//package into DiskLatencyStats objects
				LinkedHashMap stats = new LinkedHashMap();
				DiskLatencyStats results = new DiskLatencyStats();
				results.count = count50;
				if (min50 == 1000000) {
					min50 = 0;
				}
				results.minRead = min50;
				results.maxRead = max50;
				if (count50 > 0) {
					results.avgRead = sum50 / count50;
				} else {
					results.avgRead = 0;
				}
				if (min50b == 1000000) {
					min50b = 0;
				}
				results.minWrite = min50b;
				results.maxWrite = max50b;
				if (count50 > 0) {
					results.avgWrite = sum50b / count50;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(50), results);

				//now do 60-70%
				results = new DiskLatencyStats();
				results.count = count60;
				if (min60 == 1000000) {
					min60 = 0;
				}
				results.minRead = min60;
				results.maxRead = max60;
				if (count60 > 0) {
					results.avgRead = sum60 / count60;
				} else {
					results.avgRead = 0;
				}
				if (min60b == 1000000) {
					min60b = 0;
				}
				results.minWrite = min60b;
				results.maxWrite = max60b;
				if (count60 > 0) {
					results.avgWrite = sum60b / count60;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(60), results);

				//now do 70-80%
				results = new DiskLatencyStats();
				results.count = (count70);
				if (min70 == 1000000) {
					min70 = 0;
				}
				results.minRead = min70;
				results.maxRead = max70;
				if (count70 > 0) {
					results.avgRead = sum70 / count70;
				} else {
					results.avgRead = 0;
				}
				if (min70b == 1000000) {
					min70b = 0;
				}
				results.minWrite = min70b;
				results.maxWrite = max70b;
				if (count70 > 0) {
					results.avgWrite = sum70b / count70;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(70), results);

				//now do 80-90%
				results = new DiskLatencyStats();
				results.count = (count80);
				if (min80 == 1000000) {
					min80 = 0;
				}
				results.minRead = min80;
				results.maxRead = max80;
				if (count80 > 0) {
					results.avgRead = sum80 / count80;
				} else {
					results.avgRead = 0;
				}
				if (min80b == 1000000) {
					min80b = 0;
				}
				results.minWrite = min80b;
				results.maxWrite = max80b;
				if (count80 > 0) {
					results.avgWrite = sum80b / count80;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(80), results);

				//now do 90-100%
				results = new DiskLatencyStats();
				results.count = count90;
				if (min90 == 1000000) {
					min90 = 0;
				}
				results.minRead = min90;
				results.maxRead = max90;
				if (count90 > 0) {
					results.avgRead = sum90 / count90;
				} else {
					results.avgRead = 0;
				}
				if (min90b == 1000000) {
					min90b = 0;
				}
				results.minWrite = min90b;
				results.maxWrite = max90b;
				if (count90 > 0) {
					results.avgWrite = sum90b / count90;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(90), results);

				//now do anything larger
				results = new DiskLatencyStats();
				results.count = count100;
				if (min100 == 1000000) {
					min100 = 0;
				}
				results.minRead = min100;
				results.maxRead = max100;
				if (count100 > 0) {
					results.avgRead = sum100 / count100;
				} else {
					results.avgRead = 0;
				}
				if (min100b == 1000000) {
					min100b = 0;
				}
				results.minWrite = min100b;
				results.maxWrite = max100b;
				if (count100 > 0) {
					results.avgWrite = sum100b / count100;
				} else {
					results.avgWrite = 0;
				}
				stats.put(new Integer(100), results);
				rangeStats.put(myKey, stats);
			}
		}//end for each diskname
	}

	/**
	 * This method is used to obtain run queue ranges above three and six
	 * times the cpu count.
	 */
	private static void classifyRunQueue(ArrayList sortVals) {
		// Thresholds scale with cpuCount, which analyzeOsw sets before calling; with 2 CPUs
		// values strictly between 6 and 12 warn and 12 or more are hot.
		double mark1 = cpuCount * 3;
		// Example with 2 CPUs: run-queue values 7 and then 13 put index 0 in cpuHigh, put index 1
		// in cpuMid, and list index 1 as a transition.
		double mark2 = cpuCount * 6;
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		for (int ranCount = 0; ranCount < sortVals.size(); ranCount++) {
			Double myObj = (Double) sortVals.get(ranCount);
			dbl = myObj.doubleValue();
			if ((dbl > mark1) & (dbl < mark2)) {
				if (lastFound == true) {
					cpuTransitions.add(new Integer(
							token2));
				}
				cpuHigh.add(new Integer(token2));
				lastFound = true;
				// This flag pattern is shared by the classifiers. An existing processFlags record
				// for the sample is updated, and otherwise a new one is stored. If detectGaps left
				// a gap record at that index, the gap record also gets the flag and is put back
				// into processFlags.
				SlowdownRecord prs = new SlowdownRecord();
				if (processFlags
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.highRunQueue = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.highRunQueue = true;
					processFlags.put(new Integer(
							token2), prs);
				}
				if (processFlagsExtra
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlagsExtra
							.get(new Integer(token2)));
					orec.highRunQueue = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else if (dbl >= mark2) {
				if (lastFound == true) {
					cpuTransitions.add(new Integer(
							token2));
				}
				cpuMid.add(new Integer(token2));
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.veryHighRunQueue = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.veryHighRunQueue = true;
					processFlags.put(new Integer(
							token2), prs);
				}
				if (processFlagsExtra
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlagsExtra
							.get(new Integer(token2)));
					orec.veryHighRunQueue = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
				lastFound = true;
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/**
	 * Records samples whose gap to the previous sample exceeds the sample
	 * interval by more than 15% (30% for intervals below 30 seconds).
	 */
	private static void detectGaps(ArrayList times) {
		// An interval of 1, the default analyzeOsw starts from, turns gap detection off.
		// processFlags, processFlagsExtra and gapValues restart empty, and gapMap keeps the empty
		// map analyzeOsw gave it.
		if (sampleInterval == 1) {
			processFlagsExtra = new HashMap();
			processFlags = new HashMap();
			gapValues = new HashMap();
			return;
		}
		double limit = 1.15;
		if (sampleInterval < 30) {
			limit = 1.3;
		}
		Date previous = new Date();
		Date[] dates = (Date[]) times.toArray(new Date[0]);
		double intervalMillis = sampleInterval * 1000;
		boolean first = true;
		for (int i = 0; i < dates.length; i++) {
			Date current = dates[i];
			if (first) {
				first = false;
			} else {
				long diff = current.getTime() - previous.getTime();
				double diffMillis = diff;
				// The cast applies to diffMillis before the division, so the division is integer
				// and the seconds are whole. Example: 95500 ms gives 95.
				int diffSeconds = (int) diffMillis / 1000;
				double ratio = diffMillis / intervalMillis;
				// Example: with interval 60 the limit is 1.15, so samples 75 s apart give ratio
				// 1.25 and a gap at the later index, while 65 s gives 1.083 and none. With
				// interval 20 the limit is 1.3, so 25 s (1.25) is not a gap.
				if (ratio > limit) {
					SlowdownRecord gap = new SlowdownRecord();
					gap.seconds = diffSeconds;
					gap.variance = ratio;
					gap.snapTime = current;
					// Maps are keyed by the zero-based index of the later sample; snapIndex is
					// one-based.
					gap.snapIndex = i + 1;
					processFlagsExtra.put(new Integer(i), gap);
					gapValues.put(new Integer(i), new Double(ratio));
					processFlags.put(new Integer(i), gap);
				}
			}
			previous = current;
		}
		gapMap = sortByValue(gapValues, false);
	}

	/**
	 * This method is used to obtain idle CPU values below 5 percent.
	 */
	private static void classifyCpuIdle(ArrayList sortVals) {
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		for (int ranCount = 0; ranCount < sortVals.size(); ranCount++) {
			Double myObj = (Double) sortVals.get(ranCount);
			dbl = myObj.doubleValue();
			// Idle strictly between 0 and 5 sets highCpu and goes to cpuLow, and exactly 0 sets
			// veryHighCpu and goes to zeroCpu. Example: idle 3, 0 and 12 give cpuLow [0], zeroCpu
			// [1] and transitionsAll [1].
			if ((dbl < 5) & (dbl > 0)) {
				if (lastFound == true) {
					transitionsAll.add(new Integer(
							token2));
				}
				cpuLow.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.highCpu = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.highCpu = true;
					processFlags.put(new Integer(
							token2), prs);
				}
				if (processFlagsExtra
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlagsExtra
							.get(new Integer(token2)));
					orec.highCpu = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else if (dbl == 0) {
				if (lastFound == true) {
					transitionsAll.add(new Integer(
							token2));
				}
				zeroCpu.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();
				if (processFlags
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.veryHighCpu = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.veryHighCpu = true;
					processFlags.put(new Integer(
							token2), prs);
				}
				if (processFlagsExtra
						.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlagsExtra
							.get(new Integer(token2)));
					orec.veryHighCpu = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/**
	 * This method is used to obtain values between 30 and 50 and values of
	 * 50 or more.
	 */
	private static void classifyCpuSys(ArrayList sortVals) {
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		for (int ranCount = 0; ranCount < sortVals.size(); ranCount++) {
			Double myObj = (Double) sortVals.get(ranCount);
			dbl = myObj.doubleValue();
			// The test dbl > 29 admits values such as 29.5, so the lower band starts just above
			// 29. Example: 29.5 and then 55 give memBandsA [0], memBandsB [1] and
			// memBandTransitions [1].
			if (dbl > 29 && dbl < 50) { //30-50%
				if (lastFound == true) {
					memBandTransitions.add(new Integer(token2));
				}
				memBandsA.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();
				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.highSys = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.highSys = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.highSys = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else if (dbl >= 50) { //50% or higher
				if (lastFound == true) {
					memBandTransitions.add(new Integer(token2));
				}
				memBandsB.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.veryHighSys = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.veryHighSys = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.veryHighSys = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/*
	 * This method is used to obtain I/O wait ranges above 25 percent and
	 * returns the average I/O wait.
	 *
	 * @return double
	 */
	private static double averageIo(ArrayList sortVals) {
		double avgTime = 0;
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		Iterator iter = sortVals.iterator();
		int size = sortVals.size();
		if (size > 0) {
			while (iter.hasNext()) {
				dbl = ((Double) iter.next()).doubleValue();
				avgTime += dbl;
				// The band strictly between 25 and 50 goes to ioMid and only makes sure a record
				// exists. A value of 50 or more goes to ioHigh and sets the ioHigh flag.
				if (dbl > 25 && dbl < 50) {
					if (lastFound == true) {
						ioTransitions.add(new Integer(token2));
					}
					ioMid.add(new Integer(token2));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(token2))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(token2)));
						processFlags.put(
								new Integer(token2),
								orec);
					} else {
						processFlags.put(new Integer(token2), prs);
					}
					if (processFlagsExtra.containsKey(new Integer(token2))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(token2));
						processFlags.put(
								new Integer(token2),
								orec);
					}
				} else if (dbl >= 50) {
					if (lastFound == true) {
						ioTransitions.add(new Integer(token2));
					}
					ioHigh.add(new Integer(token2));
					lastFound = true;
					SlowdownRecord prs = new SlowdownRecord();

					if (processFlags.containsKey(new Integer(token2))) {
						SlowdownRecord orec = (SlowdownRecord) (processFlags
								.get(new Integer(token2)));
						orec.ioHigh = true;
						processFlags.put(
								new Integer(token2),
								orec);
					} else {
						prs.ioHigh = true;
						processFlags.put(new Integer(token2), prs);
					}
					if (processFlagsExtra.containsKey(new Integer(token2))) {
						SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
								.get(new Integer(token2));
						orec.ioHigh = true;
						processFlags.put(
								new Integer(token2),
								orec);
					}
				} else {
					lastFound = false;
				}
				token2++;
			}
			// Every sample counts toward the mean, flagged or not. Example: 10, 30 and 60 give
			// ioMid [1], ioHigh [2], ioTransitions [2] and a result of 33.33. An empty list
			// returns 0.
			return (avgTime / token2);
		}
		return (avgTime);
	}

	/**
	 * This method is used to find samples whose value per cpu exceeds the
	 * cpu count.
	 */
	private static void classifySwap(ArrayList sortVals) {
		double avgTime = 0;
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		for (int ranCount = 0; ranCount < sortVals.size(); ranCount++) {
			Double myObj = (Double) sortVals.get(ranCount);
			dbl = myObj.doubleValue();
			// The value is divided by cpuCount and then compared with cpuCount, so in effect the
			// raw value must exceed cpuCount squared. Example: with 4 CPUs, 17 gives 4.25 > 4 and
			// is flagged, while 16 is not.
			avgTime = dbl / cpuCount;
			if (avgTime > (cpuCount)) {
				if (lastFound == true) {
					swapTransitions.add(new Integer(token2));
				}
				swapHigh.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.processesSwapped = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.processesSwapped = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.processesSwapped = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/**
	 * This method is used to obtain values between 0 and 100 and values of
	 * 100 or more.
	 */
	private static void classifyScanRate() {
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		// Reads vmstatScanRates directly rather than taking a list argument. Example: scan rates
		// 0, 40 and 150 give swapMid [1], ioZero [2] and swapAll [2].
		for (int ranCount = 0; ranCount < vmstatScanRates.size(); ranCount++) {
			Double myObj = (Double) vmstatScanRates.get(ranCount);
			dbl = myObj.doubleValue();
			// Scan rates strictly between 0 and 100 mark highScanRate, 100 and above veryHighScanRate; 0 is
			// ignored.
			if ((dbl > 0) & (dbl < 100)) {
				if (lastFound == true) {
					swapAll.add(new Integer(token2));
				}
				swapMid.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.highScanRate = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.highScanRate = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.highScanRate = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else if (dbl >= 100) {
				if (lastFound == true) {
					swapAll.add(new Integer(token2));
				}
				ioZero.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.veryHighScanRate = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.veryHighScanRate = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.veryHighScanRate = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/**
	 * This method is used to obtain values of 25 or more.
	 */
	private static void classifyPageIn() {
		double dbl = 0;
		int token2 = 0;
		boolean lastFound = false;
		for (int ranCount = 0; ranCount < vmstatPageIns.size(); ranCount++) {
			Double myObj = (Double) vmstatPageIns.get(ranCount);
			dbl = myObj.doubleValue();
			// Example: page-in values 30, 40 and 10 give memHigh [0, 1] and rootTop [1], with
			// highPagingIn set on samples 0 and 1.
			if (dbl >= 25) { // 25% or higher
				if (lastFound == true) {
					rootTop.add(new Integer(token2));
				}
				memHigh.add(new Integer(token2));
				lastFound = true;
				SlowdownRecord prs = new SlowdownRecord();

				if (processFlags.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) (processFlags
							.get(new Integer(token2)));
					orec.highPagingIn = true;
					processFlags.put(
							new Integer(token2),
							orec);
				} else {
					prs.highPagingIn = true;
					processFlags.put(new Integer(token2), prs);
				}
				if (processFlagsExtra.containsKey(new Integer(token2))) {
					SlowdownRecord orec = (SlowdownRecord) processFlagsExtra
							.get(new Integer(token2));
					orec.highPagingIn = true;
					processFlags.put(
							new Integer(token2),
							orec);
				}
			} else {
				lastFound = false;
			}
			token2++;
		}
	}

	/**
	 * This method is used to order the entries of a map by value, from the
	 * highest value to the lowest. Matched entries are removed from the
	 * given map.
	 *
	 * @return LinkedHashMap
	 */
	private static LinkedHashMap sortByValue(HashMap map, boolean up) {
		// Keys are sorted so that ties go to keys in ascending order. The result is always in
		// descending order of value, whatever up holds.
		List mapKeys = new ArrayList(map.keySet());
		List mapValues = new ArrayList(map.values());
		Collections.sort(mapValues);
		Collections.sort(mapKeys);
		Collections.reverse(mapValues);
		LinkedHashMap sortedMap = new LinkedHashMap();

		Iterator valueIt = mapValues.iterator();
		while (valueIt.hasNext()) {

			Object val = valueIt.next();
			Iterator keyIt = mapKeys.iterator();

			while (keyIt.hasNext()) {
				Object key = keyIt.next();

				// Values are matched through their toString text, so an equal value pairs with the
				// first unplaced key in sorted order. Example: {b=2.0, a=2.0, c=5.0} gives c=5.0,
				// then a=2.0, then b=2.0.
				String comp1 = map.get(key).toString();
				String comp2 = val.toString();

				if (comp1.equals(comp2)) {
					// Removing the key from both the map and mapKeys keeps a repeated value from
					// pairing with the same key twice. The caller's map is emptied as a side
					// effect. The break right after the removal avoids using keyIt again after
					// mapKeys was changed, which would throw ConcurrentModificationException.
					map.remove(key);
					mapKeys.remove(key);
					sortedMap.put(key, val);
					break;
				}

			}

		}
		return sortedMap;
	}

	/**
	 * This method is used to calculate top load deltas between the current
	 * and the previous top page.
	 */
	private static void computeDeltas(HashMap currMap, HashMap prevMap, int mode) {

		double prevVal = 0;
		double currVal = 0;
		LinkedHashMap sortDelta = new LinkedHashMap();
		LinkedHashMap joinDelta = new LinkedHashMap();
		LinkedHashMap tmpSorted = new LinkedHashMap();
		double diff = 0;
		double pct = 0;
		Set s = currMap.entrySet();
		Iterator it = s.iterator();
		new DataRow();
		Date currDate = null;
		Date prevDate = null;
		String myKey = null;
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			DataRow orow = (DataRow) m.getValue();
			myKey = (String) m.getKey();
			currDate = orow.snapTime;
			// Mode 1 compares vsz and mode 2 rss. Only
			// PIDs present on both pages count, and unchanged values are skipped.
			if (mode == 1) {
				currVal = orow.vsz;
			}
			if (mode == 2) {
				currVal = orow.rss;
			}
			new DataRow();
			prevVal = 0;
			if (prevMap.containsKey(myKey)) {
				DataRow prevRow = (DataRow) prevMap.get(myKey);
				if (mode == 1) {
					prevVal = prevRow.vsz;
				}
				if (mode == 2) {
					prevVal = prevRow.rss;
				}
				prevDate = prevRow.snapTime;
				diff = currVal - prevVal;
				// Example: vsz going from 1000 to 1250 gives diff 250 and pct 25.0. With a
				// previous value of 0, the double division gives Infinity instead of throwing.
				pct = ((diff / prevVal) * 100);
				if (diff != 0) {
					sortDelta.put(myKey,
							new Double(diff));
					if (mode == 1) {
						// Mode 1 writes the vsz fields and mode 2 the rss ones, so the two
						// passes over a page fill separate fields of the same row objects.
						orow.vszPercentChange = pct;
						orow.vszChange = diff;
					}
					if (mode == 2) {
						orow.rssPercentChange = pct;
						orow.rssChange = diff;
					}
					joinDelta.
							put(myKey, orow);
				}
			}
		}
		//join the sorted deltas with their rows and push them into the delta lists
		double myVal = 0;
		// Rows are appended by descending change; topDeltaUp and topDeltaDown keep growing across
		// pages until analyzeOsw resets them.
		tmpSorted = sortByValue(sortDelta, false);
		// tmpSorted and joinDelta share the same keys, so every sorted entry finds its row.
		// Example: deltas {p1=250, p2=-40} append p1's row and then p2's row.
		s = tmpSorted.entrySet();
		it = s.iterator();
		while (it.hasNext()) {
			Map.Entry m = (Map.Entry) it.next();
			myVal = ((Double) m.getValue()).doubleValue();
			myKey = (String) m.getKey();
			if (joinDelta.containsKey(myKey)) {
				new DataRow();
				DataRow orow = (DataRow) joinDelta.get(myKey);
				if (mode == 1) {
					orow.vszChange = myVal;
				}
				if (mode == 2) {
					orow.rssChange = myVal;
				}
				if (mode == 1) {
					topDeltaUp.add(orow);
				}
				if (mode == 2) {
					topDeltaDown.add(orow);
				}
			}
		}
	}

	public static ParsedData analyzeOsw(String dirVal, boolean isLinux,
			String osName, ConnectionState startStop, Date startDate,
			Date stopDate, ArchiveInfo vmstatInfo, boolean doIostat,
			boolean doTop, boolean doOsStats, boolean doExtra,
			boolean doMemInfo, ScheduleWindow range) {
		// Fields not reassigned in this method, such as osType, lastPid, processCount, lastDate,
		// gotFlag and rootList, carry over from an earlier run.
		lineNumber = 0;
		sampleCount = 0;
		sampleInterval = 1;
		maxNameLength = 0;
		hasHighCpu = false;
		cpuLevel = 0;
		statusFlag = false;
		vmstatTimes = new ArrayList();
		snapshotTimes = new ArrayList();
		vmstatRunQueue = new ArrayList();
		vmstatBlocked = new ArrayList();
		vmstatWaiting = new ArrayList();
		vmstatIoWait = new ArrayList();
		vmstatUserCpu = new ArrayList();
		vmstatSysCpu = new ArrayList();
		vmstatIdleCpu = new ArrayList();
		vmstatSwap = new ArrayList();
		vmstatFreeMem = new ArrayList();
		vmstatScanRates = new ArrayList();
		vmstatPageIns = new ArrayList();
		rootTop = new ArrayList();
		vmstatInterrupts = new ArrayList();
		vmstatContextSwitches = new ArrayList();
		processRows = new ArrayList();
		highCpuProcesses = new ArrayList();
		rootProcesses = new ArrayList();
		new ArrayList();
		dbProcesses = new ArrayList();
		ioAverages = new LinkedHashMap();
		cpuAverages = new LinkedHashMap();
		rssAverages = new LinkedHashMap();
		swapAverages = new LinkedHashMap();
		memAverages = new LinkedHashMap();
		cpuPeaks = new LinkedHashMap();
		gapMap = new LinkedHashMap();
		ioSums = new HashMap();
		cpuSums = new HashMap();
		rssSums = new HashMap();
		swapSums = new HashMap();
		memSums = new HashMap();
		new HashMap();
		new HashMap();
		cpuMaxMap = new HashMap();
		new HashMap();
		processData = new HashMap();
		loadBuckets = new HashMap();
		extraStats = new HashMap();
		topRecords = new ArrayList();
		pageRecords = new ArrayList();
		topDates = new ArrayList();
		topEntries = new HashMap();
		processData = new HashMap();
		processFlags = new HashMap();
		processFlagsExtra = new HashMap();
		gapValues = new HashMap();
		cpuBuckets = new HashMap();
		cpuHotBuckets = new HashMap();
		rangeStats = new HashMap();
		cpuHigh = new ArrayList();
		cpuMid = new ArrayList();
		cpuTransitions = new ArrayList();
		cpuLow = new ArrayList();
		zeroCpu = new ArrayList();
		transitionsAll = new ArrayList();
		memHigh = new ArrayList();
		memBandsA = new ArrayList();
		memBandsB = new ArrayList();
		memBandTransitions = new ArrayList();
		ioMid = new ArrayList();
		ioTransitions = new ArrayList();
		ioHigh = new ArrayList();
		swapTransitions = new ArrayList();
		swapHigh = new ArrayList();
		swapAll = new ArrayList();
		swapMid = new ArrayList();
		ioZero = new ArrayList();
		topDeltaUp = new ArrayList();
		topDeltaDown = new ArrayList();
		currentTopMap = new HashMap();
		currentPageMap = new HashMap();
		previousPageMap = new HashMap();
		// The ordering check in insertVmstatRow starts from the fixed floor on every run, not from
		// the last date of an earlier run.
		resetLastVmstatDate();
		// ArchiveRangeReader decides whether iostat data exists, and doIostat false overrides that
		// decision.
		boolean hasIostat = ArchiveRangeReader.determineIostatConfig(dirVal, isLinux);
		if (!doIostat) {
			hasIostat = false;
		}
		if (hasIostat) {
			ArchiveRangeReader.parseIostat(dirVal, isLinux, startStop, startDate,
					stopDate, range);
			// Device statistics are built only when iostat data was parsed, with dropEmptyDevices
			// first.
			dropEmptyDevices();
			computeAvgServiceTimes();
			computeAvgReadsPerSec();
			computeAvgWritesPerSec();
			computeAvgPercentBusy();
			computeAvgWaitQueue();
			computeAvgThroughput();
		}
		new DefaultInfo();
		// The summary supplies the host name, the archive source and times, cpuCount and
		// sampleInterval used further down.
		DefaultInfo summary = ArchiveRangeReader.parseVmstatSummary(dirVal, isLinux,
				startStop, startDate, stopDate, range);
		hostName = summary.hostName;
		TextFields memInfo = new TextFields();
		// Memory info is read only for osName "Linux" with doMemInfo set. Otherwise hugePages gets
		// an empty TextFields.
		if (osName.equals("Linux") && doMemInfo) {
			memInfo = parseMemInfo(dirVal, isLinux);
		}
		ParseResult osStats = new ParseResult();
		// osName selects one of four netstat readers. Any other name leaves an empty ParseResult.
		if (doOsStats) {
			if (osName.equals("SunOS")) {
				osStats = SunOsNetworkReport.parseNetstat(dirVal, isLinux, startStop,
						startDate, stopDate, range);
			} else if (osName.equals("Linux")) {
				osStats = NetstatReport.parseNetstat(dirVal, isLinux, startStop,
						startDate, stopDate, range);
			} else if (osName.equals("AIX")) {
				osStats = NetstatParser.parseReport(dirVal, isLinux, startStop,
						startDate, stopDate, range);
			} else if (osName.equals("HP-UX")) {
				osStats = NetstatReportParser.readNetstatReport(dirVal, isLinux, startStop,
						startDate, stopDate, range);
			}
		}
		// result stores references to the static lists, not copies. The next run assigns fresh
		// lists to the statics, so this result keeps the lists it was given.
		ParsedData result = new ParsedData();
		result.times = vmstatTimes;
		result.ioTimes = snapshotTimes;
		// hugePages and other ParsedData fields set through the class are static, so every result
		// shares them and a later parse replaces them.
		ParsedData.hugePages = memInfo;
		result.runQueue = vmstatRunQueue;
		result.blockQueue = vmstatBlocked;
		result.waitQueue = vmstatWaiting;
		result.cpuWaitIo = vmstatIoWait;
		result.cpuUser = vmstatUserCpu;
		result.cpuSystem = vmstatSysCpu;
		result.cpuIdle = vmstatIdleCpu;
		result.memorySwap = vmstatSwap;
		result.memoryFree = vmstatFreeMem;
		result.scanRate = vmstatScanRates;
		result.pageInRate = vmstatPageIns;
		result.interrupts = vmstatInterrupts;
		result.contextSwitches = vmstatContextSwitches;
		result.diskStats = processData;
		result.avgServiceTimes = cpuAverages;
		result.avgReadsPerSec = rssAverages;
		result.avgWritesPerSec = swapAverages;
		result.avgPercentBusy = memAverages;
		result.avgWaitQueue = ioAverages;
		result.avgThroughput = cpuPeaks;
		result.ioEnabled = hasIostat;
		result.hostName = hostName;
		result.chartPrefix = hostName.toUpperCase();
		result.osType = osName;
		// startIndex and endIndex start at 0; fillRangeIndexes sets them.
		result.startIndex = 0;
		result.endIndex = 0;
		result.archiveSourceDest = summary.archiveSourceDest;
		result.archiveStartTime = summary.archiveStartTime;
		result.archiveStopTime = summary.archiveStopTime;
		result.cpuCount = summary.cpuCount;
		// cpuCount and sampleInterval must come from the vmstat summary before detectGaps,
		// classifyRunQueue and classifySwap use them.
		cpuCount = summary.cpuCount;
		ParsedData.snapFreq = summary.sampleInterval;
		sampleInterval = summary.sampleInterval;
		detectGaps(vmstatTimes);
		// parseTop runs after detectGaps, so the flags from processTopRow land in the processFlags
		// map that the vmstat classifiers fill next.
		if (doTop) {
			parseTop(dirVal, isLinux, startStop, startDate, stopDate, range);
		}
		extraStats = new HashMap();
		if (vmstatInfo.version.startsWith("v7") && doExtra) {
			HashMap flags = processFlags;
			extraStats = ArchiveRangeReader.parsePsStats(dirVal, isLinux,
					startStop, startDate, stopDate, range);
		}
		result.processCounts = extraStats;
		result.blockedProcesses = processRows;
		ParsedData.vszChanges = topDeltaUp;
		ParsedData.rssChanges = topDeltaDown;
		// topMemEnd is the page collected last, and topMemBegin is the page that currentTopMap
		// last pointed at.
		ParsedData.topMemEnd = currentPageMap;
		ParsedData.topMemBegin = currentTopMap;
		// Inputs: run queue to classifyRunQueue, I/O wait to averageIo, idle to classifyCpuIdle,
		// system CPU to classifyCpuSys, the w column to classifySwap.
		classifyRunQueue(vmstatRunQueue);
		result.runQueueHigh = cpuHigh;
		result.runQueueVeryHigh = cpuMid;
		result.runQueueMultiSnap = cpuTransitions;
		// averageIo both fills the I/O-wait index lists and returns the mean I/O wait over all
		// samples.
		double ioAverage = averageIo(vmstatIoWait);
		result.cpuWaitMultiSnap = ioTransitions;
		result.cpuWaitVeryHigh = ioHigh;
		result.cpuWaitPercent = ioAverage;
		classifyCpuIdle(vmstatIdleCpu);
		ParsedData.cpuCountMissing = false;
		ParsedData.snapFreq = summary.sampleInterval;
		result.cpuBusyVeryHigh = zeroCpu;
		result.cpuBusyHigh = cpuLow;
		result.cpuBusyMultiSnap = transitionsAll;
		classifyCpuSys(vmstatSysCpu);
		result.cpuSysVeryHigh = memBandsB;
		result.cpuSysHigh = memBandsA;
		result.cpuSysMultiSnap = memBandTransitions;
		result.suspiciousProcesses = highCpuProcesses;
		result.rootProcesses = rootProcesses;
		result.oracleBackgroundProcesses = dbProcesses;
		ArrayList scanRates = vmstatScanRates;
		classifyScanRate();
		ArrayList pageIns = vmstatPageIns;
		classifyPageIn();
		classifySwap(vmstatWaiting);
		result.swapQueueMultiSnap = swapTransitions;
		result.swapQueueHigh = swapHigh;
		result.scanRateMultiSnap = swapAll;
		result.scanRateHigh = swapMid;
		result.scanRateVeryHigh = ioZero;
		result.pageInMultiSnap = rootTop;
		result.pageInVeryHigh = rootList;
		result.pageInHigh = memHigh;
		result.cpuWaitHigh = ioMid;
		// The disk classifiers run after every vmstat classifier and share processFlags with them,
		// keyed by sample index.
		classifyPercentBusy();
		result.busyFindings = cpuHotBuckets;
		classifyServiceTimes();
		result.serviceTimeFindings = cpuBuckets;
		classifyWaitQueue();
		result.waitQueueFindings = loadBuckets;
		// ioSnapCount is the sample count of the last device visited by classifyWaitQueue, or 0
		// when no device was parsed. computeRangeStats changes sampleCount only after this line.
		result.ioSnapCount = sampleCount;
		result.diskHighUtil = hasHighCpu;
		result.diskServiceLevel = cpuLevel;
		result.nameWidth = maxNameLength;
		computeRangeStats();
		result.throughputDetails = rangeStats;
		ParsedData.slowdownRecords = processFlags;
		ParsedData.processFlagsExtra = processFlagsExtra;
		ParsedData.slowdownsByTime = gapMap;
		ParsedData.lowIdleProcesses = topRecords;
		ParsedData.netFlags = osStats;
		return result;
	}
}
