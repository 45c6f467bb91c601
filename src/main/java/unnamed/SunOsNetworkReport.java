/*
 * Parses the netstat snapshots kept under an oswnetstat directory, turns cumulative interface, IP,
 * UDP and TCP counters into changes over the run, and flags high error, overflow, out-of-order and
 * retransmit rates. parseNetstat walks the selected files line by line. It records interface table
 * rows into per-interface series and stores one IP, UDP and TCP counter snapshot per section
 * header, keyed by the block's timestamp. It then runs checkInterfaceErrors and the three compute
 * methods, which replace the static counter fields with last-minus-first differences and collect
 * the timestamps at which error counters rose. All state is static and shared, and the
 * write*Report methods only read what the latest parseNetstat call left, so they must be called
 * after it.
 */
package unnamed;

import RaldaLix.RaldaLix_2;

import java.io.File;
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

public final class SunOsNetworkReport {
    /**
     * Index of the line being parsed within the current file, counted from zero. Only the
     * diagnostic messages read it, so they report the zero-based position of the line that failed.
     */
    private static int lineNumber;
    private static String defaultLabel = "UNKNOWN";
    /**
     * Name of the interface whose row was handled last. addInterfaceSample skips a row whose name
     * matches it, and parseNetstat clears it at the start of each run.
     */
    private static String lastInterface = null;
    /**
     * The four flags start false on each parseNetstat call. Only the check and compute methods set
     * them, always to true, and parseNetstat then copies them into the returned ParseResult.
     */
    private static boolean hasErrors = false;
    private static boolean hasIpIssues = false;
    private static boolean hasUdpIssues = false;
    private static boolean hasTcpIssues = false;
    /**
     * Per-interface SampleSeries keyed by the name taken from a table row. It is a plain HashMap,
     * so writeDataLinkReport visits interfaces in no fixed order.
     */
    private static HashMap interfaceSamples = new HashMap();
    /**
     * Snapshots keyed by block timestamp. LinkedHashMap keeps insertion order, which the compute
     * methods rely on to take the first entry as the baseline and the last as the end value.
     * Storing a snapshot under a timestamp already present replaces its value but keeps its
     * original position.
     */
    private static HashMap ipSamples = new LinkedHashMap();
    private static HashMap udpSamples = new LinkedHashMap();
    private static HashMap tcpSamples = new LinkedHashMap();
    /**
     * TCP retransmitted segments divided by sent segments over the run. computeTcpDeltas sets it
     * and parseNetstat returns it as tcpRetransRate.
     */
    private static double retransmitRatio = 0.0D;
    /**
     * Each TCP, UDP and IP counter field below first holds the first snapshot's value while its
     * compute method walks the samples. It then holds the last snapshot's value minus that
     * baseline, which the report writers print.
     */
    private static double tcpInSegsDelta = 0.0D;
    private static double tcpOutSegsDelta = 0.0D;
    private static double tcpRetransSegsDelta = 0.0D;
    /**
     * Copies of the retransmit and sent-segment differences that computeTcpDeltas divides to get
     * retransmitRatio.
     */
    private static double retransSegsForRatio = 0.0D;
    private static double outSegsForRatio = 0.0D;
    private static double tcpInInorderSegs = 0.0D;
    private static double tcpInUnorderSegs = 0.0D;
    private static double tcpInInorderBytes = 0.0D;
    private static double tcpInUnorderBytes = 0.0D;
    private static double tcpOutDataSegs = 0.0D;
    private static double tcpOutDataBytes = 0.0D;
    private static double tcpRetransBytes = 0.0D;
    /**
     * Timestamps of TCP snapshots whose retransmit counter rose from the previous snapshot; each
     * computeTcpDeltas call rebuilds the list.
     */
    private static ArrayList tcpErrorTimes = new ArrayList();
    private static double udpInDatagrams = 0.0D;
    private static double udpInErrors = 0.0D;
    private static double udpOutDatagrams = 0.0D;
    private static double udpOutErrors = 0.0D;
    private static double udpInCksumErrors = 0.0D;
    private static double udpInOverflows = 0.0D;
    /**
     * Timestamps of UDP snapshots whose input or output error counter rose from the previous
     * snapshot.
     */
    private static ArrayList udpErrorTimes = new ArrayList();
    private static double ipRawInDatagrams = 0.0D;
    private static double ipRawInErrors = 0.0D;
    private static double ipRawOutDatagrams = 0.0D;
    private static double ipRawInCksumErrors = 0.0D;
    private static double ipReasmReqds = 0.0D;
    private static double ipReasmOks = 0.0D;
    private static double ipReasmFails = 0.0D;
    /**
     * Timestamps of IP snapshots whose raw input error or raw checksum error counter rose from the
     * previous snapshot.
     */
    private static ArrayList ipErrorTimes = new ArrayList();

    /**
     * Reads every selected file under archiveDir/oswnetstat and collects interface rows and
     * IP, UDP and TCP counter snapshots. It then evaluates them and returns the issue flags and
     * the TCP retransmit ratio. With a null startDate no date filter applies; otherwise only
     * samples dated from startDate to endDate, both ends included, are kept, and fileRange gives
     * the file indexes.
     */
    public static ParseResult parseNetstat(String archiveDir, boolean isUnix, ConnectionState options, Date startDate, Date endDate, ScheduleWindow fileRange) {
        // Text of the most recent timestamp line. It labels every row and snapshot until the next
        // such line, and it stays null for data seen before the first one.
        String timestamp = null;
        // columnNamesTemp maps each token of the current line to its column position, and a
        // repeated token keeps its last position. columnNames is the interface table header used
        // to pick fields out of data rows.
        Map columnNamesTemp = new HashMap();
        Map columnNames = new HashMap();
        // netstatList holds the tokens of the current table row. wrappedLine gathers a row whose
        // interface name stood alone on the line before.
        ArrayList netstatList = new ArrayList();
        ArrayList wrappedLine = new ArrayList();
        // Only the first interface table header of the whole run is copied into columnNames. Later
        // headers open the table but reuse that first column layout.
        boolean checkedFirst = true;
        ParseResult result = new ParseResult();
        // These locals shadow the static counter fields of the same names. They keep the latest
        // parsed value of each counter across lines and files, and they reach the statics only
        // through the stored snapshots and the compute methods.
        double ipReasmReqds = 0.0D;
        double ipReasmOks = 0.0D;
        double ipReasmFails = 0.0D;
        double ipRawOutDatagrams = 0.0D;
        double ipRawInErrors = 0.0D;
        double ipRawInDatagrams = 0.0D;
        double udpInDatagrams = 0.0D;
        double udpInErrors = 0.0D;
        double udpOutDatagrams = 0.0D;
        double udpInOverflows = 0.0D;
        double udpOutErrors = 0.0D;
        double udpInCksumErrors = 0.0D;
        double tcpInSegs = 0.0D;
        double tcpOutSegs = 0.0D;
        double tcpRetransSegs = 0.0D;
        double tcpInInorderSegs = 0.0D;
        double tcpInUnorderSegs = 0.0D;
        double tcpInInorderBytes = 0.0D;
        double tcpInUnorderBytes = 0.0D;
        double tcpOutDataSegs = 0.0D;
        double tcpOutDataBytes = 0.0D;
        double tcpRetransBytes = 0.0D;
        double ipRawInCksumErrors = 0.0D;
        // Result of the compression check for the current file; the file is parsed only while this
        // is false.
        boolean isCompressed = false;
        // Without a file range these stay null, so the equals checks in the file loop never match
        // and no file name switches parsing on or off.
        String startFile = null;
        String endFile = null;
        // Resets the shared static state so that results from an earlier call cannot mix into this
        // one. The compute methods later rebuild the delta fields and error-time lists.
        lastInterface = null;
        hasErrors = false;
        hasIpIssues = false;
        hasUdpIssues = false;
        hasTcpIssues = false;
        interfaceSamples = new HashMap();
        ipSamples = new LinkedHashMap();
        udpSamples = new LinkedHashMap();
        tcpSamples = new LinkedHashMap();
        retransmitRatio = 0.0D;
        // Date of the latest timestamp line. It carries over from line to line and from file to
        // file, and it gates every insertion when a date range is given.
        Date sampleDate = null;

        try {
            String[] files;
            int fileIndex;
            int endIndex;
            int startIndex;
            String command;
            // The directory that gets listed depends on the separator chosen by isUnix. Files are
            // later opened with File(archiveDir, "oswnetstat"), which uses the platform separator.
            if(isUnix) {
                command = archiveDir + "/oswnetstat";
                files = OswDataParser.listDirectory(new File(command));
            } else {
                command = archiveDir + "\\oswnetstat";
                files = OswDataParser.listDirectory(new File(command));
            }

            // With a file range, only the netstat files matching the selected vmstat files are parsed
            int doVmstat;
            // doVmstat works as an on/off switch. With a file range it starts at 0, turns on at
            // startFile and turns off after endFile, so both files are included; without a range
            // every visited file is parsed.
            if(options.startFileFound) {
                startFile = options.startFile.replaceFirst("vmstat", "netstat");
                endFile = options.stopFile.replaceFirst("vmstat", "netstat");
                doVmstat = 0;
            } else {
                doVmstat = 1;
            }

            // Without a start date every listed file is visited. With one, only indexes from
            // fileRange.startIndex up to, but not including, fileRange.endIndex are visited.
            if(startDate == null) {
                startIndex = 0;
                endIndex = files.length;
            } else {
                startIndex = fileRange.startIndex;
                endIndex = fileRange.endIndex;
            }

            // An empty directory skips the loop entirely, so all sample maps stay empty for the
            // evaluation.
            if(files.length == 0) {
                endIndex = 0;
            }

            for(fileIndex = startIndex; fileIndex < endIndex; ++fileIndex) {
                String file = files[fileIndex];
                // Tested before parsing, so startFile itself is parsed.
                if(file.equals(startFile)) {
                    doVmstat = 1;
                }

                if(doVmstat != 0) {
                    // Only files inside the active range are checked and announced. When the check
                    // returns true, the file is reported as compressed and skipped.
                    isCompressed = OswDataParser.isNotCompressed(file);
                    if(isCompressed) {
                        System.out.println("Compressed file found. Ignoring  " + file + " ...");
                    } else {
                        System.out.println("Parsing file " + file + " ...");
                    }
                }

                if(file != null && !isCompressed && doVmstat != 0) {
                    // Reads the whole file into memory. An IOException here ends the file loop and
                    // goes straight to the evaluation with whatever has been collected so far.
                    String[] lines = OswDataParser.readFileLines(new File(new File(archiveDir, "oswnetstat"), file));

                    // Set while reading the rows of the interface table
                    boolean inInterfaceTable = false;
                    int lineIndex = 0;

                    while(lineIndex < lines.length) {
                        lineNumber = lineIndex;

                        try {
                            StringTokenizer recordTime = new StringTokenizer(lines[lineIndex]);
                            // Clearing first makes every key test below see only the current
                            // line's tokens, so a blank line matches none of them.
                            columnNamesTemp.clear();

                            for(int column = 0; recordTime.hasMoreTokens(); ++column) {
                                columnNamesTemp.put(recordTime.nextToken(), new Integer(column));
                            }
                        } catch (NoSuchElementException e) {
                            System.out.println("An exception occured in parseNetstat on line " + lineNumber);
                        }

                        if(columnNamesTemp.containsKey("zzz")) {
                            // The extracted text becomes the key of every IP, UDP and TCP snapshot
                            // stored until the next timestamp line.
                            timestamp = OswDataParser.extractTimestamp(lines[lineIndex]);
                            inInterfaceTable = false;
                            // The pattern reads English month names, as the files hold them. If
                            // parsing fails, sampleDate keeps the previous sample's date.
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                            try {
                                sampleDate = format.parse(timestamp);
                            } catch (ParseException e) {
                                System.out.println("An exception occured in insertVmstatLists on line " + lineNumber);
                            }
                        }

                        // Tested before the Name check below, so the header line itself is never
                        // taken as data and the first row read is the line after it.
                        if(inInterfaceTable) {
                            try {
                                netstatList.clear();
                                StringTokenizer recordTime1 = new StringTokenizer(lines[lineIndex]);

                                while(recordTime1.hasMoreTokens()) {
                                    netstatList.add(recordTime1.nextToken());
                                }
                            } catch (NoSuchElementException e) {
                                System.out.println("An exception occured in parseIOstat on line " + lineNumber);
                            }

                            // A row holding only the interface name continues on the next line
                            if(netstatList.size() == 0) {
                                // A blank line ends the interface table until the next Name
                                // header.
                                inInterfaceTable = false;
                            } else if(netstatList.size() == 1) {
                                // Parks the lone token so the next multi-token line can be
                                // appended to it.
                                StringTokenizer recordTime2 = new StringTokenizer(lines[lineIndex]);

                                while(recordTime2.hasMoreTokens()) {
                                    wrappedLine.add(recordTime2.nextToken());
                                }
                            } else if(wrappedLine.size() == 1) {
                                // With exactly one parked token, the current tokens follow it. A
                                // name alone on one line and its counters on the next therefore
                                // form one list whose column 0 is the name, which matches the
                                // header's positions.
                                StringTokenizer recordTime3 = new StringTokenizer(lines[lineIndex]);

                                while(recordTime3.hasMoreTokens()) {
                                    wrappedLine.add(recordTime3.nextToken());
                                }

                                // The date range is inclusive at both ends. With a range set, rows
                                // seen before any parsable timestamp are dropped because
                                // sampleDate is still null.
                                if(startDate == null) {
                                    insertNetstat(columnNames, wrappedLine, 0, timestamp);
                                } else if(sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                    insertNetstat(columnNames, wrappedLine, 0, timestamp);
                                }

                                // Emptied whether or not the row passed the date filter, so the
                                // next wrapped row starts fresh.
                                wrappedLine.clear();
                            } else if(startDate == null) {
                                // An ordinary row whose fields already share one line.
                                insertNetstat(columnNames, netstatList, 0, timestamp);
                            } else if(sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                                insertNetstat(columnNames, netstatList, 0, timestamp);
                            }
                        }

                        // A Name header opens the interface table, and the flag takes effect from
                        // the next line.
                        if(columnNamesTemp.containsKey("Name")) {
                            if(checkedFirst) {
                                columnNames = OswDataParser.copyMap(columnNamesTemp);
                                checkedFirst = false;
                            }

                            inInterfaceTable = true;
                        }

                        // A line is scanned for every counter it names, so a line holding several
                        // counters updates them all in one pass. A counter missing from a block
                        // keeps its last value, which may come from an earlier block or file.
                        if(columnNamesTemp.containsKey("ipReasmReqds")) {
                            ipReasmReqds = parseValue(lines[lineIndex], "ipReasmReqds");
                        }

                        if(columnNamesTemp.containsKey("ipReasmOKs")) {
                            ipReasmOks = parseValue(lines[lineIndex], "ipReasmOKs");
                        }

                        if(columnNamesTemp.containsKey("ipReasmFails")) {
                            ipReasmFails = parseValue(lines[lineIndex], "ipReasmFails");
                        }

                        if(columnNamesTemp.containsKey("rawipInCksumErrs")) {
                            ipRawInCksumErrors = parseValue(lines[lineIndex], "rawipInCksumErrs");
                        }

                        if(columnNamesTemp.containsKey("rawipInDatagrams")) {
                            ipRawInDatagrams = parseValue(lines[lineIndex], "rawipInDatagrams");
                        }

                        if(columnNamesTemp.containsKey("rawipInErrors")) {
                            ipRawInErrors = parseValue(lines[lineIndex], "rawipInErrors");
                        }

                        if(columnNamesTemp.containsKey("rawipOutDatagrams")) {
                            ipRawOutDatagrams = parseValue(lines[lineIndex], "rawipOutDatagrams");
                        }

                        if(columnNamesTemp.containsKey("rawipOutDatagrams")) {
                            ipRawOutDatagrams = parseValue(lines[lineIndex], "rawipOutDatagrams");
                        }

                        if(columnNamesTemp.containsKey("udpInCksumErrs")) {
                            udpInCksumErrors = parseValue(lines[lineIndex], "udpInCksumErrs");
                        }

                        if(columnNamesTemp.containsKey("udpInOverflows")) {
                            udpInOverflows = parseValue(lines[lineIndex], "udpInOverflows");
                        }

                        if(columnNamesTemp.containsKey("udpInDatagrams")) {
                            udpInDatagrams = parseValue(lines[lineIndex], "udpInDatagrams");
                        }

                        if(columnNamesTemp.containsKey("udpInErrors")) {
                            udpInErrors = parseValue(lines[lineIndex], "udpInErrors");
                        }

                        if(columnNamesTemp.containsKey("udpOutDatagrams")) {
                            udpOutDatagrams = parseValue(lines[lineIndex], "udpOutDatagrams");
                        }

                        if(columnNamesTemp.containsKey("udpOutErrors")) {
                            udpOutErrors = parseValue(lines[lineIndex], "udpOutErrors");
                        }

                        if(columnNamesTemp.containsKey("tcpInSegs")) {
                            tcpInSegs = parseValue(lines[lineIndex], "tcpInSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpOutSegs")) {
                            tcpOutSegs = parseValue(lines[lineIndex], "tcpOutSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpRetransSegs")) {
                            tcpRetransSegs = parseValue(lines[lineIndex], "tcpRetransSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpInInorderSegs")) {
                            tcpInInorderSegs = parseValue(lines[lineIndex], "tcpInInorderSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpInUnorderSegs")) {
                            tcpInUnorderSegs = parseValue(lines[lineIndex], "tcpInUnorderSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpInInorderBytes")) {
                            tcpInInorderBytes = parseValue(lines[lineIndex], "tcpInInorderBytes");
                        }

                        if(columnNamesTemp.containsKey("tcpInUnorderBytes")) {
                            tcpInUnorderBytes = parseValue(lines[lineIndex], "tcpInUnorderBytes");
                        }

                        if(columnNamesTemp.containsKey("tcpOutDataSegs")) {
                            tcpOutDataSegs = parseValue(lines[lineIndex], "tcpOutDataSegs");
                        }

                        if(columnNamesTemp.containsKey("tcpOutDataBytes")) {
                            tcpOutDataBytes = parseValue(lines[lineIndex], "tcpOutDataBytes");
                        }

                        if(columnNamesTemp.containsKey("tcpRetransBytes")) {
                            tcpRetransBytes = parseValue(lines[lineIndex], "tcpRetransBytes");
                        }

                        // Each section header stores the values gathered from the preceding section
                        if(startDate == null) {
                            // An IPv6 header stores the IP counters read so far as an IP snapshot
                            // under the current timestamp.
                            if(columnNamesTemp.containsKey("IPv6")) {
                                addIpSample(ipRawInDatagrams, ipRawInErrors, ipRawOutDatagrams, ipRawInCksumErrors, ipReasmReqds, ipReasmOks, ipReasmFails, timestamp);
                            }

                            // A TCP header stores the UDP counters read so far as a UDP snapshot.
                            if(columnNamesTemp.containsKey("TCP")) {
                                addUdpSample(udpInDatagrams, udpInErrors, udpOutDatagrams, udpOutErrors, udpInOverflows, udpInCksumErrors, timestamp);
                            }

                            // An IPv4 header stores the TCP counters read so far. A header seen
                            // twice under one timestamp overwrites that timestamp's snapshot with
                            // the newer values.
                            if(columnNamesTemp.containsKey("IPv4")) {
                                addTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpInInorderSegs, tcpInUnorderSegs, tcpInInorderBytes, tcpInUnorderBytes, tcpOutDataSegs, tcpOutDataBytes, tcpRetransBytes, timestamp);
                            }
                        } else if(sampleDate != null && (sampleDate.after(startDate) || sampleDate.equals(startDate)) && (sampleDate.before(endDate) || sampleDate.equals(endDate))) {
                            if(columnNamesTemp.containsKey("IPv6")) {
                                addIpSample(ipRawInDatagrams, ipRawInErrors, ipRawOutDatagrams, ipRawInCksumErrors, ipReasmReqds, ipReasmOks, ipReasmFails, timestamp);
                            }

                            if(columnNamesTemp.containsKey("TCP")) {
                                addUdpSample(udpInDatagrams, udpInErrors, udpOutDatagrams, udpOutErrors, udpInOverflows, udpInCksumErrors, timestamp);
                            }

                            if(columnNamesTemp.containsKey("IPv4")) {
                                addTcpSample(tcpInSegs, tcpOutSegs, tcpRetransSegs, tcpInInorderSegs, tcpInUnorderSegs, tcpInInorderBytes, tcpInUnorderBytes, tcpOutDataSegs, tcpOutDataBytes, tcpRetransBytes, timestamp);
                            }
                        }

                        ++lineIndex;
                    }
                }

                // Tested after parsing, so endFile is included and the files after it are skipped.
                if(file.equals(endFile)) {
                    doVmstat = 0;
                }
            }
        } catch (IOException e) {
            // The message reports the line index reached in the last file read, and the evaluation
            // below still runs.
            System.out.println("A IO exception occured in parseIOstat on line " + lineNumber);
        }

        System.out.println();
        // These calls set the flags and the static differences, so they must come before the
        // copies below and before any report writer is called.
        checkInterfaceErrors();
        computeIpDeltas();
        computeUdpDeltas();
        computeTcpDeltas();
        result.dataLinkErrors = hasErrors;
        result.ipErrors = hasIpIssues;
        result.udpErrors = hasUdpIssues;
        result.tcpRetrans = hasTcpIssues;
        result.tcpRetransRate = retransmitRatio;
        return result;
    }

    // Returns the number that follows the given key; a token of the form key=value keeps only its value
    private static double parseValue(String line, String key) {
        double value = 0.0D;
        ArrayList tokens = new ArrayList();
        String token = null;
        boolean checkForToken = false;
        boolean checkForValue = false;

        int index;
        tokens.clear();
        StringTokenizer tokenizer = new StringTokenizer(line);

        // Bare "=" tokens are dropped, and a token containing "=" keeps only the text after its
        // first "=". So "rawipInErrors = 0" and "rawipInErrors =0" both reduce to the tokens
        // rawipInErrors and 0.
        while(tokenizer.hasMoreTokens()) {
            token = tokenizer.nextToken();
            if(!token.equals("=")) {
                int length = token.length();
                int indexToken = token.indexOf("=");
                if(indexToken >= 0) {
                    token = token.substring(indexToken + 1, length);
                }

                tokens.add(token);
            }
        }

        // Returns the token right after the first occurrence of key: for tokens tcpInSegs, 120,
        // tcpOutSegs, 95 and key tcpOutSegs the result is 95.0. An absent key, or a key that is
        // the last token, gives 0.0. A non-numeric next token throws NumberFormatException, which
        // parseNetstat does not catch.
        for(index = 0; index < tokens.size(); ++index) {
            if(!checkForValue) {
                token = (String)tokens.get(index);
                if(checkForToken) {
                    value = Double.parseDouble(token);
                    checkForValue = true;
                }

                if(token.equals(key)) {
                    checkForToken = true;
                }
            }
        }

        return value;
    }

    /**
     * Picks the interface name, input errors, output errors and collisions out of one table row by
     * the header's column positions and passes them on as strings. When the header has both Name
     * and Iface, Iface wins. A row shorter than the header, or any other exception, is dropped
     * with a message naming lineNumber.
     */
    private static void insertNetstat(Map columnNames, ArrayList netstatData, int insertZero, String timestamp) {
        String interfaceName = null;
        String inputErrors = null;
        String outputErrors = null;
        String collisions = null;

        try {
            if(columnNames.containsKey("Name")) {
                interfaceName = (String)netstatData.get(((Integer)columnNames.get("Name")).intValue());
            }

            if(columnNames.containsKey("Iface")) {
                interfaceName = (String)netstatData.get(((Integer)columnNames.get("Iface")).intValue());
            }

            if(columnNames.containsKey("Ipkts")) {
                netstatData.get(((Integer)columnNames.get("Ipkts")).intValue());
            }

            if(columnNames.containsKey("Ierrs")) {
                inputErrors = (String)netstatData.get(((Integer)columnNames.get("Ierrs")).intValue());
            }

            if(columnNames.containsKey("Opkts")) {
                netstatData.get(((Integer)columnNames.get("Opkts")).intValue());
            }

            if(columnNames.containsKey("Oerrs")) {
                outputErrors = (String)netstatData.get(((Integer)columnNames.get("Oerrs")).intValue());
            }

            if(columnNames.containsKey("Collis")) {
                collisions = (String)netstatData.get(((Integer)columnNames.get("Collis")).intValue());
            }

            addInterfaceSample(interfaceName, inputErrors, outputErrors, collisions);
        } catch (Exception e) {
            System.out.println("Invalid data found on line " + lineNumber);
        }

    }

    /**
     * Appends one value to each of the three series of the named interface, creating its
     * SampleSeries on first sight. Every call adds to all three lists together, so they keep the
     * same length and an index means the same sample in each, which writeDataLinkReport relies on.
     */
    private static void addInterfaceSample(String key, String value1, String value2, String value3) {
        // A row whose name equals the previous row's name is skipped. lastInterface is updated
        // either way and is not cleared at timestamp lines. A null name throws here, and
        // insertNetstat drops the row.
        if(!key.equals(lastInterface)) {
            SampleSeries result;
            if(interfaceSamples.containsKey(key)) {
                result = new SampleSeries();
                result = (SampleSeries)interfaceSamples.get(key);

                try {
                    // Text that Double.valueOf cannot read, including a missing column left null,
                    // is stored as 0.0 so the three series stay the same length.
                    result.inputErrors.add(Double.valueOf(value1));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.inputErrors.add(zero);
                }

                try {
                    result.outputErrors.add(Double.valueOf(value2));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.outputErrors.add(zero);
                }

                try {
                    result.collisions.add(Double.valueOf(value3));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.collisions.add(zero);
                }

                interfaceSamples.put(key, result);
            } else {
                result = new SampleSeries();

                try {
                    result.inputErrors.add(Double.valueOf(value1));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.inputErrors.add(zero);
                }

                try {
                    result.outputErrors.add(Double.valueOf(value2));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.outputErrors.add(zero);
                }

                try {
                    result.collisions.add(Double.valueOf(value3));
                } catch (Exception e) {
                    Double zero = new Double(0.0D);
                    result.collisions.add(zero);
                }

                interfaceSamples.put(key, result);
            }
        }

        lastInterface = key;
    }

    /**
     * Builds one IP snapshot from the counter values passed in; a repeated timestamp replaces the
     * earlier snapshot in place.
     */
    private static void addIpSample(double ipRawInDatagrams, double ipRawInErrors, double ipRawOutDatagrams, double ipRawInCksumErrors, double ipReasmReqds, double ipReasmOks, double ipReasmFails, String timestamp) {
        IpStats result = new IpStats();
        result.rawInDatagrams = ipRawInDatagrams;
        result.rawInErrors = ipRawInErrors;
        result.rawOutDatagrams = ipRawOutDatagrams;
        result.rawInCksumErrors = ipRawInCksumErrors;
        result.reasmReqds = ipReasmReqds;
        result.reasmOks = ipReasmOks;
        result.reasmFails = ipReasmFails;
        ipSamples.put(timestamp, result);
    }

    /**
     * Maps UDP counters onto differently named UdpStats fields: udpInDatagrams to
     * datagramsReceived, udpInErrors to receiveErrors, udpOutDatagrams to datagramsOutput,
     * udpInOverflows to socketOverflows and udpInCksumErrors to checksumErrors.
     */
    private static void addUdpSample(double udpInDatagrams, double udpInErrors, double udpOutDatagrams, double udpOutErrors, double udpInOverflows, double udpInCksumErrors, String timestamp) {
        UdpStats result = new UdpStats();
        result.datagramsReceived = udpInDatagrams;
        result.receiveErrors = udpInErrors;
        result.datagramsOutput = udpOutDatagrams;
        result.udpOutErrors = udpOutErrors;
        result.socketOverflows = udpInOverflows;
        result.checksumErrors = udpInCksumErrors;
        udpSamples.put(timestamp, result);
    }

    /**
     * Maps TCP counters onto TcpStats, some under other names: tcpInSegs to packetsReceived,
     * tcpOutSegs to packetsSent, tcpRetransSegs to retransmitted and tcpOutDataSegs to
     * dataPackets.
     */
    private static void addTcpSample(double tcpInSegs, double tcpOutSegs, double tcpRetransSegs, double tcpInInorderSegs, double tcpInUnorderSegs, double tcpInInorderBytes, double tcpInUnorderBytes, double tcpOutDataSegs, double tcpOutDataBytes, double tcpRetransBytes, String timestamp) {
        TcpStats result = new TcpStats();
        result.packetsReceived = tcpInSegs;
        result.packetsSent = tcpOutSegs;
        result.retransmitted = tcpRetransSegs;
        result.tcpInInorderSegs = tcpInInorderSegs;
        result.tcpInUnorderSegs = tcpInUnorderSegs;
        result.tcpInInorderBytes = tcpInInorderBytes;
        result.tcpInUnorderBytes = tcpInUnorderBytes;
        result.dataPackets = tcpOutDataSegs;
        result.tcpOutDataBytes = tcpOutDataBytes;
        result.tcpRetransBytes = tcpRetransBytes;
        tcpSamples.put(timestamp, result);
    }

    /**
     * Walks the UDP snapshots in insertion order. It takes the first as the baseline, notes the
     * timestamps where an error counter rose, and finally turns the static UDP fields into
     * last-minus-first differences that decide hasUdpIssues.
     */
    private static void computeUdpDeltas() {
        Set set = udpSamples.entrySet();
        Iterator i = set.iterator();
        UdpStats to = new UdpStats();
        udpErrorTimes = new ArrayList();
        double prevInError = 0.0D;
        double prevOutError = 0.0D;
        boolean first = true;

        Map.Entry me;
        String key;
        while(i.hasNext()) {
            me = (Map.Entry)i.next();
            to = (UdpStats)me.getValue();
            key = (String)me.getKey();
            // The first snapshot is compared with itself below, so it is never listed as an error
            // time.
            if(first) {
                udpInDatagrams = to.datagramsReceived;
                udpInErrors = to.receiveErrors;
                udpOutDatagrams = to.datagramsOutput;
                udpOutErrors = to.udpOutErrors;
                udpInCksumErrors = to.checksumErrors;
                udpInOverflows = to.socketOverflows;
                prevInError = to.receiveErrors;
                prevOutError = to.udpOutErrors;
                first = false;
            }

            // A rise in either error counter from the previous snapshot lists the timestamp once.
            // For receive errors 3, 3, 5, 5 only the third snapshot's timestamp is added.
            if(to.receiveErrors > prevInError || to.udpOutErrors > prevOutError) {
                udpErrorTimes.add(key);
            }

            prevInError = to.receiveErrors;
            prevOutError = to.udpOutErrors;
        }

        // Counters are cumulative: keep the difference between the last and the first sample
        udpInDatagrams = to.datagramsReceived - udpInDatagrams;
        udpInErrors = to.receiveErrors - udpInErrors;
        udpOutDatagrams = to.datagramsOutput - udpOutDatagrams;
        udpOutErrors = to.udpOutErrors - udpOutErrors;
        udpInCksumErrors = to.checksumErrors - udpInCksumErrors;
        udpInOverflows = to.socketOverflows - udpInOverflows;
        // Any net growth of input or output errors over the run flags UDP.
        if(udpInErrors > 0.0D) {
            hasUdpIssues = true;
        }

        if(udpOutErrors > 0.0D) {
            hasUdpIssues = true;
        }

        // Overflows or checksum errors above 2% of received datagrams flag UDP; 250 overflows
        // against 10000 datagrams gives 0.025. With zero datagrams, zero overflows gives NaN,
        // which compares false, while any positive count gives infinity, which flags.
        if(udpInOverflows / udpInDatagrams > 0.02D) {
            hasUdpIssues = true;
        }

        if(udpInCksumErrors / udpInDatagrams > 0.02D) {
            hasUdpIssues = true;
        }

    }

    /**
     * Same walk as computeUdpDeltas, applied to the TCP snapshots. Only the retransmit counter is
     * tracked for error times, and the resulting ratios decide hasTcpIssues.
     */
    private static void computeTcpDeltas() {
        Set set = tcpSamples.entrySet();
        Iterator i = set.iterator();
        TcpStats to = new TcpStats();
        double prevRetrans = 0.0D;
        boolean first = true;
        tcpErrorTimes = new ArrayList();

        Map.Entry me;
        String key;
        while(i.hasNext()) {
            me = (Map.Entry)i.next();
            to = (TcpStats)me.getValue();
            key = (String)me.getKey();
            if(first) {
                tcpInSegsDelta = to.packetsReceived;
                tcpOutSegsDelta = to.packetsSent;
                tcpRetransSegsDelta = to.retransmitted;
                tcpInInorderSegs = to.tcpInInorderSegs;
                tcpInUnorderSegs = to.tcpInUnorderSegs;
                tcpInInorderBytes = to.tcpInInorderBytes;
                tcpInUnorderBytes = to.tcpInUnorderBytes;
                tcpOutDataSegs = to.dataPackets;
                tcpOutDataBytes = to.tcpOutDataBytes;
                tcpRetransBytes = to.tcpRetransBytes;
                prevRetrans = to.retransmitted;
                first = false;
            }

            // Lists a timestamp each time retransmitted segments rose from the previous snapshot.
            if(to.retransmitted > prevRetrans) {
                tcpErrorTimes.add(key);
            }

            prevRetrans = to.retransmitted;
        }

        // Differences are taken against the last snapshot visited, so with a single snapshot every
        // difference is 0. The ratios below then become 0/0, which is NaN and sets no flag.
        tcpInSegsDelta = to.packetsReceived - tcpInSegsDelta;
        tcpOutSegsDelta = to.packetsSent - tcpOutSegsDelta;
        tcpRetransSegsDelta = to.retransmitted - tcpRetransSegsDelta;
        tcpInInorderSegs = to.tcpInInorderSegs - tcpInInorderSegs;
        tcpInUnorderSegs = to.tcpInUnorderSegs - tcpInUnorderSegs;
        tcpInInorderBytes = to.tcpInInorderBytes - tcpInInorderBytes;
        tcpInUnorderBytes = to.tcpInUnorderBytes - tcpInUnorderBytes;
        tcpOutDataSegs = to.dataPackets - tcpOutDataSegs;
        tcpOutDataBytes = to.tcpOutDataBytes - tcpOutDataBytes;
        tcpRetransBytes = to.tcpRetransBytes - tcpRetransBytes;
        retransSegsForRatio = tcpRetransSegsDelta;
        outSegsForRatio = tcpOutSegsDelta;
        // Example: 100000 segments sent and 3000 retransmitted over the run give 0.03, below the
        // 0.15 limit tested next.
        retransmitRatio = retransSegsForRatio / outSegsForRatio;
        if(retransmitRatio > 0.15D) {
            hasTcpIssues = true;
        }

        // Out-of-order share of received segments: 30 unordered against 970 in order gives 30/1000
        // = 0.03, above 2%, so TCP is flagged.
        if(tcpInUnorderSegs / (tcpInInorderSegs + tcpInUnorderSegs) > 0.02D) {
            hasTcpIssues = true;
        }

        if(tcpInUnorderBytes / (tcpInInorderBytes + tcpInUnorderBytes) > 0.02D) {
            hasTcpIssues = true;
        }

        // The same ratio as retransmitRatio against a 2% limit, so the 0.03 of the example above
        // flags TCP here even though it stayed under 0.15.
        if(tcpRetransSegsDelta / tcpOutSegsDelta > 0.02D) {
            hasTcpIssues = true;
        }

        // Retransmitted bytes are measured against tcpOutDataBytes rather than against a segment
        // count.
        if(tcpRetransBytes / tcpOutDataBytes > 0.02D) {
            hasTcpIssues = true;
        }

    }

    /**
     * Same walk for the IP snapshots. Error times are the timestamps where raw input errors or raw
     * checksum errors rose, and the static IP fields end as last-minus-first differences.
     */
    private static void computeIpDeltas() {
        ipErrorTimes = new ArrayList();
        Set set = ipSamples.entrySet();
        Iterator i = set.iterator();
        IpStats to = new IpStats();
        double prevCksumError = 0.0D;
        double prevError = 0.0D;
        boolean first = true;

        Map.Entry me;
        String key;
        while(i.hasNext()) {
            me = (Map.Entry)i.next();
            to = (IpStats)me.getValue();
            key = (String)me.getKey();
            if(first) {
                ipRawInDatagrams = to.rawInDatagrams;
                ipRawInErrors = to.rawInErrors;
                ipRawOutDatagrams = to.rawOutDatagrams;
                ipRawInCksumErrors = to.rawInCksumErrors;
                ipReasmReqds = to.reasmReqds;
                ipReasmOks = to.reasmOks;
                ipReasmFails = to.reasmFails;
                first = false;
                prevCksumError = to.rawInCksumErrors;
                prevError = to.rawInErrors;
            }

            if(to.rawInCksumErrors > prevCksumError || to.rawInErrors > prevError) {
                ipErrorTimes.add(key);
            }

            prevCksumError = to.rawInCksumErrors;
            prevError = to.rawInErrors;
        }

        ipRawInDatagrams = to.rawInDatagrams - ipRawInDatagrams;
        ipRawInErrors = to.rawInErrors - ipRawInErrors;
        ipRawOutDatagrams = to.rawOutDatagrams - ipRawOutDatagrams;
        ipRawInCksumErrors = to.rawInCksumErrors - ipRawInCksumErrors;
        ipReasmReqds = to.reasmReqds - ipReasmReqds;
        ipReasmOks = to.reasmOks - ipReasmOks;
        ipReasmFails = to.reasmFails - ipReasmFails;
        // Any net growth of raw input or checksum errors flags IP.
        if(ipRawInErrors > 0.0D || ipRawInCksumErrors > 0.0D) {
            hasIpIssues = true;
        }

        // Reassembly failures above 2% of reassembly requests flag IP; 11 failures in 500 requests
        // gives 0.022.
        if(ipReasmFails / ipReasmReqds > 0.02D) {
            hasIpIssues = true;
        }

    }

    /**
     * Writes the IP differences left by computeIpDeltas, followed by the IP error times under a
     * heading when there are any. A write failure is swallowed, and the rest of the section is not
     * written.
     */
    public static void writeIpReport(FileWriter report) {
        // The (int) casts drop any fraction, and a value beyond the int range becomes
        // Integer.MIN_VALUE or Integer.MAX_VALUE.
        int ipRawInDatagramsTemp = (int)ipRawInDatagrams;
        int ipRawInErrorsTemp = (int)ipRawInErrors;
        int ipRawOutDatagramsTemp = (int)ipRawOutDatagrams;
        int ipRawInCksumErrorsTemp = (int)ipRawInCksumErrors;
        int ipReasmReqdsTemp = (int)ipReasmReqds;
        int ipReasmOksTemp = (int)ipReasmOks;
        int ipReasmFailsTemp = (int)ipReasmFails;
        String outputRawInDatagrams = Integer.toString(ipRawInDatagramsTemp);
        outputRawInDatagrams = RaldaLix_2.padLeft(outputRawInDatagrams, 5);
        String outputRawInErrors = Integer.toString(ipRawInErrorsTemp);
        outputRawInErrors = RaldaLix_2.padLeft(outputRawInErrors, 5);
        String outputRawOutDatagrams = Integer.toString(ipRawOutDatagramsTemp);
        outputRawOutDatagrams = RaldaLix_2.padLeft(outputRawOutDatagrams, 5);
        String outputRawInCksumErrors = Integer.toString(ipRawInCksumErrorsTemp);
        outputRawInCksumErrors = RaldaLix_2.padLeft(outputRawInCksumErrors, 5);
        String outputReasmReqds = Integer.toString(ipReasmReqdsTemp);
        outputReasmReqds = RaldaLix_2.padLeft(outputReasmReqds, 5);
        String outputReasmOks = Integer.toString(ipReasmOksTemp);
        outputReasmOks = RaldaLix_2.padLeft(outputReasmOks, 5);
        String outputReasmFails = Integer.toString(ipReasmFailsTemp);
        outputReasmFails = RaldaLix_2.padLeft(outputReasmFails, 5);

        try {
            report.write("\nrawipInDatagrams   " + outputRawInDatagrams);
            report.write("\nrawipOutDatagrams  " + outputRawOutDatagrams);
            report.write("\nrawipInErrors      " + outputRawInErrors);
            report.write("\nrawipInCksumErrs   " + outputRawInCksumErrors);
            report.write("\nipReasmReqds       " + outputReasmReqds);
            report.write("\nipReasmOKs         " + outputReasmOks);
            report.write("\nipReasmFails       " + outputReasmFails);
            if(ipErrorTimes.size() > 0) {
                report.write("\n");
                report.write("\nIP Error Times:");
            }

            for(int index = 0; index < ipErrorTimes.size(); ++index) {
                report.write("\n" + ipErrorTimes.get(index));
            }

            // Uses the same test as the reassembly check in computeIpDeltas, so the note appears
            // whenever that check passed.
            if(ipReasmFails / ipReasmReqds > 0.02D) {
                report.write("\nHigh ratio for reassembly detected. ");
            }
        } catch (IOException e) {
            ;
        }

    }

    /**
     * Writes four of the six UDP differences and every UDP error time. The overflow and checksum
     * counts feed hasUdpIssues but are not printed.
     */
    public static void writeUdpReport(FileWriter report) {
        int udpInDatagramsTemp = (int)udpInDatagrams;
        int udpInErrorsTemp = (int)udpInErrors;
        int udpOutDatagramsTemp = (int)udpOutDatagrams;
        int udpOutErrorsTemp = (int)udpOutErrors;
        String outputUdpInDatagrams = Integer.toString(udpInDatagramsTemp);
        outputUdpInDatagrams = RaldaLix_2.padLeft(outputUdpInDatagrams, 5);
        String outputUdpInErrors = Integer.toString(udpInErrorsTemp);
        outputUdpInErrors = RaldaLix_2.padLeft(outputUdpInErrors, 5);
        String outputUdpOutDatagrams = Integer.toString(udpOutDatagramsTemp);
        outputUdpOutDatagrams = RaldaLix_2.padLeft(outputUdpOutDatagrams, 5);
        String outputUdpOutErrors = Integer.toString(udpOutErrorsTemp);
        outputUdpOutErrors = RaldaLix_2.padLeft(outputUdpOutErrors, 5);

        try {
            report.write("\nudpInDatagrams    " + outputUdpInDatagrams);
            report.write("\nudpInErrors       " + outputUdpInErrors);
            report.write("\nudpOutDatagrams   " + outputUdpOutDatagrams);
            report.write("\nudpOutErrors      " + outputUdpOutErrors);
            if(udpErrorTimes.size() > 0) {
                report.write("\n");
                report.write("\nUDP Error Times:");
            }

            for(int index = 0; index < udpErrorTimes.size(); ++index) {
                report.write("\n" + udpErrorTimes.get(index));
            }
        } catch (IOException e) {
            ;
        }

    }

    /**
     * Recomputes the retransmit ratio from the stored differences. Setting hasTcpIssues here does
     * not change a ParseResult that parseNetstat has already returned.
     */
    public static void writeTcpReport(FileWriter report) {
        double ratio = tcpRetransSegsDelta / tcpOutSegsDelta;
        if(ratio > 0.15D) {
            hasTcpIssues = true;
        }

        int tcpInSegsTemp = (int)tcpInSegsDelta;
        int tcpOutSegsTemp = (int)tcpOutSegsDelta;
        int tcpRetransSegsTemp = (int)tcpRetransSegsDelta;
        int tcpInInorderSegsTemp = (int)tcpInInorderSegs;
        int tcpInUnorderSegsTemp = (int)tcpInUnorderSegs;
        int tcpInInorderBytesTemp = (int)tcpInInorderBytes;
        int tcpInUnorderBytesTemp = (int)tcpInUnorderBytes;
        int tcpOutDataSegsTemp = (int)tcpOutDataSegs;
        int tcpOutDataBytesTemp = (int)tcpOutDataBytes;
        int tcpRetransBytesTemp = (int)tcpRetransBytes;
        String outputTcpInSegs = Integer.toString(tcpInSegsTemp);
        outputTcpInSegs = RaldaLix_2.padLeft(outputTcpInSegs, 5);
        String outputTcpOutSegs = Integer.toString(tcpOutSegsTemp);
        outputTcpOutSegs = RaldaLix_2.padLeft(outputTcpOutSegs, 5);
        String outputTcpRetransSegs = Integer.toString(tcpRetransSegsTemp);
        outputTcpRetransSegs = RaldaLix_2.padLeft(outputTcpRetransSegs, 5);
        String outputTcpInInorderSegs = Integer.toString(tcpInInorderSegsTemp);
        outputTcpInInorderSegs = RaldaLix_2.padLeft(outputTcpInInorderSegs, 5);
        String outputTcpInUnorderSegs = Integer.toString(tcpInUnorderSegsTemp);
        outputTcpInUnorderSegs = RaldaLix_2.padLeft(outputTcpInUnorderSegs, 5);
        String outputTcpInInorderBytes = Integer.toString(tcpInInorderBytesTemp);
        outputTcpInInorderBytes = RaldaLix_2.padLeft(outputTcpInInorderBytes, 5);
        String outputTcpInUnorderBytes = Integer.toString(tcpInUnorderBytesTemp);
        outputTcpInUnorderBytes = RaldaLix_2.padLeft(outputTcpInUnorderBytes, 5);
        String outputTcpOutDataSegs = Integer.toString(tcpOutDataSegsTemp);
        outputTcpOutDataSegs = RaldaLix_2.padLeft(outputTcpOutDataSegs, 5);
        String outputTcpOutDataBytes = Integer.toString(tcpOutDataBytesTemp);
        outputTcpOutDataBytes = RaldaLix_2.padLeft(outputTcpOutDataBytes, 5);
        String outputTcpRetransBytes = Integer.toString(tcpRetransBytesTemp);
        outputTcpRetransBytes = RaldaLix_2.padLeft(outputTcpRetransBytes, 5);

        try {
            report.write("\ntcpInSegs         " + outputTcpInSegs);
            report.write("\ntcpOutSegs        " + outputTcpOutSegs);
            report.write("\ntcpRetransSegs    " + outputTcpRetransSegs);
            report.write("\ntcpInInorderSegs  " + outputTcpInInorderSegs);
            report.write("\ntcpInUnorderSegs  " + outputTcpInUnorderSegs);
            report.write("\ntcpInInorderBytes " + outputTcpInInorderBytes);
            report.write("\ntcpInUnorderBytes " + outputTcpInUnorderBytes);
            report.write("\ntcpOutDataSegs    " + outputTcpOutDataSegs);
            report.write("\ntcpOutDataBytes   " + outputTcpOutDataBytes);
            report.write("\ntcpRetransBytes   " + outputTcpRetransBytes);
            // The error times and the explanatory text appear only when retransmits exceed 15% of
            // sent segments; below that, collected TCP error times are not written.
            if(ratio > 0.15D) {
                if(tcpErrorTimes.size() > 0) {
                    report.write("\n");
                    report.write("\nTCP Error Times:");
                }

                for(int index = 0; index < tcpErrorTimes.size(); ++index) {
                    report.write("\n" + tcpErrorTimes.get(index));
                }

                report.write("\nThis indicates high network traffic, which is causing ACK to not arrive on time.");
                report.write("\n(If retransmitted is over 15% of total packets sent, then TCP experiencing timeouts )");
                report.write("\nCompare the number of packets received with the number of completely duplicate packets. ");
                report.write("\nIf TCP on a sending node times out before an ACK is received from the receiving node, ");
                report.write("\nit will retransmit the packet. Duplicate packets occur when the receiving node eventually ");
                report.write("\nreceives all the retransmitted packets. If the number of duplicate packets exceeds 10-15 percent,");
                report.write("\nthe problem may again be too much network traffic or a bottleneck at the receiving node. ");
                report.write("\nDuplicate packets increase network traffic.");
                report.write("\n(Check: bottleneck may be on the receiving node )");
                report.write("\n(Check: general network problems can cause TCP retransmissions (too much network traffic) )");
            }

            report.write("\n");
            // These notes use the same 2% tests as computeTcpDeltas and are written whether or not
            // the 15% block was.
            if(tcpInUnorderSegs / (tcpInInorderSegs + tcpInUnorderSegs) > 0.02D) {
                report.write("\nHigh ratio for out of order segments detected. ");
            }

            if(tcpInUnorderBytes / (tcpInInorderBytes + tcpInUnorderBytes) > 0.02D) {
                report.write("\nHigh ratio for out of order bytes detected. ");
            }

            if(tcpRetransSegsDelta / tcpOutSegsDelta > 0.02D) {
                report.write("\nHigh ratio for retransmitted segments detected. ");
            }

            if(tcpRetransBytes / tcpOutDataBytes > 0.02D) {
                report.write("\nHigh ratio for retransmitted bytes detected. ");
            }

            report.write("\n");
        } catch (IOException e) {
            ;
        }

    }

    // Flags an error when any interface counter grew between the first and the last sample
    private static void checkInterfaceErrors() {
        Set set = interfaceSamples.entrySet();

        for(Iterator i = set.iterator(); i.hasNext(); ) {
            Map.Entry me = (Map.Entry)i.next();
            SampleSeries to = (SampleSeries)me.getValue();
            // Needs at least two samples, and only the first and last values are compared: 4, 9, 2
            // does not flag while 4, 2, 5 does.
            if(to.inputErrors.size() > 1) {
                double f = ((Double)to.inputErrors.get(0)).doubleValue();
                double l = ((Double)to.inputErrors.get(to.inputErrors.size() - 1)).doubleValue();
                if(l > f) {
                    hasErrors = true;
                }
            }

            if(to.outputErrors.size() > 1) {
                double f1 = ((Double)to.outputErrors.get(0)).doubleValue();
                double l1 = ((Double)to.outputErrors.get(to.outputErrors.size() - 1)).doubleValue();
                if(l1 > f1) {
                    hasErrors = true;
                }
            }

            if(to.collisions.size() > 1) {
                double f2 = ((Double)to.collisions.get(0)).doubleValue();
                double l2 = ((Double)to.collisions.get(to.collisions.size() - 1)).doubleValue();
                if(l2 > f2) {
                    hasErrors = true;
                }
            }
        }

    }

    /**
     * For each interface with at least one rise between consecutive samples, prints the net change
     * of input errors, output errors and collisions and the timestamps of the samples where they
     * rose. Sample index n is printed as the key of the n-th UDP snapshot.
     */
    public static void writeDataLinkReport(FileWriter report) {
        Set set = interfaceSamples.entrySet();
        Iterator i = set.iterator();
        double firstInErrors = 0.0D;
        double lastInErrors = 0.0D;
        double firstOutErrors = 0.0D;
        double lastOutErrors = 0.0D;
        double firstCollisions = 0.0D;
        double lastCollisions = 0.0D;
        // Indexes of the samples in which a counter grew
        TreeMap rowsToPrint = new TreeMap();

        while(i.hasNext()) {
            Map.Entry me = (Map.Entry)i.next();
            SampleSeries to = (SampleSeries)me.getValue();
            String key = (String)me.getKey();
            String label = RaldaLix_2.padRight(key, 10);
            boolean printRow = false;
            // Because rowsToPrint is a TreeMap keyed by sample index, an index that rose in
            // several counters prints once, and indexes print in ascending order.
            rowsToPrint.clear();
            boolean firstFlag = true;

            for(int index = 0; index < to.inputErrors.size(); ++index) {
                Double value = (Double)to.inputErrors.get(index);
                if(firstFlag) {
                    firstInErrors = value.doubleValue();
                    lastInErrors = value.doubleValue();
                    firstFlag = false;
                } else {
                    double diff = value.doubleValue() - lastInErrors;
                    // The difference is truncated to int, so a rise below 1.0 is not counted. With
                    // input errors 5, 5, 8, 8 only index 2 is marked.
                    if((int)diff > 0) {
                        printRow = true;
                        rowsToPrint.put(new Integer(index), "S");
                    }

                    lastInErrors = value.doubleValue();
                }
            }

            // Turns lastInErrors into the net change over the run: 8 - 5 = 3 in that example.
            lastInErrors -= firstInErrors;
            String outputS1 = Integer.toString((int)lastInErrors);
            outputS1 = RaldaLix_2.padLeft(outputS1, 5);
            // The same pass repeats for output errors and then collisions, adding their rising
            // indexes to the same map.
            firstFlag = true;

            for(int index = 0; index < to.outputErrors.size(); ++index) {
                Double value = (Double)to.outputErrors.get(index);
                if(firstFlag) {
                    firstOutErrors = value.doubleValue();
                    lastOutErrors = value.doubleValue();
                    firstFlag = false;
                } else {
                    double diff = value.doubleValue() - lastOutErrors;
                    if((int)diff > 0) {
                        printRow = true;
                        rowsToPrint.put(new Integer(index), "S");
                    }

                    lastOutErrors = value.doubleValue();
                }
            }

            lastOutErrors -= firstOutErrors;
            String outputS2 = Integer.toString((int)lastOutErrors);
            outputS2 = RaldaLix_2.padLeft(outputS2, 5);
            firstFlag = true;

            for(int index = 0; index < to.collisions.size(); ++index) {
                Double value = (Double)to.collisions.get(index);
                if(firstFlag) {
                    firstCollisions = value.doubleValue();
                    lastCollisions = value.doubleValue();
                    firstFlag = false;
                } else {
                    double diff = value.doubleValue() - lastCollisions;
                    if((int)diff > 0) {
                        printRow = true;
                        rowsToPrint.put(new Integer(index), "S");
                    }

                    lastCollisions = value.doubleValue();
                }
            }

            lastCollisions -= firstCollisions;
            String outputS3 = Integer.toString((int)lastCollisions);
            outputS3 = RaldaLix_2.padLeft(outputS3, 5);

            // The try sits inside the interface loop, so a write failure skips the rest of this
            // interface's output and the loop moves on to the next interface.
            try {
                // An interface whose counters never rose between consecutive samples produces no
                // output at all.
                if(printRow) {
                    // One line per interface: the label built from its name, then the net changes
                    // of input errors, output errors and collisions.
                    report.write("\n" + label + "       " + outputS1 + "     " + outputS2 + "       " + outputS3);
                    report.write("\n");
                    report.write("\nData Link Error Times:");
                    Set rows = rowsToPrint.entrySet();
                    Iterator rowIterator = rows.iterator();

                    // Sample indexes are looked up among the UDP sample timestamps
                    while(rowIterator.hasNext()) {
                        Map.Entry row = (Map.Entry)rowIterator.next();
                        int sampleIndex = ((Integer)row.getKey()).intValue();
                        // Scans the UDP snapshots in insertion order and writes the key at
                        // position sampleIndex; an index past the last UDP snapshot writes
                        // nothing.
                        Set set1 = udpSamples.entrySet();
                        Iterator i1 = set1.iterator();
                        int count = 0;

                        while(i1.hasNext()) {
                            Map.Entry me1 = (Map.Entry)i1.next();
                            String key1 = (String)me1.getKey();
                            if(count == sampleIndex) {
                                report.write("\n" + key1);
                            }

                            ++count;
                        }
                    }
                }
            } catch (IOException e) {
                ;
            }
        }
    }
}
