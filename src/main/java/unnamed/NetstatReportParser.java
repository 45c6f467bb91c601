/*
 * Reads the sorted file names in the oswnetstat folder, picks a window of them, and scans each
 * chosen file line by line. A line holding the token "zzz" sets the current timestamp text. A line
 * holding "Name" opens a table whose rows are mapped by column position into per-interface
 * counters. Counter lines are matched by phrase and their leading number is kept until a "udp:",
 * "icmp:" or "ip:" header token records it as a TCP, IP or UDP sample under that timestamp. After
 * the scan, four analysis methods turn the samples into the result, and the write methods then
 * format the same static values into a FileWriter.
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
import java.util.Arrays;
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
 * Parses the netstat archive files under rootDir/oswnetstat into per-interface error series and
 * per-timestamp IP, UDP and TCP samples, then reduces each series to a first-to-last delta and a
 * yes/no error flag. All state is static, so one parse and its writer calls must finish before the
 * next parse starts, and the write methods only report what the last readNetstatReport left
 * behind.
 */
public final class NetstatReportParser
{

  /**
   * Index of the line being scanned within the current file; it is read only to build diagnostic
   * messages, including those printed by parseInterfaceRow.
   */
  private static int currentLine = 0;
  
  private static String defaultLabel = "UNKNOWN";
  
  /**
   * Name of the interface row accepted last. addInterfaceSample drops a row whose name equals it,
   * and readNetstatReport clears it to null at the start of each call.
   */
  private static String lastKey  = null;
  /**
   * Set by checkInterfaceIncreases when the last input-error, output-error or collision value of
   * any interface is above its first. It is copied to ParseResult.dataLinkErrors.
   */
  private static boolean hasIncrease     = false;
  private static boolean hasIpErrors = false;
  private static boolean hasUdpErrors = false;
  private static boolean hasTcpErrors = false;
  
  /**
   * Maps interface name to its SampleSeries. As a plain HashMap, its iteration order in
   * checkInterfaceIncreases and writeDataLinkSection does not follow the order in which interfaces
   * were read.
   */
  private static HashMap interfaceStats = new HashMap();
  /**
   * Keyed by timestamp text. LinkedHashMap keeps the order of first insertion, so a later sample
   * with the same key replaces the value but keeps the old position.
   */
  private static HashMap ipStats = new LinkedHashMap();
  private static HashMap udpStats = new LinkedHashMap();
  private static HashMap tcpStats = new LinkedHashMap();
  private static double firstSampleA = 0.0;
  private static double firstSampleB = 0.0;
  /**
   * Delta of retransmitted packets divided by delta of packets sent, set by computeTcpDeltas. In
   * double division a zero divisor gives Infinity or NaN rather than an exception.
   */
  private static double retransmitRatio = 0.0;
  /**
   * These TCP fields first hold the values of the first TCP sample; computeTcpDeltas then
   * overwrites each with last minus first.
   */
  private static double tcpPacketsReceived = 0.0;
  private static double tcpPacketsSent = 0.0;
  private static double dataPacketsRetransmitted = 0.0;
  private static double tcpConnResetsReceived = 0.0;
  private static double tcpResetsSent = 0.0;
  private static double tcpFailedConnAttempts = 0.0;
  private static double dataPacketsTotal = 0.0 ;
  private static double connectDropped = 0.0;
  private static double retransmitTotal = 0.0;
  private static double sentTotal = 0.0;
  /**
   * Timestamp keys of the TCP samples in which retransmissions rose over the previous sample.
   */
  private static ArrayList tcpErrorTimes = new ArrayList();
  
  // UDP error data including deltas
  private static double udpSocketOverflowDelta = 0.0;
  /**
   * Holds the first UDP checksum count until computeUdpErrorDeltas replaces it with the
   * last-minus-first delta.
   */
  private static double udpChecksumErrors = 0.0;
  /**
   * Timestamp keys of the UDP samples in which checksum errors or socket overflows rose over the
   * previous sample.
   */
  private static ArrayList udpErrorTimes = new ArrayList();
  
  // IP data including deltas
  private static double ipPacketsReceived = 0.0;
  /**
   * Like the TCP fields, these IP fields hold first-sample values until computeIpDeltas replaces
   * them with last minus first.
   */
  private static double fragmentsTimedOut = 0.0;
  private static double fragmentsDropped = 0.0;
  private static double ipPacketsDelta = 0.0;
  private static double ipChecksumErrors = 0.0;
  /**
   * Timestamp keys of the IP samples in which dup-dropped or timed-out fragments rose over the
   * previous sample.
   */
  private static ArrayList ipErrorTimes = new ArrayList();

  /**
   * Scans the chosen netstat files, fills the static sample maps, runs the four analysis methods
   * and returns a new ParseResult carrying their flags and the TCP retransmit ratio. When
   * inputOptions.startFileFound is set, scanning starts at the file named like startFile with
   * "vmstat" replaced by "netstat" and stops after the matching stopFile name. When inputStartDate
   * is null, every file and every sample is taken. Otherwise only files in inputFileRange's index
   * span are visited, and only samples whose parsed time lies in the inclusive range from
   * inputStartDate to inputEndDate are kept.
   */
  public static ParseResult readNetstatReport(String rootDir
                                             ,boolean isUnix
                                             ,ConnectionState inputOptions
                                             ,Date inputStartDate
                                             ,Date inputEndDate
                                             ,ScheduleWindow inputFileRange)
   {  
     String str = null;
     String pDateTime = null;
     String line2 = null;
     String key2 = null;
     // Token-to-position map for the current line only; it is cleared and rebuilt for every line.
     Map headerHashMap = new HashMap();
     // Column positions taken from the first "Name" header line of this call. All later interface
     // rows, in any file, are read with these positions.
     Map headerTagHashMap = new HashMap();
     ArrayList dataStrings = new ArrayList();
     ArrayList dataStrings2 = new ArrayList();
     ArrayList dataStrings3 = new ArrayList();
     String key = null;
     boolean firstIterator = true;
     ParseResult pOutput = new ParseResult();
     // Latches, re-armed at each "zzz" line, that make only the first matching "packets received"
     // and "data packets" line count. ithData is also re-armed at "udp:".
     boolean ithPackets = true;
     boolean ithData = true;
     // The last-seen counter values. They are not reset per file or per sample, so a counter that
     // is missing from a sample carries its previous value into that sample.
     double lastDropped = 0.0;    
     double lastBadIpHeaders = 0.0;
     double lastBadChecksums = 0.0;
     double lastFragmentsDropped = 0.0;
     double lastFragmentsTimedOut = 0.0;
     double lastSocketOverflows = 0.0;
     double lastTotalPacketsReceived = 0.0;
     double firstPacketsReceived = 0.0;
     double lastDataPackets = 0.0;
     double lastPacketsSent = 0.0;
     double lastRetransmitted = 0.0;
     String netstatStartFile = null;
     String netstatEndFile = null;
     boolean compressed = false;
     // Resets the static results so that a second call does not mix its samples or flags with
     // those of the first.
     lastKey  = null;
     hasIncrease     = false;
     hasIpErrors = false;
     hasUdpErrors = false;
     hasTcpErrors = false;

     interfaceStats = new HashMap();
     ipStats = new LinkedHashMap();
     udpStats = new LinkedHashMap();
     tcpStats = new LinkedHashMap();

     firstSampleA = 0.0;
     firstSampleB = 0.0;
     retransmitRatio = 0.0;
     Date parsedDateTime = null;

     try
      {
        // The indexes in inputFileRange and the loop below refer to positions in this sorted list.
        String[] availableFiles = listArchiveFiles(rootDir);
        boolean doParse = false;
        int firstIndex = 0;
        int lastIndex = 0;
        // replaceFirst changes only the first "vmstat" in the name. Because the pattern has no
        // regex metacharacters, it matches literally.
        if (inputOptions.startFileFound)
        {
          netstatStartFile = inputOptions.startFile.replaceFirst("vmstat","netstat");
          netstatEndFile = inputOptions.stopFile.replaceFirst("vmstat","netstat");
          // With a start file given, nothing is parsed until the loop meets a name equal to
          // netstatStartFile. If no name matches, no file is parsed.
          doParse = false;
        }
        else
        {
          doParse = true;
        }
        // The end index is exclusive, because the loop runs while i2 < lastIndex.
        if (inputStartDate == null)
        {
          firstIndex = 0;
          lastIndex = availableFiles.length;
        }
        else
        {
          firstIndex = inputFileRange.startIndex;
          lastIndex = inputFileRange.endIndex;
        }
        
        // For an empty or unreadable directory, the loop is skipped even when inputFileRange gives
        // a larger end index.
        if (availableFiles.length == 0)
        {
          lastIndex = 0;
        }

        for (int i2=firstIndex; i2 < lastIndex; i2++)
        {
          String inputFileName = availableFiles[i2];
          // This test comes before the parse, and the end test at the bottom of the loop comes
          // after it, so both the start file and the end file are parsed.
          if (inputFileName.equals(netstatStartFile))
          {
            doParse = true;
          }
          if (doParse)
          {
          // Compressed files are announced and skipped,
          // not read.
          compressed = OswDataParser.isNotCompressed(inputFileName);
          if (compressed)
          {
            System.out.println(new StringBuffer("Compressed file found. Ignoring  ").append(inputFileName).append(" ...").toString()); 
          }
          else if (doParse)
          {
          System.out.println(new StringBuffer("Parsing file ").append(inputFileName).append(" ...").toString());
          }
          }
          // Files before the start file, or when compressed is set, fall into this empty branch
          // and are not read.
          if (inputFileName == null || compressed) { }
          else if (doParse)
          {
            // The whole file is held in memory as lines before the scan starts.
            String[] fileStrings = readArchiveFile(rootDir, inputFileName);

        // True from the line after a "Name" header until the next "zzz" line or the next one-token
        // line. It starts as false in each file.
        boolean inStatsBlock = false;
        for (int i3 = 0; i3 < fileStrings.length; i3++)
        {
          currentLine = i3;
          str = fileStrings[i3];
          try
          {
            // Splits on whitespace and maps each token to its 0-based position; for example, "Name
            // Mtu Ipkts Ierrs" gives Ierrs→3. If a token repeats, its last position is kept.
            StringTokenizer token = new StringTokenizer(str);
            headerHashMap.clear();
            int tokenIndex = 0;
            while (token.hasMoreTokens())
            {
              headerHashMap.put(token.nextToken(),new Integer(tokenIndex));
              tokenIndex++;
            }
          }
          catch (NoSuchElementException nse)   
          {
            System.out.println(new StringBuffer("An exception occured in parseNetstat on line ").append(currentLine).toString());
          }
          // A "zzz" line ends any interface table and re-arms both latches. pDateTime always takes
          // the new text, but parsedDateTime changes only when the text parses.
          if (headerHashMap.containsKey("zzz"))
          {
            pDateTime = OswDataParser.extractTimestamp(str);
            inStatsBlock = false;
            ithPackets = true;
            ithData = true;
            // If parsing fails, parsedDateTime keeps the previous sample's time while the map keys
            // use the new text.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
            try
            {
              parsedDateTime = formatter.parse(pDateTime);
            }
            catch (ParseException pe)
            {
              System.out.println(new StringBuffer("An exception occured in insertVmstatLists on line ").append(currentLine).toString());
            }
          }
          // This block runs before the "Name" test at the end of the iteration, so the header line
          // itself is never read as a data row.
          if (inStatsBlock)
          {
            try
            {
              dataStrings.clear();
              StringTokenizer token = new StringTokenizer(str);
              while (token.hasMoreTokens())
              {
                dataStrings.add(token.nextToken());
              }
            }
            catch (NoSuchElementException nse2)
            {
              System.out.println(new StringBuffer("An exception occured in parseIOstat on line ").append(currentLine).toString());
            }
            // A line with a single token closes the interface table.
            if (dataStrings.size() == 1)
            {
              inStatsBlock = false;
            }
            else if (dataStrings.size() == 1)
            {             
              StringTokenizer token = new StringTokenizer(str);
              while (token.hasMoreTokens())
              {
                dataStrings2.add(token.nextToken());
              }
            }
            else if (dataStrings2.size() == 1)
            {
              StringTokenizer token = new StringTokenizer(str);
              while (token.hasMoreTokens())
              {
                dataStrings2.add(token.nextToken());
              }
              if (inputStartDate == null)
              {
                key2 = defaultLabel;
                parseInterfaceRow(headerTagHashMap,dataStrings2,0,pDateTime);
              }
              else if (parsedDateTime != null && (parsedDateTime.after(inputStartDate) || parsedDateTime.equals(inputStartDate))
                    && (parsedDateTime.before(inputEndDate) || parsedDateTime.equals(inputEndDate)))
              {
                key2 = defaultLabel;
                parseInterfaceRow(headerTagHashMap,dataStrings2,0,pDateTime);
              }
              dataStrings2.clear();
            }
            else
            {
              // Multi-token rows are read with the saved header positions. An empty line also
              // lands here. Its empty token list makes parseInterfaceRow fail on the first lookup,
              // and that method prints the "Invalid data" message.
              if (inputStartDate == null)
              {
                key2 = defaultLabel;
                parseInterfaceRow(headerTagHashMap,dataStrings,0,pDateTime);
              }
              else if (parsedDateTime != null && (parsedDateTime.after(inputStartDate) || parsedDateTime.equals(inputStartDate))
                    && (parsedDateTime.before(inputEndDate) || parsedDateTime.equals(inputEndDate)))
              {
                key2 = defaultLabel;
                parseInterfaceRow(headerTagHashMap,dataStrings,0,pDateTime);
              }
            }
          }
          // firstIterator is local to this call, so only the first header seen per call sets the
          // column positions. Later headers with a different layout only reopen the table.
          if (headerHashMap.containsKey("Name"))
          {
            if (firstIterator)
            {
              headerTagHashMap = OswDataParser.copyMap(headerHashMap);
              firstIterator = false;
            }
            inStatsBlock = true;
          }
          // Requiring an index above 0 means the phrase must not start the line. parseFirstValue
          // then takes the leading number; for example, "  1234 total packets received" gives
          // 1234.0.
          int foundIdx = 0;
          if ((foundIdx = str.indexOf("total packets received")) > 0)
          {
            lastTotalPacketsReceived  = parseFirstValue(str,0);    
          }
          if ((foundIdx = str.indexOf("fragments dropped (dup or out of space)")) > 0)
          {
            lastFragmentsDropped = parseFirstValue(str,0);    
          }
          if ((foundIdx = str.indexOf("fragments dropped after timeout")) > 0)
          {
            lastFragmentsTimedOut = parseFirstValue(str,0);    
          }
          if ((foundIdx = str.indexOf("bad IP headers")) > 0)
          {
            lastBadIpHeaders = parseFirstValue(str,0);    
          }
          if ((foundIdx = str.indexOf("bad checksums")) > 0)
          {
            lastBadChecksums = parseFirstValue(str,0);
          }
          if ((foundIdx = str.indexOf("socket overflows")) > 0)
          {
            lastSocketOverflows = parseFirstValue(str,0);
          }
          

          // TCP counters
          if ((foundIdx = str.indexOf("packets received")) > 0)
          {
            if (ithPackets)
            {
              firstPacketsReceived = parseFirstValue(str,0); 
            }
            ithPackets = false;
          }
          // Latched like ithPackets: only the first "data packets" line since the last "zzz" or
          // "udp:" line counts.
          if ((foundIdx = str.indexOf("data packets")) > 0)
          {
            if (ithData)
            {
              lastDataPackets = parseFirstValue(str,0); 
            } 
            ithData = false;
          }
          // The "packets sent" and "retransmitted" values are not latched. The last matching line
          // before the next header token wins, and any line containing the word "retransmitted"
          // counts.
          if ((foundIdx = str.indexOf("packets sent")) > 0)
          {
            lastPacketsSent = parseFirstValue(str,0); 
          }
          if ((foundIdx = str.indexOf("retransmitted")) > 0)
          {
            lastRetransmitted = parseFirstValue(str,0);
          }
          if ((foundIdx = str.indexOf("connect requests dropped due to full queue")) > 0)
          {
            lastDropped= parseFirstValue(str,0);
          }
          // A section header line closes the sample collected before it
          if (inputStartDate == null)
          {
              // The collected counters are recorded under the current timestamp text when a header
              // token appears. ithData resets on "zzz" and "udp:", ithPackets on "zzz". Before any
              // "zzz" line the key is null.
              if (headerHashMap.containsKey("udp:"))
              {
         
                  // The TCP sample is recorded when the following "udp:" header appears, and the
                  // data-packets latch is then re-armed for the next block.
                  addTcpSample(firstPacketsReceived, lastPacketsSent, lastRetransmitted, 0.0, 0.0, 
                               0.0, lastDataPackets, lastDropped, pDateTime);
                  ithData = true;    
              }
              if (headerHashMap.containsKey("icmp:"))
              {
                  // The IP sample is taken at "icmp:", and the UDP sample below at "ip:". Each
                  // captures whatever counters were last seen before that header.
                  addIpSample(0.0, lastTotalPacketsReceived, lastFragmentsTimedOut, lastBadIpHeaders,
                              lastFragmentsDropped, pDateTime); 
              }
              if (headerHashMap.containsKey("ip:"))
              {
                  addUdpSample(lastBadChecksums, lastSocketOverflows, pDateTime); 
              }
          }
          else if (parsedDateTime != null && (parsedDateTime.after(inputStartDate) || parsedDateTime.equals(inputStartDate))
                       && (parsedDateTime.before(inputEndDate) || parsedDateTime.equals(inputEndDate)))
          {
              // Same recording as in the unfiltered branch, applied only when the current sample
              // time lies inside the requested range.
              if (headerHashMap.containsKey("udp:"))
              {
         
                  addTcpSample(firstPacketsReceived, lastPacketsSent, lastRetransmitted, 0.0, 0.0, 
                               0.0, lastDataPackets, lastDropped, pDateTime);
                  ithData = true;    
              }
              if (headerHashMap.containsKey("icmp:"))
              {
                  addIpSample(0.0, lastTotalPacketsReceived, lastFragmentsTimedOut, lastBadIpHeaders,
                              lastFragmentsDropped, pDateTime); 
              }
              if (headerHashMap.containsKey("ip:"))
              {
                  addUdpSample(lastBadChecksums, lastSocketOverflows, pDateTime); 
              }
          } 
        }

        } // else if (doParse)
          // Clearing doParse after the file's own parse keeps the end file in the range and stops
          // every later file.
          if (inputFileName.equals(netstatEndFile))
          {
            doParse = false;
          }
       } // End of for (int i2...)
      }
      catch (IOException ex)
      {
        // A read failure stops the whole file loop. The analysis below still runs on the samples
        // collected so far.
        System.out.println(new StringBuffer("A IO exception occured in parseIOstat on line ").append(currentLine).toString());
      }    
    
    System.out.println();    

    // Each analysis method reads only its own map and writes its own static fields. The write
    // methods report the values they leave behind.
    checkInterfaceIncreases(); 
    computeIpDeltas();
    computeUdpErrorDeltas();
    computeTcpDeltas();

    pOutput.dataLinkErrors = hasIncrease;
    // These two rates are set to 0.0 here and never computed.
    pOutput.ipDropRate = 0.0;
    pOutput.udpErrorRate = 0.0;
    // May be NaN or Infinity when the TCP packets-sent delta is zero.
    pOutput.tcpRetransRate = retransmitRatio;
    pOutput.ipErrors = hasIpErrors;
    pOutput.udpErrors = hasUdpErrors;
    pOutput.tcpRetrans = hasTcpErrors;

    Map localHashMapAlias1 = interfaceStats;
    Map localHashMapAlias2 = ipStats;

    return pOutput;
   }


  private static String[] listArchiveFiles(String rootDir)
   {
      // File.list returns null when the path is not a readable directory, and this method turns
      // that into an empty array.
      String[] names = new File(rootDir, "oswnetstat").list();
      if (names == null)
       {
        return new String[0];
       }
      // Names are sorted by natural String order, so a name like "b10" comes before "b9".
      Arrays.sort(names);
      return names;
   }

  /**
   * Reads every line of one file in the oswnetstat folder through a FileReader. The reader is
   * closed in the finally block even when readLine throws.
   */
  private static String[] readArchiveFile(String rootDir, String fileName) throws IOException
   {
      ArrayList lines = new ArrayList();
      BufferedReader reader = new BufferedReader(new FileReader(new File(new File(rootDir, "oswnetstat"), fileName)));
      try
       {
        String line = null;
        while ((line = reader.readLine()) != null)
         {
          lines.add(line);
         }
       }
      finally
       {
        reader.close();
       }
      return (String[])lines.toArray(new String[lines.size()]);
   }

  /**
   * Returns the first whitespace-separated token as a double; the index argument is not read. A
   * line with no tokens gives 0.0. A non-numeric first token throws NumberFormatException, which
   * readNetstatReport does not catch.
   */
  private static double parseFirstValue(String line, int index)
   {
      double d = 0.0D;
      ArrayList arrString = new ArrayList();
      String str2 = null;
      int i = 0;
      arrString.clear();
      StringTokenizer st = new StringTokenizer(line);
      while (st.hasMoreTokens())
       {
        str2 = st.nextToken();
        if (i == 0)
         {
          d = Double.parseDouble(str2);
         }
        i++;
       }
      return d;
   }

  /**
   * Picks the interface name and the Ierrs, Oerrs and Coll tokens from a row by the column
   * positions in localHashMap, then stores them through addInterfaceSample. If both "Name" and
   * "Iface" columns exist, "Iface" wins. The Ipkts and Opkts lookups discard their values but
   * still fail a row that is too short. Any exception is caught and reported with currentLine.
   */
  private static void parseInterfaceRow(Map localHashMap
                                       ,ArrayList arrString
                                       ,int index
                                       ,String parsedDateTime)
  {

    // Depending on the OS, the values for these may not exist or are not present
    String keyTag    = null;    
    // Left null when the header lacks the column. addInterfaceSample then records 0.0 for it,
    // because Double.valueOf on null throws.
    String Ierrs     = null;        
    String Oerrs     = null;        
    String Coll      = null;        
    int rows = 0;
    try
    {
      if (localHashMap.containsKey("Name"))
       { keyTag          = (String)arrString.get(((Integer)localHashMap.get("Name")).intValue()); }
      if (localHashMap.containsKey("Iface"))
      { keyTag          = (String)arrString.get(((Integer)localHashMap.get("Iface")).intValue()); }
      if (localHashMap.containsKey("Ipkts"))
      { arrString.get(((Integer)localHashMap.get("Ipkts")).intValue()); }
      if (localHashMap.containsKey("Ierrs"))
      { Ierrs           = (String)arrString.get(((Integer)localHashMap.get("Ierrs")).intValue()); }
      if (localHashMap.containsKey("Opkts"))
      { arrString.get(((Integer)localHashMap.get("Opkts")).intValue()); }
      if (localHashMap.containsKey("Oerrs"))
      { Oerrs           = (String)arrString.get(((Integer)localHashMap.get("Oerrs")).intValue()); }
      if (localHashMap.containsKey("Coll"))
      { Coll            = (String)arrString.get(((Integer)localHashMap.get("Coll")).intValue()); }

      addInterfaceSample(keyTag,Ierrs,Oerrs,Coll); 

    }
    catch (Exception ex)
    {
       System.out.println(new StringBuffer("Invalid data found on line ").append(currentLine).toString());
    }
  }  


  /**
   * Appends one input-error, output-error and collision value to the interface's SampleSeries,
   * creating the series on first sight. A row whose name equals lastKey is skipped. lastKey is not
   * cleared at a "zzz" line, so a row matching the last row of the previous sample is also
   * skipped.
   */
  private static void addInterfaceSample(String paramKeyTag
                                        ,String paramIerrs
                                        ,String paramOerrs
                                        ,String paramColl)
   {
       if (!paramKeyTag.equals(lastKey))
       {
        if (interfaceStats.containsKey(paramKeyTag))
         {
          // The freshly built series is replaced at once by the stored one, so values are appended
          // to the existing lists.
          SampleSeries sampleSeries = new SampleSeries();
          sampleSeries = (SampleSeries)interfaceStats.get(paramKeyTag);
          try
          {
            // Text that does not parse, such as "-" or null, is stored as 0.0, so all three lists
            // grow by exactly one per accepted row.
            sampleSeries.inputErrors.add(Double.valueOf(paramIerrs));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.inputErrors.add(tmpdbl); 
          }
          try
          {
            sampleSeries.outputErrors.add(Double.valueOf(paramOerrs));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.outputErrors.add(tmpdbl); 
          }
          try
          {
            sampleSeries.collisions.add(Double.valueOf(paramColl));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.collisions.add(tmpdbl); 
          }
          interfaceStats.put(paramKeyTag,sampleSeries);
         }
        else
         {
          // First row for this interface name; the new series is put into the map after its three
          // values are added.
          SampleSeries sampleSeries = new SampleSeries();
          try
          {
            sampleSeries.inputErrors.add(Double.valueOf(paramIerrs));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.inputErrors.add(tmpdbl); 
          }
          try
          {
            sampleSeries.outputErrors.add(Double.valueOf(paramOerrs));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.outputErrors.add(tmpdbl); 
          }
          try
          {
            sampleSeries.collisions.add(Double.valueOf(paramColl));
          }
          catch (Exception ex)
          {
            Double tmpdbl = new Double(0.0);
            sampleSeries.collisions.add(tmpdbl); 
          }

          interfaceStats.put(paramKeyTag,sampleSeries);
         }
       }
      lastKey = paramKeyTag;
   }

  /**
   * Stores one IP sample under its timestamp key, replacing any earlier sample with the same key.
   * The first argument is ignored, and packetsSentFromHost is set to 0.0.
   */
  private static void addIpSample(double spare
                                 ,double packetsReceived
                                 ,double timedOut
                                 ,double badHeaders
                                 ,double dropped
                                 ,String  pDateTime)
  {
      IpStats ipVar = new IpStats();

      ipVar.packetsSentFromHost = 0.0; 
      ipVar.totalPacketsReceived = packetsReceived;
      ipVar.fragmentsDroppedAfterTimeout = timedOut;
      ipVar.badHeaderChecksums = badHeaders;
      ipVar.fragmentsDroppedDup = dropped;

      ipStats.put(pDateTime,ipVar);
  }

  /**
   * Stores one UDP sample under its timestamp key; a repeated key replaces the earlier sample.
   */
  private static void addUdpSample(double checksumErrors
                                   ,double socketOverflows
                                   ,String  pDateTime)
  {
      UdpStats udpVar = new UdpStats();
      udpVar.checksumErrors = checksumErrors;
      udpVar.socketOverflows = socketOverflows;
      udpStats.put(pDateTime, udpVar);
  }


/**
 * Stores one TCP sample under its timestamp key. The three spare arguments are ignored and their
 * fields are set to 0.0.
 */
private static void addTcpSample(double received
                                 ,double sent
                                 ,double retransmitted
                                 ,double spareD
                                 ,double spareE
                                 ,double spareF
                                 ,double dataPackets
                                 ,double dropped
                                 ,String  pDateTime)
  {

      TcpStats tcpVar = new TcpStats();
      
      tcpVar.packetsReceived = received;
      tcpVar.packetsSent = sent;
      tcpVar.retransmitted = retransmitted;
      tcpVar.connResetsReceived = 0.0;
      tcpVar.resetsSent = 0.0;
      tcpVar.failedConnAttempts = 0.0;
      tcpVar.connectDropped = dropped;
      tcpVar.dataPackets = dataPackets;     
      tcpStats.put(pDateTime,tcpVar);
  }

  /**
    Analysis Methods
   */

private static void computeUdpErrorDeltas()
 { 
   // Walks the UDP samples in insertion order, saves the first sample's counters and lists every
   // timestamp whose checksum or overflow count rose over the previous sample. After the loop,
   // UdpVar holds the last sample, so the fields become last minus first. For example, checksums
   // 5, 5, 7 list the third key, give a delta of 2 and set hasUdpErrors.
   udpErrorTimes = new ArrayList();
   Set udpErrorsEntrySet = udpStats.entrySet();
   Iterator udpErrorsIterator = udpErrorsEntrySet.iterator();
   Double checksum = 0.0;   
   Double overflows = 0.0;
   Double lastChecksum = 0.0;
   Double lastOverflows = 0.0;
   UdpStats UdpVar = new UdpStats();
   String pDateTime = null;
   boolean ith = true;
   while (udpErrorsIterator.hasNext())
    {
      Map.Entry udpErrorsMapEntry = (Map.Entry)udpErrorsIterator.next();
      UdpVar = (UdpStats)udpErrorsMapEntry.getValue();
      pDateTime = (String)udpErrorsMapEntry.getKey();
      // On the first entry, the previous values are set equal to the current ones, so the first
      // sample is never listed as an error time.
      if (ith)
       {
        checksum = Double.valueOf(UdpVar.checksumErrors);
        overflows = Double.valueOf(UdpVar.socketOverflows);
        udpChecksumErrors = checksum.doubleValue();
        udpSocketOverflowDelta = overflows.doubleValue();
        lastChecksum = Double.valueOf(UdpVar.checksumErrors);
        lastOverflows = Double.valueOf(UdpVar.socketOverflows);
        ith = false;        
       } 
         checksum = Double.valueOf(UdpVar.checksumErrors);
         overflows = Double.valueOf(UdpVar.socketOverflows);
      // The Double operands are unboxed, so this compares numeric values.
      if (checksum > lastChecksum || overflows > lastOverflows)
       {
        udpErrorTimes.add(pDateTime); 
       }
      lastChecksum = Double.valueOf(UdpVar.checksumErrors);
      lastOverflows = Double.valueOf(UdpVar.socketOverflows);
    }
   // With no samples, UdpVar is still the UdpStats built above, and the stored first values are
   // still 0.0.
   checksum = Double.valueOf(UdpVar.checksumErrors);
   overflows = Double.valueOf(UdpVar.socketOverflows);
   udpChecksumErrors = checksum.doubleValue() - udpChecksumErrors;
   udpSocketOverflowDelta = overflows.doubleValue() - udpSocketOverflowDelta;
   checksum = udpChecksumErrors;
   overflows = udpSocketOverflowDelta;
   if (checksum.doubleValue() > 0.0 || overflows.doubleValue() > 0.0)
    {
      hasUdpErrors = true;
    }
 }

/**
 * Uses the same first, step and last pattern as the UDP method, over TCP samples. It flags errors
 * when the retransmit ratio is above 0.15, when queue drops rose, or when retransmits per data
 * packet are above 0.01. For example, with a sent delta of 1000, a retransmit delta of 20 and a
 * data-packets delta of 1500, the ratio is 0.02, which does not trip the first test. However,
 * 20/1500 ≈ 0.0133 is above 0.01, so hasTcpErrors is set.
 */
private static void computeTcpDeltas()
 {
   tcpErrorTimes = new ArrayList();
   Set tcpErrorsEntrySet = tcpStats.entrySet();
   Iterator tcpErrorsIterator = tcpErrorsEntrySet.iterator();
   Double received = 0.0;   
   Double sent = 0.0;
   Double retransmitted = 0.0;
   Double lastRetransmitted = 0.0;
   TcpStats TcpVar = new TcpStats();
   String pDateTime = null;
   boolean ith = true;
   while (tcpErrorsIterator.hasNext())
    {
      Map.Entry tcpErrorsMapEntry = (Map.Entry)tcpErrorsIterator.next();
      TcpVar = (TcpStats)tcpErrorsMapEntry.getValue();
      pDateTime = (String)tcpErrorsMapEntry.getKey();
      if (ith)
       {
        received = Double.valueOf(TcpVar.packetsReceived);
        sent = Double.valueOf(TcpVar.packetsSent);
        retransmitted = Double.valueOf(TcpVar.retransmitted);
        tcpPacketsReceived = received.doubleValue();
        tcpPacketsSent = sent.doubleValue();
        dataPacketsRetransmitted = retransmitted.doubleValue();
        tcpConnResetsReceived = Double.valueOf(TcpVar.connResetsReceived).doubleValue();
        tcpResetsSent  = Double.valueOf(TcpVar.resetsSent).doubleValue();
        tcpFailedConnAttempts = Double.valueOf(TcpVar.failedConnAttempts).doubleValue();
        dataPacketsTotal = Double.valueOf(TcpVar.dataPackets).doubleValue();
        connectDropped = Double.valueOf(TcpVar.connectDropped).doubleValue();
        lastRetransmitted = Double.valueOf(TcpVar.retransmitted);

        ith = false;
       }
      // Reassigned each pass so the comparison below uses this sample's count.
      retransmitted = Double.valueOf(TcpVar.retransmitted);
      // Compared with the previous sample's value, so only the samples in which retransmissions
      // rose are listed.
      if (retransmitted.doubleValue() > lastRetransmitted.doubleValue())
       {
        tcpErrorTimes.add(pDateTime);
       }
      lastRetransmitted = Double.valueOf(TcpVar.retransmitted);
    }
   received = Double.valueOf(TcpVar.packetsReceived);
   sent = Double.valueOf(TcpVar.packetsSent);
   retransmitted = Double.valueOf(TcpVar.retransmitted);
   tcpPacketsReceived  = received.doubleValue() - tcpPacketsReceived;
   tcpPacketsSent = sent.doubleValue() - tcpPacketsSent;
   dataPacketsRetransmitted = retransmitted.doubleValue() - dataPacketsRetransmitted;
   tcpConnResetsReceived = Double.valueOf(TcpVar.connResetsReceived).doubleValue() - tcpConnResetsReceived;
   tcpResetsSent = Double.valueOf(TcpVar.resetsSent).doubleValue() - tcpResetsSent;
   tcpFailedConnAttempts = Double.valueOf(TcpVar.failedConnAttempts).doubleValue() - tcpFailedConnAttempts;
   dataPacketsTotal = Double.valueOf(TcpVar.dataPackets).doubleValue() - dataPacketsTotal;
   connectDropped = Double.valueOf(TcpVar.connectDropped).doubleValue() - connectDropped;
   retransmitTotal = dataPacketsRetransmitted;
   sentTotal = tcpPacketsSent;
   // A zero sent delta gives Infinity, which passes the 0.15 test, when retransmits rose. It gives
   // NaN, which fails every comparison, when they did not.
   retransmitRatio = retransmitTotal / sentTotal;

   if (retransmitRatio > 0.15)
    {
      hasTcpErrors = true;
    }
   if (connectDropped > 0.0)
    {
      hasTcpErrors = true;
    }
   // Same zero-divisor rule: a zero data-packets delta with a positive retransmit delta gives
   // Infinity and sets the flag.
   if ((retransmitTotal / dataPacketsTotal) > 0.01)
    {
      hasTcpErrors = true;
    }

 }

/**
 * Walks the IP samples in insertion order and lists every timestamp whose dup-dropped or timed-out
 * fragment count rose over the previous sample. After the loop, each field becomes last minus
 * first from IpVar. Only the two fragment deltas set hasIpErrors; the received and header-checksum
 * deltas are computed for the writer only.
 */
private static void computeIpDeltas()
 {
   ipErrorTimes = new ArrayList();
   Set ipErrorsEntrySet = ipStats.entrySet();
   Iterator ipErrorsIterator = ipErrorsEntrySet.iterator();
   Double dropped        = 0.0;
   Double lastDropped    = 0.0;
   Double timedOut       = 0.0;
   Double firstTimedOut  = 0.0;
   Double firstReceived  = 0.0;   
   Double lastTimedOut   = 0.0;
   IpStats IpVar = new IpStats();
   String pDateTime = null;
   boolean ith = true;
   while (ipErrorsIterator.hasNext())
    {
      Map.Entry ipErrorsMapEntry = (Map.Entry)ipErrorsIterator.next();
      IpVar = (IpStats)ipErrorsMapEntry.getValue();
      pDateTime = (String)ipErrorsMapEntry.getKey();
      if (ith)
       {
        firstReceived = Double.valueOf(IpVar.totalPacketsReceived);
        firstTimedOut = Double.valueOf(IpVar.fragmentsDroppedAfterTimeout);
        lastDropped = Double.valueOf(IpVar.fragmentsDroppedDup); // drop
        lastTimedOut = Double.valueOf(IpVar.fragmentsDroppedAfterTimeout); // timeout

        ipPacketsReceived = firstReceived.doubleValue(); 
        fragmentsTimedOut = firstTimedOut.doubleValue();
        fragmentsDropped = lastDropped.doubleValue();
        ipPacketsDelta = Double.valueOf(IpVar.packetsSentFromHost).doubleValue();
        ipChecksumErrors = Double.valueOf(IpVar.badHeaderChecksums).doubleValue();
        ith = false;
       }
      dropped = Double.valueOf(IpVar.fragmentsDroppedDup);
      timedOut = Double.valueOf(IpVar.fragmentsDroppedAfterTimeout);
      // For example, dup-dropped counts 0, 3, 3 list only the second key, because each sample is
      // compared with the one just before it.
      if (dropped.doubleValue() > lastDropped.doubleValue() || timedOut.doubleValue() > lastTimedOut.doubleValue())
       {
        ipErrorTimes.add(pDateTime);
       }
      lastDropped = Double.valueOf(IpVar.fragmentsDroppedDup);
      lastTimedOut = Double.valueOf(IpVar.fragmentsDroppedAfterTimeout);
    }

   ipPacketsReceived = Double.valueOf(IpVar.totalPacketsReceived).doubleValue() - ipPacketsReceived;
   fragmentsTimedOut = Double.valueOf(IpVar.fragmentsDroppedAfterTimeout).doubleValue() - fragmentsTimedOut;
   fragmentsDropped = Double.valueOf(IpVar.fragmentsDroppedDup).doubleValue() - fragmentsDropped;
   ipPacketsDelta = Double.valueOf(IpVar.packetsSentFromHost).doubleValue() - ipPacketsDelta;
   ipChecksumErrors = Double.valueOf(IpVar.badHeaderChecksums).doubleValue() - ipChecksumErrors;

   if (fragmentsTimedOut > 0.0)
    {
      hasIpErrors = true;
    }
   if (fragmentsDropped > 0.0)
    {
      hasIpErrors = true;
    }

}

/**
 * For each interface, compares only the first and last entry of each of the three lists. A list
 * needs at least two entries, and dips in between are ignored; for example, input errors 3, 1, 4
 * still count as an increase. hasIncrease is only ever set here, and readNetstatReport resets it.
 */
private static void checkInterfaceIncreases()
 {
  Set interfaceErrorsEntrySet = interfaceStats.entrySet();
  Iterator interfaceErrorsIterator = interfaceErrorsEntrySet.iterator();
  while (interfaceErrorsIterator.hasNext())
   {
     Map.Entry interfaceErrorsMapEntry = (Map.Entry)interfaceErrorsIterator.next();
     SampleSeries interfaceVar = (SampleSeries)interfaceErrorsMapEntry.getValue();
     String interfaceName = (String)interfaceErrorsMapEntry.getKey();
     Double first = 0.0;
     Double last = 0.0;
     if (interfaceVar.inputErrors.size() > 1)  
      {
        first = Double.valueOf((Double) interfaceVar.inputErrors.get(0));
        last = Double.valueOf((Double) interfaceVar.inputErrors.get(interfaceVar.inputErrors.size() - 1)); 
        // Both Doubles are unboxed, so the values are compared, not the references.
        if (last > first)
         {
           hasIncrease = true;
         }
        }
        if (interfaceVar.outputErrors.size() > 1)
         {
          first = Double.valueOf((Double) interfaceVar.outputErrors.get(0));
          last = Double.valueOf((Double) interfaceVar.outputErrors.get(interfaceVar.outputErrors.size() - 1)); 
        if (last.doubleValue() > first.doubleValue())
         {
          hasIncrease = true;
         }
        }
        if (interfaceVar.collisions.size() > 1)
         {
          first = Double.valueOf((Double) interfaceVar.collisions.get(0));
          last = Double.valueOf((Double) interfaceVar.collisions.get(interfaceVar.collisions.size() - 1)); 
        if (last.doubleValue() > first.doubleValue())
         {
           hasIncrease = true;
         }
        } 
        }
  }
 
 /**
  Writer Methods
 */

public static void writeIpSection(FileWriter out)
 {

   // Writes the IP received and fragment deltas, each cast to int and padded to width 5 through
   // RaldaLix_2.padLeft. It then writes the IP error times, followed by advice text when either
   // fragment delta is positive. A double cast to int truncates toward zero, and NaN becomes 0.
   int idat = (int)ipPacketsDelta;
   int ifpr = (int)ipPacketsReceived;
   int icer = (int)ipChecksumErrors;
   int ifdp = (int)fragmentsDropped;
   int ifto = (int)fragmentsTimedOut;
   
   String timestr = null;
   timestr = Integer.toString(idat);
  
   String fpr = null;
   ifpr = (int)ipPacketsReceived;
   fpr = Integer.toString(ifpr);
   fpr = RaldaLix_2.padLeft(fpr,5);
   
   timestr = Integer.toString(icer);
   String cer = null;
   icer = (int)ipChecksumErrors;
   cer = Integer.toString(icer);
   cer = RaldaLix_2.padLeft(cer,5);
   
   timestr = Integer.toString(ifdp);
   String fdp = null;
   ifdp = (int)fragmentsDropped;
   fdp = Integer.toString(ifdp);
   fdp = RaldaLix_2.padLeft(fdp,5);

   timestr = Integer.toString(ifto);
   String fto = null;
   ifto = (int)fragmentsTimedOut;
   fto = Integer.toString(ifto);
   fto = RaldaLix_2.padLeft(fto,5);

   try
   {
     // Every written line starts with "\n", so the section begins with a line break and does not
     // end with one.
     out.write(new StringBuffer("\ntotal packets received          ").append(fpr).toString());
     out.write(new StringBuffer("\nfragments dropped (dup)         ").append(fdp).toString());
     out.write(new StringBuffer("\nfragments dropped after timeout ").append(fto).toString());

     // The heading is written only when at least one error time exists.
     if (ipErrorTimes.size() > 0)
      {
       out.write("\n");
       out.write("\nIP Error Times:"); 
      } 
     for (int i2 = 0; i2 < ipErrorTimes.size(); i2++)
      {
       out.write(new StringBuffer("\n").append(ipErrorTimes.get(i2)).toString());  
      } 
     // The advice texts below are chosen by the delta sign, not by the error-time list, so they
     // can appear without any listed times.
     if (fragmentsDropped > 0.0 || fragmentsTimedOut > 0.0)
      {
       out.write("\n");
       out.write("\nAdvice:");
      }

     if (fragmentsDropped > 0.0)
      {
       out.write("\nThis indicates high network traffic, which is causing ACK to not arrive on time.");         
       out.write("\n(Check: bottleneck may be on the receiving node )");       
       out.write("\nAn increment in fragments dropped could mean possible Frankengram situation when the fragments are ");
       out.write("\nreported duped, or simply that the fragments are indeed being duplicated by the network. The ");
       out.write("\nout of space can arise from packet loss rates and settings on the limits of memory consumed by IP fragment reassembly ");
      }
     if (fragmentsTimedOut > 0.0)
      {
       out.write("\nThe only time there should be fragments dropped after timeout is when there is packet loss in the network. ");
       out.write("\nIn those cases, it is possible that a high-enough rate of IP datagram fragments from a remote system could wrap ");
       out.write("\nthe 16-bit IP Datagram ID field and result in Frankengrams coming-out of IP fragment reassembly. This is a fundamental ");
       out.write("\nproblem with IPv4 and not a bug in any specific implementation. Frankengrams are when the fragments of two otherwise ");
       out.write("\nunrelated IP datagrams which happened to have the same IP Datagram ID are joined into one datagram - some fragments ");
       out.write("\nfrom one datagram, somefragments from the other.");
      } 
    }
   catch (IOException ioe)
    {
    }
 }

/**
 * Writes the UDP checksum and socket-overflow deltas padded to width 5, any UDP error times, and
 * advice for each positive delta. An IOException from the writer ends the section silently.
 */
public static void writeUdpSection(FileWriter out)
 {
   Double checksum = 0.0;
   Double overflows = 0.0;
   checksum = udpChecksumErrors;
   overflows = udpSocketOverflowDelta;
   // The boxed deltas are unboxed and truncated to int before formatting.
   int ice = (int)checksum.doubleValue();
   int sor = (int)overflows.doubleValue();
   String timestr = null;
   String ice2 = null;
   timestr = Integer.toString(ice);
   ice2 = RaldaLix_2.padLeft(timestr,5);
   String sor2 = null;
   timestr = Integer.toString(sor);
   sor2 = RaldaLix_2.padLeft(timestr,5);
   try
    {
     out.write(new StringBuffer("\nchecksum errors    ").append(ice2).toString());
     out.write(new StringBuffer("\nsocket overflows   ").append(sor2).toString());

   if (udpErrorTimes.size() > 0)
    {
     out.write("\n");
     out.write("\nUDP Error Times:"); 
    }
   for (int i2 = 0; i2 < udpErrorTimes.size(); i2++)
    {
     out.write(new StringBuffer("\n").append(udpErrorTimes.get(i2)).toString());  
    } 
     // Reuses the positive-delta test from computeUdpErrorDeltas, so the advice appears exactly
     // when hasUdpErrors was set by this data.
     if (checksum.doubleValue() > 0.0 || overflows.doubleValue() > 0.0)
      {
       out.write("\n");
       out.write("\nAdvice:");
      }
     if (checksum.doubleValue() > 0.0)
      {
       out.write("\nA non-zero value for checksum errors means that either the network is corrupting data occasionally, ");
       out.write("\nor there is a high rate of IP datagrams fragments being received and the 16-bit IP datagram ID between ");
       out.write("\nthis and one or other hosts is wrapping quickly enough to generate Frankengrams.");
       out.write("\n");
      } 
     if (overflows.doubleValue() > 0.0)
      {
       out.write("\nA non-zero value for socket errors means indicates an inadequate UDP buffer size. ");
       out.write("\n");
      }

   }
  catch (IOException ioe)
   {
   }
 }

/**
 * Writes five TCP deltas padded to width 10. The error times are written only when the retransmit
 * ratio is above 0.15. hasTcpErrors can also be set by the other two tests in computeTcpDeltas,
 * which print no times here.
 */
public static void writeTcpSection(FileWriter out)
 {
  Double received = 0.0;
  Double sent = 0.0;
  Double retransmitted = 0.0;
  Double dataPackets = 0.0;
  Double dropped = 0.0; 
  received = tcpPacketsReceived ;
  sent = tcpPacketsSent;
  retransmitted = dataPacketsRetransmitted;
  dataPackets = dataPacketsTotal;
  dropped = connectDropped;
  // Each delta is truncated to int; a value beyond int range is clamped to the int limits by the
  // cast.
  int pre = (int)received.doubleValue();
  int psn = (int)sent.doubleValue();
  int drt = (int)retransmitted.doubleValue();
  int dpt = (int)dataPackets.doubleValue();
  int cqd = (int)dropped.doubleValue();
  String timestr = null;
  String pre2 = null;
  timestr = Integer.toString(pre);
  pre2 = RaldaLix_2.padLeft(timestr,10);
  String psn2 = null;
  timestr = Integer.toString(psn);
  psn2 = RaldaLix_2.padLeft(timestr,10);
  String drt2 = null;
  timestr = Integer.toString(drt);
  drt2 = RaldaLix_2.padLeft(timestr,10);
  String dpt2 = null;
  timestr = Integer.toString(dpt);
  dpt2 = RaldaLix_2.padLeft(timestr,10);
  String cqd2 = null;
  timestr = Integer.toString(cqd);
  cqd2 = RaldaLix_2.padLeft(timestr,10);
  
   try
    {
   out.write(new StringBuffer("\npackets received                           ").append(pre2).toString());
   out.write(new StringBuffer("\npackets sent                               ").append(psn2).toString());
   out.write(new StringBuffer("\ndata packets retransmited                  ").append(drt2).toString());
   out.write(new StringBuffer("\ndata packets                               ").append(dpt2).toString());
   out.write(new StringBuffer("\nconnect requests dropped due to full queue ").append(cqd2).toString());

     // A NaN ratio fails this test, so no times are written when the packets-sent delta was zero.
     if (retransmitRatio > 0.15)
      {
     if (tcpErrorTimes.size() > 0)
      {
     out.write("\n");
     out.write("\nTCP Error Times:"); 
      }
     for (int i2 = 0; i2 < tcpErrorTimes.size(); i2++)
      {
       out.write(new StringBuffer("\n").append(tcpErrorTimes.get(i2)).toString());  
      } 
   }
    }
   catch (IOException ioe)
    {
    } 

 }

/**
 * For each interface, lists the sample positions at which input errors, output errors or
 * collisions rose by at least 1 over the previous entry. It writes the name and the three
 * first-to-last deltas only for interfaces with such a rise. Each position is then printed as the
 * timestamp found at the same position in udpStats.
 */
public static void writeDataLinkSection(FileWriter out)
{

  Set interfaceErrorsEntrySet = interfaceStats.entrySet();
  Iterator interfaceErrorsIterator = interfaceErrorsEntrySet.iterator();
  double firstIerrs = 0.0;
  double firstOerrs = 0.0;
  double firstColl = 0.0;
  double lastIerrs = 0.0;
  double lastOerrs = 0.0;
  double lastColl = 0.0;
  // Sample indexes with an increase, cleared for each interface
  TreeMap hm = new TreeMap();

  while (interfaceErrorsIterator.hasNext())
   {
     Map.Entry interfaceErrorsMapEntry = (Map.Entry)interfaceErrorsIterator.next();
     SampleSeries interfaceVar = (SampleSeries)interfaceErrorsMapEntry.getValue();
     String interfaceName = (String)interfaceErrorsMapEntry.getKey();
     // The name is padded on the right to width 10 so the columns line up.
     interfaceName = RaldaLix_2.padRight(interfaceName,10);
    
        // Becomes true on the first step rise in any of the three lists and decides whether
        // anything is written for this interface.
        boolean ith_value = false;
        hm.clear();
        boolean ith_a = true;
        for (int i2 = 0; i2 < interfaceVar.inputErrors.size(); i2++)
        {
          Double sample = (Double) interfaceVar.inputErrors.get(i2);
          if (ith_a)
           {
            firstIerrs = sample;
            lastIerrs = sample;
            ith_a = false;
           }
          else 
           { 
            // The difference is truncated to int first, so a rise below 1.0 is not counted. For
            // example, inputs 2, 2, 5 record index 2.
            if ((int)(sample - lastIerrs) > 0)
             {
              ith_value = true;
              // The TreeMap sorts positions ascending, and a position that rose in several lists
              // is stored once.
              hm.put(new Integer(i2),"S");
             }
            lastIerrs = sample;
           }
        }
        // After the loop, lastIerrs holds the final entry, so subtracting the first gives the
        // whole-span delta, which is 3 in the example above.
        lastIerrs -= firstIerrs;
        String ierr = RaldaLix_2.padLeft(Integer.toString((int)lastIerrs),5);

        boolean ith_b = true;
        for (int i3 = 0; i3 < interfaceVar.outputErrors.size(); i3++)
        {
          Double sample = (Double) interfaceVar.outputErrors.get(i3);
          if (ith_b)
           {
            firstOerrs = sample;
            lastOerrs = sample;
            ith_b = false;
           }
          else 
           { 
            if ((int)(sample - lastOerrs) > 0)
             {
              ith_value = true;
              hm.put(new Integer(i3),"S");
             }
            lastOerrs = sample;
           }
        }
        lastOerrs -= firstOerrs;
        String oerr = RaldaLix_2.padLeft(Integer.toString((int)lastOerrs),5);

        boolean ith_c = true;
        for (int i4 = 0; i4 < interfaceVar.collisions.size(); i4++)
        {
          Double sample = (Double) interfaceVar.collisions.get(i4);
          if (ith_c)
           {
            firstColl = sample;
            lastColl = sample;
            ith_c = false;
           }
          else 
           { 
            if ((int)(sample - lastColl) > 0)
             {
              ith_value = true; 
              hm.put(new Integer(i4),"S");
             }
            lastColl = sample;
           }
        }
        lastColl -= firstColl;
        String col = RaldaLix_2.padLeft(Integer.toString((int)lastColl),5);
               
        try
         {
          // Interfaces with no step rise write nothing, not even their delta line.
          if (ith_value)
           {
            out.write("\n");
            out.write(new StringBuffer("\n").append(interfaceName).append("       ").append(ierr).append("     ").append(oerr).append("       ").append(col).toString());
            out.write("\n");
            out.write("\nData Link Error Times:");
            Set hmSet = hm.entrySet();
            Iterator hmIt = hmSet.iterator();
            while (hmIt.hasNext())
             {
               Map.Entry hmEv = (Map.Entry)hmIt.next();
               Integer ddelta = (Integer)hmEv.getKey();
               int ddelta_2 = ddelta.intValue();
               // udpStats is scanned from the start again for every recorded position, so the cost
               // grows with positions times samples.
               Set udpEntrySet = udpStats.entrySet();
               Iterator udpIterator = udpEntrySet.iterator();
               int ddelta_3 = 0;
                            
                while (udpIterator.hasNext())
                 {
                    Map.Entry udpMapEntry = (Map.Entry)udpIterator.next();
                    String pDateTime = (String)udpMapEntry.getKey();  
                    // Maps the n-th kept interface row to the n-th timestamp key of udpStats. The
                    // printed time is only right while both are filled once per sample in the same
                    // order.
                    if (ddelta_3 == ddelta_2)
                     {
                       out.write(new StringBuffer("\n").append(pDateTime).toString());
                     }
                    // Counts entries from 0 so that it matches the 0-based list positions stored
                    // in hm.
                    ddelta_3++; 
                 }
               } 
             }
           } 
         catch (IOException ioe)
          { 
          }       
               
   }
   
}
}
