/*
 * Reads the oswnetstat snapshot files under a directory and pulls out two kinds of counters:
 * per-interface error and collision counts from the interface table, and IP, UDP and TCP counters
 * from the protocol sections. It then turns them into first-to-last changes with problem flags.
 * parseReport walks the files line by line and stores one snapshot per timestamp, taken from each
 * zzz line, in static maps. It then runs checkInterfaceErrors and the three delta methods, which
 * reduce each map to deltas, rising-counter timestamps and boolean flags copied into the returned
 * ParseResult. The four write methods format those static results into a caller-owned FileWriter,
 * so their output reflects a parse only after parseReport has run. All state is static and
 * parseReport resets the maps and flags at its start, so a second parse replaces the results of
 * the first.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Parser for oswnetstat files
 */
public final class NetstatParser {

    /**
     * Zero-based index of the line being handled within the current file, printed by the error
     * messages; it is not reset between files, so the IO message reports the last index reached.
     */
    private static int lineIndex; // for error messages
    
    private static String defaultLabel = "UNKNOWN";

    /**
     * Name of the interface row most recently recorded; recordInterfaceSample skips a row whose
     * name equals it, so consecutive rows for one interface count once. parseReport clears it only
     * at its start, not at each zzz line.
     */
    private static String lastInterface = null;

    /**
     * Problem flags set by checkInterfaceErrors and the delta methods and copied into the
     * ParseResult; parseReport clears them first so flags from an earlier parse do not carry over.
     */
    private static boolean hasErrors = false;
    private static boolean hasFragmentIssues = false;
    private static boolean hasUdpIssues = false;
    private static boolean hasTcpIssues = false;

    /**
     * Interface name to SampleSeries of input errors, output errors and collisions, one point per
     * recorded row in each list; HashMap order means writeDataLinkReport visits interfaces in no
     * fixed order.
     */
    private static HashMap interfaceSamples = new HashMap();
    /**
     * Timestamp-keyed snapshots of IP, UDP and TCP counters. The LinkedHashMap instances keep
     * insertion order, which the delta methods rely on: the first entry is the baseline, the last
     * is the end value and neighbours are compared. A second put for the same timestamp replaces
     * the value but keeps the first position.
     */
    private static HashMap fragmentStats = new LinkedHashMap();
    private static HashMap udpStats = new LinkedHashMap();
    private static HashMap tcpStats = new LinkedHashMap();

    private static double ipDropRatio = 0.0d;
    private static double ipOverflowRatio = 0.0d;
    /**
     * Set by computeTcpDeltas to the retransmitted delta over the packets-sent delta, recomputed
     * the same way in writeTcpReport, and returned as the TCP retransmit rate.
     */
    private static double retransmitRatio = 0.0d;

    /**
     * Each TCP field first holds the first snapshot's counter and, after computeTcpDeltas, the
     * last minus the first, which writeTcpReport prints.
     */
    private static double tcpPacketsReceived = 0.0d;
    private static double tcpPacketsSent = 0.0d;
    private static double tcpRetransmitted = 0.0d;
    private static double tcpConnResetsReceived = 0.0d;
    private static double tcpResetsSent = 0.0d;
    private static double tcpFailedConnAttempts = 0.0d;
    private static double tcpDuplicatePackets = 0.0d;
    private static double tcpRetransmitTimeouts = 0.0d;
    /**
     * Copies of the final TCP deltas from which the retransmit and duplicate ratios are formed.
     */
    private static double lastRetransmitted = 0.0d;
    private static double lastPacketsSent = 0.0d;
    private static double lastPacketsReceived = 0.0d;
    private static double lastDuplicatePackets = 0.0d;
    /**
     * Timestamps at which the retransmitted counter rose over the previous snapshot; rebuilt on
     * each computeTcpDeltas call.
     */
    private static ArrayList tcpErrorTimes = new ArrayList();

    /**
     * Same first-value-then-delta form as the TCP fields, filled by computeUdpDeltas and printed
     * by writeUdpReport.
     */
    private static double udpDatagramsReceived = 0.0d;
    private static double udpDatagramsOutput = 0.0d;
    private static double udpDroppedNoSocket = 0.0d;
    private static double udpBroadcastDropped = 0.0d;
    private static double udpSocketOverflows = 0.0d;

    /**
     * IP counters in the same first-then-delta form, filled by computeFragmentDeltas and printed
     * by writeIpReport.
     */
    private static double ipPacketsSentFromHost = 0.0d;
    private static double ipTotalPacketsReceived = 0.0d;
    private static double ipFragmentsDroppedAfterTimeoutDelta = 0.0d;
    private static double ipFragmentsDroppedDup = 0.0d;
    private static double ipFragmentsDroppedAfterTimeout = 0.0d;
    /**
     * Timestamps at which the no-socket or broadcast drop counters rose; rebuilt by
     * computeUdpDeltas.
     */
    private static ArrayList udpErrorTimes = new ArrayList();

    private static double ipFragmentsCreated = 0.0d;
    private static double ipFragmentsReceived = 0.0d;
    private static double ipBadHeaderChecksums = 0.0d;
    /**
     * Timestamps at which any of five IP counters rose, fragments created and received included;
     * rebuilt by computeFragmentDeltas.
     */
    private static ArrayList ipErrorTimes = new ArrayList();

    // Parser for the netstat data.
    public static ParseResult parseReport(String dirpath,
            boolean isUnix,
            ConnectionState vmstatOptions,
            Date startDate,
            Date endDate,
            ScheduleWindow fileRange) {
        // The locals carry parser state across lines and files: the current timestamp and parsed
        // date, the copied interface header, the token lists for interface rows and the latest
        // value of every protocol counter.
        String oswEntryName = null;
        String unusedString = null;
        String timestamp = null;
        String systemName = null;
        String[] cmd = null;
        // headersMap keeps the column positions of the first interface header line seen; headers
        // is rebuilt for every line as a token-to-position lookup.
        Map headersMap = new HashMap();
        Map headers = new HashMap();
        ArrayList cols = new ArrayList();
        ArrayList subCols = new ArrayList();
        ArrayList altSubCols = new ArrayList();
        boolean isCopy = true;
        int count = 0; // a counter for the columns
        ParseResult results = new ParseResult();
        boolean skipLine = true; // true until the first "packets received" line of a sample is read
        // Latest value read for each counter. They are not reset at a zzz line, so if a sample
        // lacks a counter, the snapshot stored for it keeps the previous sample's value.
        double packetsSentFromHost = 0.0d;
        double fragmentsDroppedAfterTimeout = 0.0d;
        double totalPacketsReceived = 0.0d;
        double socketOverflows = 0.0d;
        double datagramsReceived = 0.0d;
        double datagramsOutput = 0.0d;
        double packetsReceived = 0.0d;
        double packetsSent = 0.0d;
        double retransmitted = 0.0d;
        double duplicatePackets = 0.0d;
        double retransmitTimeouts = 0.0d;
        double badHeaderChecksums = 0.0d;
        double fragmentsDroppedDup = 0.0d;
        double fragmentsCreated = 0.0d;
        double fragmentsReceived = 0.0d;
        double droppedNoSocket = 0.0d;
        double broadcastDropped = 0.0d;
        boolean isCompressed = false;
        String startName = null;
        String endName = null;
        int cpuIdx = 0;
        int k = 0;
        int offsetIdx = 0;
        // Resets the shared static state so this call's results do not mix with a previous parse;
        // the error-time lists and delta fields are rebuilt later by the delta methods.
        lastInterface = null;
        hasErrors = false; // has error
        hasFragmentIssues = false;
        hasUdpIssues = false;
        hasTcpIssues = false;
        interfaceSamples = new HashMap();
        fragmentStats = new LinkedHashMap();
        udpStats = new LinkedHashMap();
        tcpStats = new LinkedHashMap();
        ipDropRatio = 0.0d;
        ipOverflowRatio = 0.0d;
        retransmitRatio = 0.0d;
        Date date = null;
        int bleep = 0;

        try { // the file list
            // The separator chosen from isUnix is used only for the listing; the files are opened
            // further down through File, which joins dirpath and oswnetstat with the platform
            // separator.
            if (isUnix) {
                unusedString = dirpath + "/oswnetstat";
            } else {
                unusedString = dirpath + "\\oswnetstat";
            }
            // cmd holds the file names returned by OswDataParser.listDirectory; the loop below
            // addresses them by position.
            cmd = OswDataParser.listDirectory(new File(unusedString)); // get list of files
            boolean inRange;
            // When a vmstat start file was found, the netstat names are derived by replacing the
            // first vmstat in each name, e.g. host_vmstat_a.dat becomes host_netstat_a.dat. Files
            // are then processed from the start name through the stop name.
            if (vmstatOptions.startFileFound) { // if we're doing only partial files
                startName = vmstatOptions.startFile.replaceFirst("vmstat",
                        "netstat");
                endName = vmstatOptions.stopFile.replaceFirst("vmstat", "netstat");
                inRange = false;
            } else {
                inRange = true;
            }
            int startIdx;
            int endIdx;
            // Without a start date every listed file is a candidate; with one, the index range
            // precomputed in fileRange limits the loop, endIndex exclusive.
            if (startDate == null) {
                startIdx = 0;
                endIdx = cmd.length;
            } else {
                startIdx = fileRange.startIndex;
                endIdx = fileRange.endIndex;
            }
            // An empty listing forces an empty loop even if fileRange holds other indices.
            if (cmd.length == 0) {
                endIdx = 0;
            }
            for (int i = startIdx; i < endIdx; i++) {
                oswEntryName = cmd[i];
                // The range is entered before the parse check, so the start file itself is parsed.
                if (oswEntryName.equals(startName)) {
                    inRange = true;
                }
                if (inRange) {
                    // isCompressed takes the value returned by OswDataParser.isNotCompressed; when
                    // it is true the file is announced as compressed and skipped. Outside the
                    // range the flag keeps the previous file's value, but the parse condition
                    // below also requires inRange.
                    isCompressed = OswDataParser.isNotCompressed(oswEntryName);
                    if (isCompressed) {
                        System.out.println("Compressed file found. Ignoring  "
                                + oswEntryName + " ...");
                    } else {
                        System.out.println("Parsing file " + oswEntryName + " ...");
                    }
                }
                if (oswEntryName != null) {
                    if (!isCompressed && inRange) {
                        // The whole file is read into memory first so each line can be addressed
                        // by j.
                        String[] lines = readLines(new File(new File(dirpath, "oswnetstat"), oswEntryName));
                        // True between an interface header line, one containing a Name token, and
                        // either the next zzz line or a line consisting of icmp: alone; rows seen
                        // while true are interface data.
                        boolean readingInterfaces = false;
                        for (int j = 0; j < lines.length; j++) {
                            lineIndex = j;
                            unusedString = null;

                            try {
                                // Splits the line on whitespace into a token-to-position map. The
                                // map is used both to spot markers (zzz, Name, udp:, ip:, ipv6:)
                                // and, on a header line, to learn column positions.
                                StringTokenizer st = new StringTokenizer(lines[j]);
                                headers.clear();
                                count = 0;

                                while (st.hasMoreTokens()) {
                                    unusedString = st.nextToken();
                                    // If a token repeats on one line, the later position
                                    // overwrites the earlier one.
                                    headers.put(unusedString, new Integer(count));
                                    ++count;
                                }
                            } catch (NoSuchElementException ne) {
                                System.out.println("An exception occured in parseNetstat on line " + lineIndex);
                            }
                            // A zzz line starts a new sample. It sets the timestamp used as map
                            // key for every snapshot until the next zzz line, ends interface
                            // reading and re-arms the first packets received capture.
                            if (headers.containsKey("zzz")) {
                                timestamp = OswDataParser.extractTimestamp(lines[j]);
                                readingInterfaces = false;
                                skipLine = true;
                                // English month name, day, time and year. If parsing fails the
                                // message is printed and date keeps the previous sample's value,
                                // so the date-window checks below use that older date.
                                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                                try {
                                    date = sdf.parse(timestamp);
                                } catch (ParseException ex) {
                                    System.out.println("An exception occured in insertVmstatLists on line " + lineIndex);
                                }
                            }
                            // Interface rows are handled before the Name check below, so the
                            // header line that switches readingInterfaces on is not itself
                            // recorded as a row.
                            if (readingInterfaces) {
                                try {
                                    cols.clear();
                                    StringTokenizer ipTokens = new StringTokenizer(lines[j]);
                                    while (ipTokens.hasMoreTokens()) {
                                        unusedString = ipTokens.nextToken();
                                        cols.add(unusedString);
                                    }
                                } catch (NoSuchElementException ne) {
                                    System.out.println("An exception occured in parseIOstat on line " + lineIndex);
                                }
                                // A line holding only icmp: ends the interface table. Lines with
                                // more than one token are recorded as rows; empty lines and other
                                // one-token lines are ignored.
                                if (cols.size() == 1 && unusedString.equals("icmp:")) {
                                    readingInterfaces = false;
                                } else if (cols.size() > 1) {
                                    if (cols.size() == 1) {
                                        StringTokenizer ipTokens = new StringTokenizer(lines[j]);
                                        while (ipTokens.hasMoreTokens()) {
                                            unusedString = ipTokens.nextToken();
                                            altSubCols.add(unusedString);
                                        }
                                    } else if (altSubCols.size() == 1) {
                                        StringTokenizer ipTokens = new StringTokenizer(lines[j]);
                                        while (ipTokens.hasMoreTokens()) {
                                            unusedString = ipTokens.nextToken();
                                            altSubCols.add(unusedString);
                                        }
                                        if (startDate == null) {
                                            systemName = defaultLabel;
                                            recordInterfaceRow(headersMap, altSubCols, 0, timestamp);
                                        } else if (date != null && (date.after(startDate) || date.equals(startDate))
                                                && (date.before(endDate) || date.equals(endDate))) {
                                            systemName = defaultLabel;
                                            recordInterfaceRow(headersMap, altSubCols, 0, timestamp);
                                        }
                                        altSubCols.clear();
                                    } else if (startDate == null) {
                                        // With no date window every interface row is recorded,
                                        // using the column positions in headersMap.
                                        systemName = defaultLabel;
                                        recordInterfaceRow(headersMap, cols, 0, timestamp);
                                    } else if (date != null && (date.after(startDate) || date.equals(startDate))
                                            && (date.before(endDate) || date.equals(endDate))) {
                                        // With a date window a row is recorded only when the
                                        // sample's date lies between startDate and endDate, both
                                        // ends included; while date is null nothing is recorded.
                                        systemName = defaultLabel;
                                        recordInterfaceRow(headersMap, cols, 0, timestamp);
                                    }
                                }
                            }
                            // Any line with a Name token marks the interface header and turns on
                            // row reading.
                            if (headers.containsKey("Name")) {
                                // Column positions are copied from the first header only, so every
                                // later file and sample is read with those positions.
                                if (isCopy) {
                                    headersMap = OswDataParser.copyMap(headers);
                                    isCopy = false;
                                }
                                readingInterfaces = true;
                            }

                            // ip
                            int bot = 0;
                            // Each counter line is matched by substring. Requiring the phrase at
                            // an index above zero means some text must come before it, and
                            // parseLeadingValue reads that first token. If several lines match one
                            // phrase, the last value read is kept.
                            bot = lines[j].indexOf("fragments received");
                            if (bot > 0) { // get field and value
                                // If the first token is not a number, Double.parseDouble throws
                                // NumberFormatException, which this method does not catch.
                                fragmentsReceived = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("fragments created");
                            if (bot > 0) { // get field and value 
                                fragmentsCreated = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("total packets received");
                            if (bot > 0) { // get field and value
                                totalPacketsReceived = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("packets sent from this host");
                            if (bot > 0) { // get field and value
                                packetsSentFromHost = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("bad header checksum");
                            if (bot > 0) { // get field and value
                                badHeaderChecksums = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("fragments dropped (dup or out of space)");
                            if (bot > 0) { // get field and value
                                fragmentsDroppedDup = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("fragments dropped after timeout");
                            if (bot > 0) { // get field and value 
                                fragmentsDroppedAfterTimeout = parseLeadingValue(lines[j], 0);
                            }
                            // udp
                            bot = lines[j].indexOf("socket buffer overflows");
                            if (bot > 0) { // get field and value
                                socketOverflows = parseLeadingValue(lines[j], 0);
                            }
                            // Any line containing datagrams received matches, not only a UDP one.
                            bot = lines[j].indexOf("datagrams received");
                            if (bot > 0) { // get field and value 
                                datagramsReceived = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("dropped due to no socket");
                            // The no-socket phrase is also part of the broadcast/multicast line,
                            // so lines containing broadcast are excluded here and feed
                            // broadcastDropped below instead.
                            if (bot > 0 && lines[j].indexOf("broadcast") < 0) { // get field and value
                                droppedNoSocket = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("broadcast/multicast datagrams dropped due to no socket");
                            if (bot > 0) { // get field and value 
                                broadcastDropped = parseLeadingValue(lines[j], 0);
                            }
                            bot = lines[j].indexOf("datagrams output");
                            if (bot > 0) { // get field and value 
                                datagramsOutput = parseLeadingValue(lines[j], 0);
                            }

                            // tcp
                            bot = lines[j].indexOf("packets received");
                            // Only the first matching line per sample is captured, because
                            // skipLine is cleared on any match and set again only at the next zzz
                            // line. A line such as total packets received also contains the phrase
                            // and counts as that match.
                            if (bot > 0) { // get field and value 
                                if (skipLine) {
                                    packetsReceived = parseLeadingValue(lines[j], 0);
                                }
                                skipLine = false;
                            }

                            // Also matches packets sent from this host; the last matching line
                            // read before the snapshot is stored wins.
                            bot = lines[j].indexOf("packets sent");
                            if (bot > 0) { // get field and value 
                                packetsSent = parseLeadingValue(lines[j], 0);
                            }

                            // Any line containing retransmitted matches; the last one read before
                            // the snapshot is stored wins.
                            bot = lines[j].indexOf("retransmitted");
                            if (bot > 0) { // get field and value 
                                retransmitted = parseLeadingValue(lines[j], 0);
                            }

                            bot = lines[j].indexOf("completely duplicate packets");
                            if (bot > 0) {
                                duplicatePackets = parseLeadingValue(lines[j], 0);
                            }

                            bot = lines[j].indexOf("retransmit timeouts");
                            if (bot > 0) {
                                retransmitTimeouts = parseLeadingValue(lines[j], 0);
                            }

                            // A snapshot is stored when a line carries a section marker token,
                            // using whatever has been read so far and the current timestamp. udp:
                            // stores the TCP values, ipv6: the IP values and ip: the UDP values.
                            // The three TCP reset counters are passed as zero.
                            if (startDate == null) {

                                if (headers.containsKey("udp:")) { // go to next output
                                    recordTcpStats(packetsReceived, packetsSent,
                                            retransmitted, 0.0d, 0.0d, 0.0d,
                                            duplicatePackets, retransmitTimeouts, timestamp);
                                }
                                if (headers.containsKey("ipv6:")) { // go to next output
                                    recordFragmentStats(packetsSentFromHost,
                                            totalPacketsReceived,
                                            fragmentsDroppedAfterTimeout,
                                            badHeaderChecksums,
                                            fragmentsDroppedDup,
                                            fragmentsCreated,
                                            fragmentsReceived,
                                            timestamp);
                                }
                                if (headers.containsKey("ip:")) { // go to next output
                                    recordUdpStats(socketOverflows,
                                            datagramsReceived,
                                            datagramsOutput,
                                            droppedNoSocket,
                                            broadcastDropped,
                                            timestamp);
                                }

                            } else if (date != null && ((date.after(startDate) || date.equals(startDate))
                                    && (date.before(endDate) || date.equals(endDate)))) {

                                // The same snapshots, limited to samples whose date lies in the
                                // inclusive window; a null date stores nothing.
                                if (headers.containsKey("udp:")) {
                                    recordTcpStats(packetsReceived, packetsSent,
                                            retransmitted, 0.0d, 0.0d, 0.0d,
                                            duplicatePackets, retransmitTimeouts, timestamp);
                                }
                                if (headers.containsKey("ipv6:")) {
                                    recordFragmentStats(packetsSentFromHost,
                                            totalPacketsReceived,
                                            fragmentsDroppedAfterTimeout,
                                            badHeaderChecksums,
                                            fragmentsDroppedDup,
                                            fragmentsCreated,
                                            fragmentsReceived,
                                            timestamp);
                                }
                                if (headers.containsKey("ip:")) {
                                    recordUdpStats(socketOverflows,
                                            datagramsReceived,
                                            datagramsOutput,
                                            droppedNoSocket,
                                            broadcastDropped,
                                            timestamp);
                                }

                            }
                        }
                    }
                    // The stop file is processed before inRange turns off, so the range includes
                    // both named files.
                    if (oswEntryName.equals(endName)) {
                        inRange = false;
                    }
                }
            }
        } // end try
        catch (IOException ex) {
            // An IOException inside the loop ends the whole file loop; snapshots gathered so far
            // are still reduced below.
            System.out.println("A IO exception occured in parseIOstat on line " + lineIndex);
        }
        System.out.println();

        // The reductions run once after all files: they read the static maps filled above and set
        // the flags copied into results.
        checkInterfaceErrors();
        computeFragmentDeltas();
        computeUdpDeltas();
        computeTcpDeltas();

        // ipDropRate and udpErrorRate are returned as zero; only the TCP rate comes from a
        // computed ratio.
        results.dataLinkErrors = hasErrors;
        results.ipDropRate = 0.0d;
        results.udpErrorRate = 0.0d;
        results.tcpRetransRate = retransmitRatio;
        results.ipErrors = hasFragmentIssues;
        results.udpErrors = hasUdpIssues;
        results.tcpRetrans = hasTcpIssues;

        Map data = interfaceSamples;
        Map maps = fragmentStats;
        return results;
    }

    /**
     * Reads every line into an array and closes the reader in finally even when reading fails; an
     * empty file yields an empty array.
     */
    private static String[] readLines(File file) throws IOException {
        ArrayList result = new ArrayList();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
        } finally {
            reader.close();
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Returns the first whitespace-separated token as a double, e.g. "   1234 packets sent" gives
     * 1234.0; a blank line gives 0.0. The remaining tokens are counted but not used.
     */
    private static double parseLeadingValue(String line, int k) {
        double dval = 0.0;
        ArrayList tokens = new ArrayList();
        String tokenStr = null;
        int i = 0;

        tokens.clear();
        StringTokenizer st = new StringTokenizer(line);
        while (st.hasMoreTokens()) {
            tokenStr = st.nextToken();
            if (i == 0) {
                dval = Double.parseDouble(tokenStr);
            }
            ++i;
        }
        return dval;
    }

    private static void recordInterfaceRow(Map headersMap,
            ArrayList subCols,
            int col,
            String timestamp) {
        // Picks the name and error columns out of one interface row by the header positions and
        // hands them to recordInterfaceSample as strings.
        int idx = 0;
        String name = null;
        String inErrors = null;
        String outErrors = null;
        String collisions = null;

        try {
            // If the header has both Name and Iface columns, Iface wins because it is read second.
            if (headersMap.containsKey("Name")) {
                name = (String) subCols.get((Integer) headersMap.get("Name"));
            }
            if (headersMap.containsKey("Iface")) {
                name = (String) subCols.get((Integer) headersMap.get("Iface"));
            }
            // The packet column is fetched and discarded. A row with fewer tokens than the column
            // position throws here, and the catch below drops the row without a message.
            if (headersMap.containsKey("Ipkts")) {
                subCols.get((Integer) headersMap.get("Ipkts")); // not used
            }
            if (headersMap.containsKey("Ierrs")) {
                inErrors = (String) subCols.get((Integer) headersMap.get("Ierrs"));
            }
            if (headersMap.containsKey("Opkts")) {
                subCols.get((Integer) headersMap.get("Opkts")); // not used
            }
            if (headersMap.containsKey("Oerrs")) {
                outErrors = (String) subCols.get((Integer) headersMap.get("Oerrs"));
            }
            if (headersMap.containsKey("Coll")) {
                collisions = (String) subCols.get((Integer) headersMap.get("Coll"));
            }
            // When the header has neither Name nor Iface, name stays null, recordInterfaceSample
            // throws on name.equals, and that is swallowed here too.
            recordInterfaceSample(name, inErrors, outErrors, collisions);
        } catch (Exception ex) {
            // ignore it
        }
    }

    /**
     * Appends one point to each series for an interface unless the name matches the previously
     * recorded row. So rows en0, en0, lo0 add one point each for en0 and lo0. A value
     * Double.valueOf cannot parse, such as a dash or null, becomes 0.0, which keeps the three
     * lists the same length.
     */
    private static void recordInterfaceSample(String name, String inErrors, String outErrors, String collisions) {
        if (!name.equals(lastInterface)) { // we're looking at a new interface
            // For a known interface, the stored SampleSeries is extended in place and put back
            // under the same key.
            if (interfaceSamples.containsKey(name)) { // we record the sample
                SampleSeries s = new SampleSeries();
                s = (SampleSeries) interfaceSamples.get(name); // retrieve previous samples
                try {
                    s.inputErrors.add(Double.valueOf(inErrors)); // add new data point
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.inputErrors.add(dummy);
                }
                try {
                    s.outputErrors.add(Double.valueOf(outErrors)); // add new data point
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.outputErrors.add(dummy);
                }
                try {
                    s.collisions.add(Double.valueOf(collisions)); // add new data point
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.collisions.add(dummy);
                }
                interfaceSamples.put(name, s);
            } else { // first time we've seen this interface

                // On the first sighting, a new series starts with this row's values.
                SampleSeries s = new SampleSeries();
                try {
                    s.inputErrors.add(Double.valueOf(inErrors));
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.inputErrors.add(dummy);
                }
                try {
                    s.outputErrors.add(Double.valueOf(outErrors));
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.outputErrors.add(dummy);
                }
                try {
                    s.collisions.add(Double.valueOf(collisions));
                } catch (Exception ex) {
                    Double dummy = new Double(0.0);
                    s.collisions.add(dummy);
                }
                interfaceSamples.put(name, s);
            }
        }
        // Updated even when the row was skipped, so a run of same-named rows stays collapsed.
        lastInterface = name;
    }

    /**
     * Packs the IP counters into one IpStats snapshot under the timestamp; a repeat for the same
     * timestamp replaces the earlier snapshot.
     */
    private static void recordFragmentStats(double packetsSentFromHost,
            double totalPacketsReceived,
            double fragmentsDroppedAfterTimeout,
            double badHeaderChecksums,
            double fragmentsDroppedDup,
            double fragmentsCreated,
            double fragmentsReceived,
            String timestamp) {
        IpStats stats = new IpStats();
        stats.packetsSentFromHost = packetsSentFromHost;
        stats.totalPacketsReceived = totalPacketsReceived;
        stats.fragmentsDroppedAfterTimeout = fragmentsDroppedAfterTimeout;
        stats.badHeaderChecksums = badHeaderChecksums;
        stats.fragmentsDroppedDup = fragmentsDroppedDup;
        stats.fragmentsCreated = fragmentsCreated;
        stats.fragmentsReceived = fragmentsReceived;
        fragmentStats.put(timestamp, stats);
    }

    /**
     * Same as recordFragmentStats, for the UDP counters.
     */
    private static void recordUdpStats(double socketOverflows,
            double datagramsReceived,
            double datagramsOutput,
            double droppedNoSocket,
            double broadcastDropped,
            String timestamp) {
        UdpStats stats = new UdpStats();
        stats.datagramsReceived = datagramsReceived;
        stats.socketOverflows = socketOverflows;
        stats.datagramsOutput = datagramsOutput;
        stats.droppedNoSocket = droppedNoSocket;
        stats.broadcastDropped = broadcastDropped;
        udpStats.put(timestamp, stats);
    }

    /**
     * Stores one TCP snapshot; the reset and failed-connection fields are set to zero whatever
     * zeroA, zeroB and zeroC hold.
     */
    private static void recordTcpStats(double packetsReceived,
            double packetsSent,
            double retransmitted,
            double zeroA,
            double zeroB,
            double zeroC,
            double duplicatePackets,
            double retransmitTimeouts,
            String timestamp) {
        TcpStats stats = new TcpStats();
        stats.packetsReceived = packetsReceived;
        stats.packetsSent = packetsSent;
        stats.retransmitted = retransmitted;
        stats.connResetsReceived = 0.0d;
        stats.resetsSent = 0.0d;
        stats.failedConnAttempts = 0.0d;
        stats.duplicatePackets = duplicatePackets;
        stats.retransmitTimeouts = retransmitTimeouts;
        tcpStats.put(timestamp, stats);
    }

    /**
     * Walks the UDP snapshots, noting timestamps where the no-socket or broadcast drop counter
     * rose over the previous snapshot, then sets each UDP field to last minus first. Example:
     * droppedNoSocket 10, 10, 14 lists the third timestamp and gives a delta of 4, which sets
     * hasUdpIssues.
     */
    private static void computeUdpDeltas() {
        udpErrorTimes = new ArrayList();
        Set set;
        UdpStats ip;
        String timestamp;
        double last1 = 0.0; // the first in value
        double last2 = 0.0; // the first in value
        // Entry iteration follows insertion order, which is the order the snapshots were read from
        // the files.
        set = udpStats.entrySet(); // get set
        Iterator i = set.iterator(); // get iterator
        ip = new UdpStats();
        double current1 = 0.0;
        double current2 = 0.0;
        timestamp = null;
        boolean first = true;

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            ip = (UdpStats) me.getValue();
            timestamp = (String) me.getKey();

            // The first snapshot seeds both the baseline fields and the previous values, so it is
            // never itself listed as a rise.
            if (first) { // the first value
                udpDatagramsReceived = ip.datagramsReceived;
                udpDatagramsOutput = ip.datagramsOutput;
                udpDroppedNoSocket = ip.droppedNoSocket;
                udpBroadcastDropped = ip.broadcastDropped;
                udpSocketOverflows = ip.socketOverflows;
                last1 = ip.droppedNoSocket; // the first in value
                last2 = ip.broadcastDropped; // the first in value
                first = false;
            }
            current1 = ip.droppedNoSocket;
            current2 = ip.broadcastDropped;
            // After the check, the previous values move to this snapshot, so each comparison is
            // against its neighbour, not against the baseline.
            if (current1 > last1 | current2 > last2) { // increase, so get the time
                udpErrorTimes.add(timestamp);
            }
            last1 = current1;
            last2 = current2;
        }
        // ip now holds the last snapshot; with a single snapshot every delta is zero.
        udpDatagramsReceived = ip.datagramsReceived - udpDatagramsReceived;
        udpDatagramsOutput = ip.datagramsOutput - udpDatagramsOutput;
        udpDroppedNoSocket = ip.droppedNoSocket - udpDroppedNoSocket;
        udpBroadcastDropped = ip.broadcastDropped - udpBroadcastDropped;
        udpSocketOverflows = ip.socketOverflows - udpSocketOverflows;

        // Growth in any of the three drop counters over the whole period flags UDP problems;
        // datagram counts play no part.
        if (udpBroadcastDropped > 0 | udpDroppedNoSocket > 0 | udpSocketOverflows > 0) {
            hasUdpIssues = true;
        }
    }

    /**
     * Walks the TCP snapshots the same way. A rise in retransmitted marks a timestamp, the fields
     * become last minus first, and two ratios decide hasTcpIssues.
     */
    private static void computeTcpDeltas() {
        tcpErrorTimes = new ArrayList();
        TcpStats ip;
        Set set;
        Iterator i;
        String timestamp;
        set = tcpStats.entrySet(); // get set
        i = set.iterator(); // get iterator
        ip = new TcpStats();
        timestamp = null;
        boolean first = true;
        double last1 = 0.0; // the previous value

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            ip = (TcpStats) me.getValue();
            timestamp = (String) me.getKey();

            if (first) { // the first value
                tcpPacketsReceived = ip.packetsReceived;
                tcpPacketsSent = ip.packetsSent;
                tcpRetransmitted = ip.retransmitted;
                tcpConnResetsReceived = ip.connResetsReceived;
                tcpResetsSent = ip.resetsSent;
                tcpFailedConnAttempts = ip.failedConnAttempts;
                tcpDuplicatePackets = ip.duplicatePackets;
                tcpRetransmitTimeouts = ip.retransmitTimeouts;
                last1 = ip.retransmitted;
                first = false;
            }
            if (ip.retransmitted > last1) { // increase, so get the time
                tcpErrorTimes.add(timestamp);
            }
            last1 = ip.retransmitted;
        }

        // The fields that held first values become last minus first; e.g. packetsReceived 2000
        // then 5000 gives 3000.
        tcpPacketsReceived = ip.packetsReceived - tcpPacketsReceived; // the total
        tcpPacketsSent = ip.packetsSent - tcpPacketsSent;
        tcpRetransmitted = ip.retransmitted - tcpRetransmitted;
        tcpConnResetsReceived = ip.connResetsReceived - tcpConnResetsReceived;
        tcpResetsSent = ip.resetsSent - tcpResetsSent;
        tcpFailedConnAttempts = ip.failedConnAttempts - tcpFailedConnAttempts;
        tcpDuplicatePackets = ip.duplicatePackets - tcpDuplicatePackets;
        tcpRetransmitTimeouts = ip.retransmitTimeouts - tcpRetransmitTimeouts;

        lastRetransmitted = tcpRetransmitted;
        lastPacketsSent = tcpPacketsSent;
        lastPacketsReceived = tcpPacketsReceived;
        lastDuplicatePackets = tcpDuplicatePackets;

        // Example: packets sent 1000 then 3000 and retransmitted 50 then 450 give 400 / 2000 =
        // 0.2. With no change in packets sent the double division gives Infinity, or NaN when
        // retransmitted did not change either; NaN fails every comparison below.
        retransmitRatio = lastRetransmitted / lastPacketsSent;

        // Retransmits above 10% of packets sent, or duplicates above 15% of packets received, flag
        // TCP problems.
        if (retransmitRatio > 0.10d) {
            hasTcpIssues = true;
        }
        if ((lastDuplicatePackets / lastPacketsReceived) > 0.15d) {
            hasTcpIssues = true;
        }
    }

    /**
     * Reduces the IP snapshots the same way. A timestamp is listed where bad checksums, duplicate
     * drops, timeout drops, fragments created or fragments received rose, and the fields become
     * last minus first.
     */
    private static void computeFragmentDeltas() {
        ipErrorTimes = new ArrayList();
        double last1 = 0.0; // the first in value
        double last2 = 0.0; // the first in value
        double last3 = 0.0; // the first in value
        double last4 = 0.0; // the first in value
        double last5 = 0.0; // the first in value
        Set set;
        Iterator i;
        IpStats ip = new IpStats();
        String timestamp = null;
        boolean first = true;
        set = fragmentStats.entrySet(); // get set
        i = set.iterator(); // get iterator

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            ip = (IpStats) me.getValue();
            timestamp = (String) me.getKey();
            if (first) { // the first value
                ipPacketsSentFromHost = ip.packetsSentFromHost; // the total requests that system was told to send out to the rest of the network
                ipTotalPacketsReceived = ip.totalPacketsReceived;
                ipBadHeaderChecksums = ip.badHeaderChecksums;
                ipFragmentsDroppedDup = ip.fragmentsDroppedDup;
                ipFragmentsCreated = ip.fragmentsCreated;
                ipFragmentsReceived = ip.fragmentsReceived;
                ipFragmentsDroppedAfterTimeout = ip.fragmentsDroppedAfterTimeout;
                last1 = ip.badHeaderChecksums; // the first in value
                last2 = ip.fragmentsDroppedDup; // the first in value
                last3 = ip.fragmentsDroppedAfterTimeout; // the first in value
                last4 = ip.fragmentsCreated; // the first in value
                last5 = ip.fragmentsReceived; // the first in value
                first = false;
            }

            // Non-short-circuit | evaluates every comparison; any single rise lists the timestamp
            // once.
            if (ip.badHeaderChecksums > last1 | ip.fragmentsDroppedDup > last2 | ip.fragmentsDroppedAfterTimeout > last3
                    | ip.fragmentsCreated > last4 | ip.fragmentsReceived > last5) { // increase, so get the time
                ipErrorTimes.add(timestamp);
            }
            last1 = ip.badHeaderChecksums;
            last2 = ip.fragmentsDroppedDup;
            last3 = ip.fragmentsDroppedAfterTimeout;
            last4 = ip.fragmentsCreated;
            last5 = ip.fragmentsReceived;
        }

        ipTotalPacketsReceived = ip.totalPacketsReceived - ipTotalPacketsReceived;
        ipFragmentsDroppedAfterTimeout = ip.fragmentsDroppedAfterTimeout - ipFragmentsDroppedAfterTimeout;
        ipPacketsSentFromHost = (ip.packetsSentFromHost - ipPacketsSentFromHost);
        ipFragmentsDroppedDup = ip.fragmentsDroppedDup - ipFragmentsDroppedDup;
        ipFragmentsCreated = ip.fragmentsCreated - ipFragmentsCreated;
        ipFragmentsReceived = ip.fragmentsReceived - ipFragmentsReceived;
        ipBadHeaderChecksums = ip.badHeaderChecksums - ipBadHeaderChecksums;

        // The two fragmentation ratios use the last snapshot's cumulative totals, not the deltas.
        // Example: 300 fragments received out of 1000 total packets received gives 0.3 and sets
        // the flag.
        if (ip.fragmentsReceived / ip.totalPacketsReceived > 0.2d) { // fragments rx / total packets rx > 20%  - increase MTU.  it tells you what % of packet received is fragmented
            hasFragmentIssues = true;
        }
        if (ip.fragmentsCreated / ip.packetsSentFromHost > 0.2d) { // fragments created / packets sent from this host > 20% - increase MTU.  it tells you what % of packet sent is fragmented
            hasFragmentIssues = true;
        }
        // Any growth over the period in timeout drops, bad checksums or duplicate drops also sets
        // the flag.
        if (ipFragmentsDroppedAfterTimeout > 0) {
            hasFragmentIssues = true;
        }
        if (ipBadHeaderChecksums > 0) {
            hasFragmentIssues = true;
        }
        if (ipFragmentsDroppedDup > 0) {
            // fragments are being dropped which indicates receive queues are not large enough
            hasFragmentIssues = true;
        }
    }

    /**
     * Sets hasErrors when, for any interface with at least two points, the last input error,
     * output error or collision value exceeds the first. An interface seen once cannot set the
     * flag.
     */
    private static void checkInterfaceErrors() {
        Set set = interfaceSamples.entrySet(); // get set
        Iterator i = set.iterator(); // get iterator
        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            SampleSeries s = (SampleSeries) me.getValue();
            me.getKey();
            // Only the first and last points are compared, so a counter that rose and fell back to
            // its first value does not flag.
            if (s.inputErrors.size() > 1) {
                Double last1 = (Double) s.inputErrors.get(0); // the first in value
                Double current1 = (Double) s.inputErrors.get(s.inputErrors.size() - 1); // the last out value
                if (current1.doubleValue() > last1.doubleValue()) {
                    hasErrors = true;
                }
            }
            if (s.outputErrors.size() > 1) {
                Double last1 = (Double) s.outputErrors.get(0); // the first in value
                Double current1 = (Double) s.outputErrors.get(s.outputErrors.size() - 1); // the last out value
                if (current1.doubleValue() > last1.doubleValue()) {
                    hasErrors = true;
                }
            }
            if (s.collisions.size() > 1) {
                Double last1 = (Double) s.collisions.get(0); // the first in value
                Double current1 = (Double) s.collisions.get(s.collisions.size() - 1); // the last out value
                if (current1.doubleValue() > last1.doubleValue()) {
                    hasErrors = true;
                }
            }
        }
    }

    /**
     * Writes the IP deltas as a label column followed by each count. Each delta is cast to int,
     * which truncates any fraction and clamps values beyond the int range, then passed through
     * RaldaLix_2.padLeft with width 5. An IOException stops the remaining writes silently; fw is
     * neither flushed nor closed here.
     */
    public static void writeIpReport(FileWriter fw) {
        int t;
        t = (int) (ipPacketsSentFromHost);
        int pktsSentFromHost = t;
        t = (int) (ipTotalPacketsReceived);
        int totalPktsReceived = t;
        t = (int) (ipBadHeaderChecksums);
        int pktBadHeaderChecksum = t;
        t = (int) (ipFragmentsDroppedDup);
        int pktFragmentsDroppedDup = t;
        t = (int) (ipFragmentsCreated);
        int pktFragmentsCreated = t;
        t = (int) (ipFragmentsReceived);
        int pktFragmentsReceived = t;
        t = (int) (ipFragmentsDroppedAfterTimeout);
        int pktFragmentsDroppedAfterTimeout = t;
        String s = null;
        s = Integer.toString(pktsSentFromHost);
        s = RaldaLix_2.padLeft(s, 5);
        String s1 = null;
        s1 = Integer.toString(totalPktsReceived);
        s1 = RaldaLix_2.padLeft(s1, 5);
        String s2 = null;
        s2 = Integer.toString(pktBadHeaderChecksum);
        s2 = RaldaLix_2.padLeft(s2, 5);
        String s3 = null;
        s3 = Integer.toString(pktFragmentsDroppedDup);
        s3 = RaldaLix_2.padLeft(s3, 5);
        String s4 = null;
        s4 = Integer.toString(pktFragmentsDroppedAfterTimeout);
        s4 = RaldaLix_2.padLeft(s4, 5);
        String s5 = null;
        s5 = Integer.toString(pktFragmentsCreated);
        s5 = RaldaLix_2.padLeft(s5, 5);
        String s6 = null;
        s6 = Integer.toString(pktFragmentsReceived);
        s6 = RaldaLix_2.padLeft(s6, 5);

        try {
            fw.write("\n" + "requests sent out               " + s);
            fw.write("\n" + "total packets received          " + s1);
            fw.write("\n" + "bad header checksum             " + s2);
            fw.write("\n" + "fragments dropped (dup)         " + s3);
            fw.write("\n" + "fragments dropped after timeout " + s4);
            fw.write("\n" + "fragments created               " + s5);
            fw.write("\n" + "fragments received              " + s6);

            // The error-time heading is written only if at least one timestamp was listed.
            if (ipErrorTimes.size() > 0) {
                fw.write("\n");
                fw.write("\n" + "IP Error Times:");
            }
            for (int i = 0; i < ipErrorTimes.size(); i++) {
                fw.write("\n" + ipErrorTimes.get(i));
            }

            fw.write("\n");
            fw.write("\n" + "Advice:");
            // The Advice heading is written every time; each hint below depends on a delta from
            // computeFragmentDeltas.
            if (ipFragmentsDroppedDup > 0) {
                fw.write("\n" + "Fragments are being dropped which indicates receive queues are not large enough");
            }
            if (ipFragmentsDroppedAfterTimeout > 0) {
                fw.write("\n" + "The fragments dropped after timeout is > zero, then the time to life ");
                fw.write("\n" + "counter of the ip fragments expired due to a busy network before all fragments of the datagram arrived. ");
                fw.write("\n" + "To avoid this, use the no command to increase the value of the ipfragttl network parameter. ");
                fw.write("\n" + "Another reason could be a lack of mbufs; increase the wall.");
            }
            // Unlike computeFragmentDeltas, these ratios use the deltas. A zero denominator delta
            // gives Infinity or NaN, and only a positive numerator over zero passes the test.
            if (ipFragmentsReceived / ipTotalPacketsReceived > 0.2d) { // fragments rx / total packets rx > 20%  - increase MTU.  it tells you what % of packet received is fragmented
                fw.write("\n" + "The ratio of fragments received/total packets received  > 20% - Increase MTU. It indicates what % of packet received is fragmented.");
            }
            if (ipFragmentsCreated / ipPacketsSentFromHost > 0.2d) { // fragments created / packets sent from this host > 20% - increase MTU.  it tells you what % of packet sent is fragmented
                fw.write("\n" + "The ratio of fragments received/total packets received  > 20% - Increase MTU. It indicates what % of packet sent is fragmented.");
            }

            fw.write("\n");
        } // end try
        catch (IOException ex) {
        }
    }

    /**
     * Writes the UDP deltas in the same label and padded-count form; socket buffer overflows is
     * printed before the broadcast line, so s4 comes before s3.
     */
    public static void writeUdpReport(FileWriter fw) {
        int t;
        t = (int) (udpDatagramsReceived);
        int dgramsReceived = t;
        t = (int) (udpDatagramsOutput);
        int dgramsOutput = t;
        t = (int) (udpDroppedNoSocket);
        int droppedNoSocket = t;
        t = (int) (udpBroadcastDropped);
        int broadcastDropped = t;
        t = (int) (udpSocketOverflows);
        int socketOverflows = t;
        String s = null;
        s = Integer.toString(dgramsReceived);
        s = RaldaLix_2.padLeft(s, 5);
        String s1 = null;
        s1 = Integer.toString(dgramsOutput);
        s1 = RaldaLix_2.padLeft(s1, 5);
        String s2 = null;
        s2 = Integer.toString(droppedNoSocket);
        s2 = RaldaLix_2.padLeft(s2, 5);
        String s3 = null;
        s3 = Integer.toString(broadcastDropped);
        s3 = RaldaLix_2.padLeft(s3, 5);
        String s4 = null;
        s4 = Integer.toString(socketOverflows);
        s4 = RaldaLix_2.padLeft(s4, 5);

        try {
            fw.write("\n" + "datagrams received                 " + s);
            fw.write("\n" + "datagrams output                   " + s1);
            fw.write("\n" + "dropped due to no socket           " + s2);
            fw.write("\n" + "socket buffer overflows            " + s4);
            fw.write("\n" + "broadcast dropped due to no socket " + s3);

            if (udpErrorTimes.size() > 0) {
                fw.write("\n");
                fw.write("\n" + "UDP Error Times:");
            }

            for (int i = 0; i < udpErrorTimes.size(); i++) {
                fw.write("\n" + udpErrorTimes.get(i));
            }

            fw.write("\n");
            fw.write("\n" + "Advice:");
            // The RAC note and the application-speed check are written every time; only the
            // dropped and overflow hints depend on the deltas.
            fw.write("\n" + "(UDP protocol only relevant for RAC. Ignore for Non-RAC");
            if (udpDroppedNoSocket > 0) {
                fw.write("\n" + "(Avoid any dropped packets in UDP protocol)");
            }
            if (udpSocketOverflows > 0) {
                fw.write("\n" + "(Check: UDP socket receive buffer on the local machine too small)");
                fw.write("\n" + "This may indicate inadequate udp recv/send buffer size, or sb_max");
            }
            fw.write("\n" + "(Check: the application not reading the data fast enough)");
            fw.write("\n");
        } // end try
        catch (IOException ex) {
        }
    }

    /**
     * Writes the four TCP counts, then error times and advice only when retransmitRatio exceeds
     * 0.15, a higher threshold than the 0.10 that sets hasTcpIssues.
     */
    public static void writeTcpReport(FileWriter fw) {
        int tcpRecvd;
        int sent;
        int tcpRetrans;
        int timeouts;
        int t = 0;
        t = (int) (tcpPacketsReceived);
        tcpRecvd = t;
        t = (int) (tcpPacketsSent);
        sent = t;
        t = (int) (tcpRetransmitted);
        tcpRetrans = t;
        t = (int) (tcpRetransmitTimeouts);
        timeouts = t;
        String s = null;
        s = Integer.toString(tcpRecvd);
        s = RaldaLix_2.padLeft(s, 5);
        String s1 = null;
        s1 = Integer.toString(sent);
        s1 = RaldaLix_2.padLeft(s1, 5);
        String s2 = null;
        s2 = Integer.toString(tcpRetrans);
        s2 = RaldaLix_2.padLeft(s2, 5);
        String s3 = null;
        s3 = Integer.toString(timeouts);
        s3 = RaldaLix_2.padLeft(s3, 5);

        try {
            fw.write("\n" + "packets received           " + s);
            fw.write("\n" + "packets sent               " + s1);
            fw.write("\n" + "packets retransmited       " + s2);
            fw.write("\n" + "retransmit timeouts        " + s3);
            // Example: a ratio of 0.2 writes the block; 0.12 writes only the four counts even
            // though hasTcpIssues was set.
            if (retransmitRatio > 0.15d) {
                if (tcpErrorTimes.size() > 0) {
                    fw.write("\n");
                    fw.write("\n" + "TCP Error Times:");
                }
                for (int i = 0; i < tcpErrorTimes.size(); i++) {
                    fw.write("\n" + tcpErrorTimes.get(i));
                }

                // advice
                fw.write("\n");
                fw.write("\n" + "Advice:");

                // Recomputed from the same deltas as in computeTcpDeltas, so it overwrites the
                // static field with the same value.
                retransmitRatio = tcpRetransmitted / tcpPacketsSent;
                // 10% to 15% of total packets being resent.  usually when the reciever is having problems handling
                // the incoming traffic
                if (retransmitRatio > 0.10d & retransmitRatio < 0.15d) {
                    fw.write("\n" + "This indicates high network traffic, which is causing ACK to not arrive on time.");
                    fw.write("\n" + "(Check: bottleneck may be on the receiving node )");
                }

                if (retransmitRatio > 0.15d) {
                    fw.write("\n" + "This indicates high network traffic, which is causing ACK to not arrive on time.");
                    // if retransmitted is over 15% of total packets sent, then tcp experiencing timeouts
                    // and forced to keep re-transmitting packets.
                    fw.write("\n" + "(If retransmitted is over 15% of total packets sent, then TCP experiencing timeouts )");
                    // compare the number of packets received with the number of completely duplicate packets. 
                    fw.write("\n" + "Compare the number of packets received with the number of completely duplicate packets. ");
                    // If the TCP on a sending node times out before an ACK is received from the receiving node, it will 
                    // retransmit the packet. Duplicate packets are the result of the receiving node eventually receiving all the 
                    // retransmitted packets. If the number of duplicate packets exceed 10-15 percent of the number of packets 
                    // received, the problem may again be too much network traffic or a bottleneck at the receiving node.
                    fw.write("\n" + "If TCP on a sending node times out before an ACK is received from the receiving node, ");
                    fw.write("\n" + "it will retransmit the packet. Duplicate packets occur when the receiving node eventually ");
                    fw.write("\n" + "receives all the retransmitted packets. If the number of duplicate packets exceeds 10-15 percent,");
                    fw.write("\n" + "the problem may again be too much network traffic or a bottleneck at the receiving node. ");
                    fw.write("\n" + "Duplicate packets increase network traffic.");
                    fw.write("\n" + "(Check: bottleneck may be on the receiving node )");
                    fw.write("\n" + "(Check: general network problems can cause TCP retransmissions (too much network traffic) )");
                }

                // Timeout advice is added, inside this block only, whenever the retransmit timeout
                // delta is positive.
                if (tcpRetransmitTimeouts > 0) {
                    fw.write("\n" + "The value for retransmit timeouts occurs when TCP sends a packet but does not receive an ACK in time. ");
                    fw.write("\n" + "It then resends the packet. This value is incremented for any subsequent retransmittals. ");
                    fw.write("\n" + "These continuous retransmittals drive CPU utilization higher, and if the receiving node does not receive the packet, ");
                    fw.write("\n" + "it eventually will be dropped.");
                }
                fw.write("\n");
            }
        } // end try
        catch (IOException ex) {
        }
    }

    /**
     * Writes one line for each interface whose input errors, output errors or collisions rose
     * between any two consecutive points. The line shows the first-to-last change of each, and the
     * times of the rising points follow it.
     */
    public static void writeDataLinkReport(FileWriter fw) {
        Set set = interfaceSamples.entrySet(); // get set
        Iterator i = set.iterator(); // get iterator
        double first1 = 0.0; // the first in value
        double first2 = 0.0; // the first in value
        double first3 = 0.0; // the first in value
        double last1 = 0.0;
        double last2 = 0.0;
        double last3 = 0.0;
        double current1 = 0.0;
        double current2 = 0.0;
        double current3 = 0.0;
        boolean firstError = false;
        // Keys are point positions shared by all three series, so the TreeMap lists each position
        // once, in ascending order.
        TreeMap errors = new TreeMap();

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            SampleSeries s = (SampleSeries) me.getValue();

            String name = (String) me.getKey();
            // The interface name passes through RaldaLix_2.padRight with width 10 to form the
            // first column.
            name = RaldaLix_2.padRight(name, 10);
            boolean foundError = false;
            errors.clear();

            // in errors
            firstError = true;
            // The first point seeds the first and previous values; each later point is compared
            // with the previous one. Example: 5, 5, 7 records position 2 and a change of 2.
            for (int j = 0; j < s.inputErrors.size(); j++) {
                Double dummy1 = (Double) s.inputErrors.get(j);
                current1 = dummy1.doubleValue();
                if (firstError) {
                    firstError = false;
                    first1 = current1; // the first in value
                    last1 = current1;
                } else { // compare to last value, and see if we need to record an alarm
                    // The difference is truncated to int, so a rise below 1 is not recorded.
                    if ((int) (current1 - last1) > 0) {
                        // record error 
                        foundError = true;
                        errors.put(new Integer(j), "S");
                    }
                    last1 = current1; // for calculation of change
                }
            }
            // The printed value is last minus first, truncated to int; with one point it is zero.
            last1 -= first1; // change between first and last value
            String sdiff = Integer.toString((int) last1);
            sdiff = RaldaLix_2.padLeft(sdiff, 5);

            // out errors
            firstError = true;
            for (int j = 0; j < s.outputErrors.size(); j++) {
                Double dummy2 = (Double) s.outputErrors.get(j);
                current2 = dummy2.doubleValue();
                if (firstError) {
                    firstError = false;
                    first2 = current2; // the first in value
                    last2 = current2;
                } else { // compare to last value, and see if we need to record an alarm
                    if ((int) (current2 - last2) > 0) {
                        // record error 
                        foundError = true;
                        errors.put(new Integer(j), "S");
                    }
                    last2 = current2; // for calculation of change
                }
            }
            last2 -= first2; // change between first and last value
            String soerrors = Integer.toString((int) last2);
            soerrors = RaldaLix_2.padLeft(soerrors, 5);

            // collisions
            firstError = true;
            for (int j = 0; j < s.collisions.size(); j++) {
                Double dummy3 = (Double) s.collisions.get(j);
                current3 = dummy3.doubleValue();
                if (firstError) {
                    firstError = false;
                    first3 = current3; // the first in value
                    last3 = current3;
                } else { // compare to last value, and see if we need to record an alarm
                    if ((int) (current3 - last3) > 0) {
                        // record error 
                        foundError = true;
                        errors.put(new Integer(j), "S");
                    }
                    last3 = current3; // for calculation of change
                }
            }
            last3 -= first3; // change between first and last value
            String scolls = Integer.toString((int) last3);
            scolls = RaldaLix_2.padLeft(scolls, 5);

            //  report
            try {

                // Interfaces without any rise produce no output at all.
                if (foundError) // then there was an error in this interface
                {
                    // Columns are the padded name, then the input error, output error and
                    // collision changes.
                    fw.write("\n" + name + "       " + sdiff + "     " + soerrors + "       " + scolls); 

                    fw.write("\n");
                    fw.write("\n" + "Data Link Error Times:");
                    Set set2 = errors.entrySet();
                    Iterator i2 = set2.iterator();
                    while (i2.hasNext()) {
                        Map.Entry me2 = (Map.Entry) i2.next();

                        Integer time = (Integer) me2.getKey();
                        int found = time.intValue();
                        // Each point position is turned into a time by walking the UDP snapshots
                        // in insertion order and writing the key at the same position. If there
                        // are fewer UDP snapshots than the position, nothing is written for it.
                        Set set3 = udpStats.entrySet();
                        Iterator i3 = set3.iterator();
                        int os3 = 0;
                        while (i3.hasNext()) {
                            Map.Entry me3 = (Map.Entry) i3.next();
                            String t = (String) me3.getKey();
                            if (os3 == found) {
                                fw.write("\n" + t);
                            }
                            os3++;
                        }
                    }
                }
            } // end try
            catch (IOException ex) {
            }
        }
    }
}
