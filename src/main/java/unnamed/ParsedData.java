/*
 * Holds the result of one archive parse as public fields that callers read and write directly. No
 * field has an initializer and the constructor is empty, so every list, map and string starts
 * null, every number 0 and every flag false until the parsing code assigns it. A reader that runs
 * before that gets null rather than an empty collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * What OswDataParser.analyzeOsw makes of an archive. The static fields are shared by every result
 * and replaced by the next parse.
 */
public final class ParsedData {
    // vmstat series, one value per sample of times
    public ArrayList times;
    /**
     * These are raw ArrayLists, so only the code that fills them fixes the element type, and each
     * read needs a cast.
     */
    public ArrayList runQueue;
    public ArrayList blockQueue;
    public ArrayList waitQueue;
    public ArrayList cpuWaitIo;
    public ArrayList cpuUser;
    public ArrayList cpuSystem;
    public ArrayList cpuIdle;
    public ArrayList memorySwap;
    public ArrayList memoryFree;
    public ArrayList scanRate;
    public ArrayList pageInRate;
    public ArrayList interrupts;
    public ArrayList contextSwitches;

    // iostat: device name to DiskStats, sample times, averages per device (highest first)
    public HashMap diskStats;
    public ArrayList ioTimes;
    public LinkedHashMap avgServiceTimes;
    public LinkedHashMap avgReadsPerSec;
    public LinkedHashMap avgWritesPerSec;
    public LinkedHashMap avgPercentBusy;
    public LinkedHashMap avgWaitQueue;
    public LinkedHashMap avgThroughput;
    public boolean ioEnabled;
    public int nameWidth;
    public int ioSnapCount;
    public boolean diskHighUtil;
    public int diskServiceLevel;
    public HashMap busyFindings;
    public HashMap serviceTimeFindings;
    public HashMap waitQueueFindings;
    public HashMap throughputDetails;

    public String hostName;
    public String chartPrefix;
    public String osType;
    public String archiveSourceDest;
    public String archiveStartTime;
    public String archiveStopTime;
    public int cpuCount;
    /**
     * Both start at 0, which is also a valid index, so a value of 0 alone does not show whether
     * they were set.
     */
    public int startIndex;
    public int endIndex;

    // ps and top
    public HashMap processCounts;
    public ArrayList blockedProcesses;
    public ArrayList rootProcesses;
    public ArrayList oracleBackgroundProcesses;
    public ArrayList suspiciousProcesses;

    // sample positions per band
    public ArrayList runQueueHigh;
    public ArrayList runQueueVeryHigh;
    public ArrayList runQueueMultiSnap;
    public ArrayList cpuWaitHigh;
    public ArrayList cpuWaitVeryHigh;
    public ArrayList cpuWaitMultiSnap;
    /**
     * Unlike its neighbours this is a plain number, so it starts at 0.0 rather than null.
     */
    public double cpuWaitPercent;
    public ArrayList cpuBusyHigh;
    public ArrayList cpuBusyVeryHigh;
    public ArrayList cpuBusyMultiSnap;
    public ArrayList cpuSysHigh;
    public ArrayList cpuSysVeryHigh;
    public ArrayList cpuSysMultiSnap;
    public ArrayList swapQueueHigh;
    public ArrayList swapQueueMultiSnap;
    public ArrayList scanRateHigh;
    public ArrayList scanRateVeryHigh;
    public ArrayList scanRateMultiSnap;
    public ArrayList pageInHigh;
    public ArrayList pageInVeryHigh;
    public ArrayList pageInMultiSnap;

    /**
     * The constructor leaves these alone, so a new instance neither clears nor sets them, and two
     * parses running at once write the same fields.
     */
    public static TextFields hugePages;
    public static int snapFreq;
    public static boolean cpuCountMissing;
    public static HashMap slowdownRecords;
    public static HashMap processFlagsExtra;
    public static LinkedHashMap slowdownsByTime;
    public static HashMap topMemBegin;
    public static HashMap topMemEnd;
    public static ArrayList lowIdleProcesses;
    public static ArrayList vszChanges;
    public static ArrayList rssChanges;
    /**
     * Until assigned this is null, not a ParseResult with every flag false and every rate 0.0.
     */
    public static ParseResult netFlags;

    public ParsedData() { }
}
