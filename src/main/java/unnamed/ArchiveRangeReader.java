/*
 * Scans an archive of vmstat, ps and iostat text output and passes timestamped samples to
 * OswDataParser. readRange finds which positions in the oswvmstat listing bracket a requested date
 * span. The other parsers then loop over that span when a start date is given, else over the whole
 * listing, and, when startStop.startFileFound is set, only from its start file through its stop
 * file. Each line is split into a token-to-column map: a "zzz" token opens a sample and carries
 * its time, and a header line marks where rows begin. parseIostat picks the AIX parser from the
 * static detectedOs, which an earlier header scan must set.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class ArchiveRangeReader {
   /**
    * Position of the line being read within the current file, kept only so the parsers' error
    * messages can report it; it keeps its last value after a loop ends.
    */
   private static int lineIndex;
   /**
    * Platform name taken from the first token of the first line of the first readable vmstat or
    * iostat file. parseIostat hands the work to parseIostatAix when it equals "AIX", and any other
    * value, including the starting "UNKNOWN", takes the generic path.
    */
   private static String detectedOs = "UNKNOWN";
   /**
    * Set only by determineIostatConfig from the first readable iostat file. "SunOS" or "Linux"
    * lets that method scan device names itself, "AIX" hands the answer to OswDataParser, and
    * anything else reports the configuration as unsupported.
    */
   private static String osName = "UNKNOWN";
   /**
    * Incremented once for every vmstat "zzz" line that readRange or parseVmstatSummary sees and
    * never reset, so counts from both methods and from repeated calls add up.
    */
   private static int maxVmstatTimeIntervalCount;

   static {
      new HashMap();
      new LinkedHashMap();
      new LinkedHashMap();
      new LinkedHashMap();
      maxVmstatTimeIntervalCount = -1;
   }

   /**
    * Finds the vmstat times and file positions that bracket startDate and endDate by comparing
    * each "zzz" time in listing order. The last time at or before startDate becomes the start,
    * unless the archive's first time already lies after startDate, in which case that first time
    * is kept. The last time at or before endDate becomes the end. With hourly files at positions
    * 0, 1 and 2 starting at 10:00, 11:00 and 12:00, a request from 11:30 to 12:15 gives startIndex
    * 1 and endIndex 3. Both dates must be non-null once a time has been parsed.
    */
   public static ScheduleWindow readRange(String archiveDir, boolean unix, Date startDate, Date endDate) {
      Map columns = new HashMap();
      ArrayList tokens = new ArrayList();
      boolean firstHeader = true;
      boolean firstFile = true;
      DefaultInfo info = new DefaultInfo();
      Date timestamp = null;
      Date windowStart = null;
      Date windowEnd = null;
      int startFile = 0;
      int endFile = 0;
      boolean startFound = false;
      boolean endFound = false;
      ScheduleWindow window = new ScheduleWindow();
      // Set when the archive's earliest parsed time is already after startDate; it then blocks the
      // later at-or-before test, so the start stays on that earliest time and startFound stays
      // false.
      boolean startsAfterRequest = false;
      boolean firstTimestamp = true;

      try {
         System.out.println();
         String listPath;
         // Paths use "/" when unix is true and a backslash otherwise; the same choice is repeated
         // for every path built below.
         if(unix) {
            listPath = (new StringBuffer()).append(archiveDir).append("/oswvmstat").toString();
         } else {
            listPath = (new StringBuffer()).append(archiveDir).append("\\oswvmstat").toString();
         }

         // The positions recorded below are indices into this vmstat listing. The other parsers
         // apply them to the ps and iostat listings, so they refer to matching files only when
         // those directories list the same number of files in the same order.
         String[] files = OswDataParser.listDirectory(new File(listPath));
         System.out.println("Validating times in the archive...");
         System.out.println();

         for(int fileIndex = 0; fileIndex < files.length; ++fileIndex) {
            String fileName = files[fileIndex];
            // A true result marks the file as compressed: it is reported and left unread, but
            // still occupies its index in the listing.
            boolean compressed = OswDataParser.isNotCompressed(fileName);
            if(compressed) {
               System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(fileName).append(" ...").toString());
            }

            if(fileName != null && !compressed) {
               String readPath;
               if(unix) {
                  readPath = (new StringBuffer()).append(archiveDir).append("/oswvmstat/").append(fileName).toString();
               } else {
                  readPath = (new StringBuffer()).append(archiveDir).append("\\oswvmstat\\").append(fileName).toString();
               }

               String[] lines = OswDataParser.readFileLines(new File(readPath));
               // Starts at -1 so the increment at the top of the line loop makes it 0 for the
               // first line; it is reset to 0 on each "r" header line.
               int linesSinceHeader = -1;
               // The first header line starts with the OS name; its fourth token is the host name
               if(firstFile && lines.length > 0) {
                  try {
                     StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                     detectedOs = tokenizer.nextToken();
                     tokenizer.nextToken();
                     tokenizer.nextToken();
                     info.hostName = tokenizer.nextToken();
                     firstFile = false;
                  } catch (NoSuchElementException e) {
                  }
               }

               boolean inSample = false;

               for(int lineNo = 0; lineNo < lines.length; ++lineNo) {
                  ++linesSinceHeader;
                  lineIndex = lineNo;

                  try {
                     // Builds a map from each token to its 0-based position, so "r b w" yields
                     // r=0, b=1, w=2; a token that repeats keeps its last position. The map is
                     // rebuilt for every line and is what the "zzz" and header tests below look
                     // at.
                     StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);
                     columns.clear();
                     int column = 0;

                     while(tokenizer.hasMoreTokens()) {
                        columns.put(tokenizer.nextToken(), new Integer(column));
                        ++column;
                     }
                  } catch (NoSuchElementException e) {
                     System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                  }

                  if(columns.containsKey("zzz")) {
                     ++maxVmstatTimeIntervalCount;
                     String timeText = OswDataParser.extractTimestamp(lines[lineNo]);
                     // The pattern expects an English month abbreviation, a two-digit day, a
                     // 24-hour time and a four-digit year, in that order, applied to the text
                     // extractTimestamp returns for the marker line.
                     SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                     try {
                        timestamp = format.parse(timeText);
                     } catch (Exception e) {
                        System.out.println((new StringBuffer("An exception occured in insertVmstatLists on line ")).append(lineIndex).toString());
                        // An unreadable time skips the rest of this line; timestamp keeps the
                        // previous parsed value, so the window is not updated for this sample.
                        continue;
                     }

                     // Only the very first parsed time in the whole archive is checked against
                     // startDate.
                     if(firstTimestamp) {
                        if(startDate.before(timestamp)) {
                           windowStart = timestamp;
                           startFile = fileIndex;
                           startFound = false;
                           startsAfterRequest = true;
                        }

                        firstTimestamp = false;
                     }

                     // Files and lines are visited in order, so each match overwrites the last and
                     // the start ends as the latest time not after startDate; with samples at
                     // 11:20, 11:25 and 11:35 and a start of 11:30, 11:25 wins.
                     if((timestamp.before(startDate) || timestamp.equals(startDate)) && !startsAfterRequest) {
                        windowStart = timestamp;
                        startFile = fileIndex;
                        startFound = true;
                     }

                     // Same overwrite rule for the end: the latest time not after endDate and its
                     // file position are kept; times after endDate are still parsed but change
                     // nothing.
                     if(timestamp.before(endDate) || timestamp.equals(endDate)) {
                        windowEnd = timestamp;
                        endFile = fileIndex;
                        endFound = true;
                     }
                  }

                  // A line holding the token "r" is the vmstat column header, and row counting
                  // restarts from it.
                  if(columns.containsKey("r")) {
                     inSample = true;
                     linesSinceHeader = 0;
                     if(firstHeader) {
                        OswDataParser.copyMap(columns);
                        firstHeader = false;
                     }
                  }

                  if(linesSinceHeader == 3 && inSample) {
                     try {
                        tokens.clear();
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                        while(tokenizer.hasMoreTokens()) {
                           tokens.add(tokenizer.nextToken());
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                     }

                     inSample = false;
                  }
               }
            }
         }
      } catch (IOException e) {
         System.out.println((new StringBuffer("An IOexception occured in parseVmstat on line ")).append(lineIndex).toString());
      }

      window.start = windowStart;
      window.end = windowEnd;
      window.startIndex = startFile;
      // Stored one past the end file so callers can use it directly as an exclusive loop bound.
      window.endIndex = endFile + 1;
      window.beginFound = startFound;
      window.endFound = endFound;
      // If the last time parsed in the archive is still before endDate, the archive stops short of
      // the request, so endFound is cleared even though an end time was found; a last sample at
      // 12:59 and an endDate of 13:30 give endFound false.
      if(timestamp != null && endDate.after(timestamp)) {
         window.endFound = false;
      }

      return window;
   }

   /**
    * Parses ps samples from the oswps directory and returns, in parse order, the number of data
    * rows handed to OswDataParser.processTopLine for each sample, keyed by that sample's parsed
    * time. Rows are the lines after a "PID" header up to the next "zzz" line; with a start date,
    * only rows whose time lies in [startDate, endDate] are passed on. Only the very first row
    * passed gets true as processTopLine's last argument. A closing processTopDate call with index
    * -1 follows the last file whenever the listing is non-empty.
    */
   public static HashMap parsePsStats(String archiveDir, boolean unix, ConnectionState startStop, Date startDate, Date endDate, ScheduleWindow window) {
      String timeText = null;
      Map columns = new HashMap();
      Map psColumns = new HashMap();
      ArrayList tokens = new ArrayList();
      boolean firstHeader = true;
      boolean firstSample = true;
      // Starts at -1 so the first "zzz" line makes it 0; in the dated case it is reset to 0 at the
      // first row in range, so later indices count from that sample.
      int sampleIndex = -1;
      boolean compressed = false;
      Date timestamp = null;
      int rowCount = 0;
      // True only when the last data row seen was passed to processTopLine; a sample's count is
      // stored only while it is true, so samples whose rows were all filtered out are not
      // recorded.
      boolean rowsPending = false;
      // A LinkedHashMap keeps samples in the order they were parsed; a repeated time overwrites
      // the earlier count in its original position.
      HashMap rowCounts = new LinkedHashMap();
      String firstName = null;
      String lastName = null;

      try {
         System.out.println();
         String listPath;
         if(unix) {
            listPath = (new StringBuffer()).append(archiveDir).append("/oswps").toString();
         } else {
            listPath = (new StringBuffer()).append(archiveDir).append("\\oswps").toString();
         }

         String[] files = OswDataParser.listDirectory(new File(listPath));
         boolean inRange;
         // When a start file is named, parsing stays off until the listing reaches the ps name
         // derived from it, and is switched off again only after the ps name derived from the stop
         // file has been handled.
         if(startStop.startFileFound) {
            // The ps names are the vmstat names with their first "vmstat" replaced by "ps".
            firstName = startStop.startFile.replaceFirst("vmstat", "ps");
            lastName = startStop.stopFile.replaceFirst("vmstat", "ps");
            inRange = false;
         } else {
            inRange = true;
         }

         int firstFile;
         int lastFile;
         // Without a start date the whole listing is read; otherwise the span comes from the
         // window readRange built, whose indices are positions in the vmstat listing.
         if(startDate == null) {
            firstFile = 0;
            lastFile = files.length;
         } else {
            firstFile = window.startIndex;
            lastFile = window.endIndex;
         }

         // An empty listing forces the bound to 0 so no index from the window is used to read
         // files.
         if(files.length == 0) {
            lastFile = 0;
         }

         for(int fileIndex = firstFile; fileIndex < lastFile; ++fileIndex) {
            String fileName = files[fileIndex];
            if(fileName.equals(firstName)) {
               inRange = true;
            }

            if(inRange) {
               compressed = OswDataParser.isNotCompressed(fileName);
               if(compressed) {
                  System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(fileName).append(" ...").toString());
               } else {
                  System.out.println((new StringBuffer("Parsing file ")).append(fileName).append(" ...").toString());
               }
            }

            if(fileName != null && !compressed && inRange) {
               String readPath;
               if(unix) {
                  readPath = (new StringBuffer()).append(archiveDir).append("/oswps/").append(fileName).toString();
               } else {
                  readPath = (new StringBuffer()).append(archiveDir).append("\\oswps\\").append(fileName).toString();
               }

               String[] lines = OswDataParser.readFileLines(new File(readPath));
               // Starts at -1 so the loop's increment makes it 0 on the first line; it then counts
               // lines since the last "PID" header.
               int linesSinceHeader = -1;
               boolean inSample = false;

               for(int lineNo = 0; lineNo < lines.length; ++lineNo) {
                  ++linesSinceHeader;
                  lineIndex = lineNo;

                  try {
                     StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);
                     columns.clear();
                     int column = 0;

                     while(tokenizer.hasMoreTokens()) {
                        columns.put(tokenizer.nextToken(), new Integer(column));
                        ++column;
                     }
                  } catch (NoSuchElementException e) {
                     System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                  }

                  if(columns.containsKey("zzz")) {
                     // A new marker closes the previous sample: its row count is stored under that
                     // sample's time before timestamp is replaced. Three rows passed after the
                     // 10:00 marker store 10:00 → 3 when the 10:05 marker arrives.
                     if(rowCount > 0 && rowsPending) {
                        rowCounts.put(timestamp, new Integer(rowCount));
                        rowCount = 0;
                     }

                     timeText = OswDataParser.extractTimestamp(lines[lineNo]);
                     ++sampleIndex;
                     // Rows after a marker are ignored until the next "PID" header reopens the
                     // sample.
                     inSample = false;
                     SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                     try {
                        timestamp = format.parse(timeText);
                     } catch (Exception e) {
                        System.out.println((new StringBuffer("An exception occured in insertVmstatLists on line ")).append(lineIndex).toString());
                        // A null time makes the guard below skip every row of this sample.
                        timestamp = null;
                     }
                  }

                  if(columns.containsKey("PID")) {
                     inSample = true;
                     linesSinceHeader = 0;
                     // Column positions come from the first "PID" header only; later headers
                     // reopen sampling but are not copied, so every file is read with the first
                     // header's layout.
                     if(firstHeader) {
                        psColumns = OswDataParser.copyMap(columns);
                        firstHeader = false;
                     }
                  }

                  // Rows of a sample whose time could not be read are left out
                  if(inSample & linesSinceHeader > 0 && timestamp != null) {
                     try {
                        tokens.clear();
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                        while(tokenizer.hasMoreTokens()) {
                           tokens.add(tokenizer.nextToken());
                        }

                        // rowsPending is cleared before counting, so a row filtered out below
                        // leaves it false and its sample's count is not stored at the next marker.
                        rowsPending = false;
                        ++rowCount;
                        if(startDate == null) {
                           // The first row overall is sent with true as the last argument and
                           // restarts the count at 1; continue skips the ordinary call below so
                           // the row is passed only once.
                           if(firstSample) {
                              firstSample = false;
                              OswDataParser.processTopLine(psColumns, tokens, timeText, sampleIndex, lines[lineNo], true);
                              rowCount = 1;
                              rowsPending = true;
                              continue;
                           }

                           OswDataParser.processTopLine(psColumns, tokens, timeText, sampleIndex, lines[lineNo], false);
                           rowsPending = true;
                        } else {
                           // Keeps the row only when startDate <= timestamp <= endDate, both ends
                           // inclusive; rows outside still raise rowCount but leave rowsPending
                           // false.
                           if(!timestamp.after(startDate) && !timestamp.equals(startDate) || !timestamp.before(endDate) && !timestamp.equals(endDate)) {
                              rowsPending = false;
                              continue;
                           }

                           if(firstSample) {
                              firstSample = false;
                              // The first row in range resets the sample index, so if the range
                              // opens at the file's third sample (index 2), that sample is sent as
                              // 0 and the next one as 1.
                              sampleIndex = 0;
                              rowCount = 1;
                              rowsPending = true;
                              OswDataParser.processTopLine(psColumns, tokens, timeText, 0, lines[lineNo], true);
                              continue;
                           }

                           OswDataParser.processTopLine(psColumns, tokens, timeText, sampleIndex, lines[lineNo], false);
                           rowsPending = true;
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                     }
                  }
               }

               // The last sample of a file has no following marker in that file, so its count is
               // stored here; timestamp, sampleIndex and rowCount carry on into the next file.
               if(rowCount > 0 && rowsPending) {
                  rowCounts.put(timestamp, new Integer(rowCount));
                  rowCount = 0;
               }
            }

            // Tested after the file was parsed, so the stop file itself is included.
            if(fileName.equals(lastName)) {
               inRange = false;
            }
         }

         if(files.length > 0) {
            // Runs once after the file loop whenever the listing is non-empty, even when no row
            // was parsed, with index -1, the last marker's time text and a line of two spaces.
            OswDataParser.processTopDate(psColumns, tokens, timeText, -1, "  ", false);
         }

         System.out.println();
      } catch (IOException e) {
         System.out.println((new StringBuffer("An IOexception occured in parseVmstat on line ")).append(lineIndex).toString());
      }

      // Empty when no row was passed on, or when an IOException ended the scan before the first
      // count was stored.
      return rowCounts;
   }

   /**
    * Reads the oswvmstat files and builds the archive summary. Host name, CPU count, sample
    * interval and archiveSourceDest come from the leading lines of the first readable file, plus
    * the text of the first and last sample times in range. For each "r" header, the row three
    * lines below is passed to OswDataParser.parseVmstatLine when its sample lies in [startDate,
    * endDate], or whenever startDate is null. File range and start/stop gating follow
    * parsePsStats, but the vmstat names are compared directly.
    */
   public static DefaultInfo parseVmstatSummary(String archiveDir, boolean unix, ConnectionState startStop, Date startDate, Date endDate, ScheduleWindow window) {
      String timeText = null;
      Map columns = new HashMap();
      Map vmstatColumns = new HashMap();
      ArrayList tokens = new ArrayList();
      boolean firstHeader = true;
      boolean firstFile = true;
      boolean firstMajorVersion = true;
      boolean firstMinorVersion = true;
      DefaultInfo info = new DefaultInfo();
      boolean firstStatus = true;
      boolean firstTimestamp = true;
      boolean compressed = false;
      Date timestamp = null;
      // Text of the latest sample time in range; it becomes archiveStopTime when a start date is
      // given, and stays null if no sample fell in range.
      String lastTimeInRange = null;

      try {
         System.out.println();
         String listPath;
         if(unix) {
            listPath = (new StringBuffer()).append(archiveDir).append("/oswvmstat").toString();
         } else {
            listPath = (new StringBuffer()).append(archiveDir).append("\\oswvmstat").toString();
         }

         String[] files = OswDataParser.listDirectory(new File(listPath));
         boolean inRange;
         if(startStop.startFileFound) {
            inRange = false;
         } else {
            inRange = true;
         }

         int firstFileIndex;
         int lastFile;
         if(startDate == null) {
            firstFileIndex = 0;
            lastFile = files.length;
         } else {
            firstFileIndex = window.startIndex;
            lastFile = window.endIndex;
         }

         if(files.length == 0) {
            lastFile = 0;
         }

         for(int fileIndex = firstFileIndex; fileIndex < lastFile; ++fileIndex) {
            String fileName = files[fileIndex];
            if(fileName.equals(startStop.startFile)) {
               inRange = true;
            }

            if(inRange) {
               compressed = OswDataParser.isNotCompressed(fileName);
               if(compressed) {
                  System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(fileName).append(" ...").toString());
               } else {
                  System.out.println((new StringBuffer("Parsing file ")).append(fileName).append(" ...").toString());
               }
            }

            if(fileName != null && !compressed && inRange) {
               String readPath;
               if(unix) {
                  readPath = (new StringBuffer()).append(archiveDir).append("/oswvmstat/").append(fileName).toString();
               } else {
                  readPath = (new StringBuffer()).append(archiveDir).append("\\oswvmstat\\").append(fileName).toString();
               }

               String[] lines = OswDataParser.readFileLines(new File(readPath));
               int linesSinceHeader = -1;
               // The first header line starts with the OS name; its fourth token is the host name
               if(firstFile && lines.length > 0) {
                  try {
                     StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                     detectedOs = tokenizer.nextToken();
                     tokenizer.nextToken();
                     tokenizer.nextToken();
                     info.hostName = tokenizer.nextToken();
                     firstFile = false;
                  } catch (NoSuchElementException e) {
                  }
               }

               if(firstMajorVersion && lines.length > 0) {
                  try {
                     // The flag is cleared before parsing, so the CPU count is attempted once
                     // only, on the third line of the first readable file; a short file, too few
                     // tokens or a non-number all fall back to 1.
                     firstMajorVersion = false;
                     StringTokenizer tokenizer = new StringTokenizer(lines[2]);
                     tokenizer.nextToken();
                     info.cpuCount = Integer.parseInt(tokenizer.nextToken());
                  } catch (NoSuchElementException e) {
                     info.cpuCount = 1;
                  } catch (Exception e) {
                     info.cpuCount = 1;
                  }
               }

               if(firstMinorVersion && lines.length > 0) {
                  try {
                     // The interval is the second token of the second line; on any failure it
                     // keeps the value DefaultInfo starts with, and no later file is tried.
                     firstMinorVersion = false;
                     StringTokenizer tokenizer = new StringTokenizer(lines[1]);
                     tokenizer.nextToken();
                     info.sampleInterval = Integer.parseInt(tokenizer.nextToken());
                  } catch (NoSuchElementException e) {
                  } catch (Exception e) {
                  }
               }

               if(firstStatus && lines.length > 0) {
                  try {
                     // The second token of the fourth line is stored; a failure leaves the field
                     // unchanged and is not retried.
                     firstStatus = false;
                     StringTokenizer tokenizer = new StringTokenizer(lines[3]);
                     tokenizer.nextToken();
                     info.archiveSourceDest = tokenizer.nextToken();
                  } catch (NoSuchElementException e) {
                  } catch (Exception e) {
                  }
               }

               boolean inSample = false;

               for(int lineNo = 0; lineNo < lines.length; ++lineNo) {
                  ++linesSinceHeader;
                  lineIndex = lineNo;

                  try {
                     StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);
                     columns.clear();
                     int column = 0;

                     while(tokenizer.hasMoreTokens()) {
                        columns.put(tokenizer.nextToken(), new Integer(column));
                        ++column;
                     }
                  } catch (NoSuchElementException e) {
                     System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                  }

                  if(columns.containsKey("zzz")) {
                     ++maxVmstatTimeIntervalCount;
                     // timeText is assigned before parsing, so it holds the marker text even when
                     // parsing fails.
                     timeText = OswDataParser.extractTimestamp(lines[lineNo]);
                     SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                     try {
                        timestamp = format.parse(timeText);
                     } catch (Exception e) {
                        System.out.println((new StringBuffer("An exception occured in insertVmstatLists on line ")).append(lineIndex).toString());
                        timestamp = null;
                        // After a failed parse timestamp is null and the rest of the line is
                        // skipped. In the dated case the row test below then leaves this sample
                        // out, but with no start date the row is still parsed under the unparsed
                        // timeText.
                        continue;
                     }

                     // Without a start date the first parsed marker becomes the start time; with
                     // one, the first marker inside the inclusive range does, and each later
                     // in-range marker moves lastTimeInRange forward.
                     if(startDate == null) {
                        if(firstTimestamp) {
                           info.archiveStartTime = timeText;
                           firstTimestamp = false;
                        }
                     } else if ((timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                        lastTimeInRange = timeText;
                        if(firstTimestamp) {
                           info.archiveStartTime = timeText;
                           firstTimestamp = false;
                        }
                     }
                  }

                  if(columns.containsKey("r")) {
                     inSample = true;
                     linesSinceHeader = 0;
                     if(firstHeader) {
                        vmstatColumns = OswDataParser.copyMap(columns);
                        firstHeader = false;
                     }
                  }

                  if(linesSinceHeader == 3 && inSample) {
                     try {
                        tokens.clear();
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                        while(tokenizer.hasMoreTokens()) {
                           tokens.add(tokenizer.nextToken());
                        }

                        if(startDate == null) {
                           // The index argument is 0 for every row.
                           OswDataParser.parseVmstatLine(vmstatColumns, tokens, timeText, 0);
                        } else if (timestamp != null && (timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                           OswDataParser.parseVmstatLine(vmstatColumns, tokens, timeText, 0);
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseVmstat on line ")).append(lineIndex).toString());
                     }

                     inSample = false;
                  }
               }
            }

            if(fileName.equals(startStop.stopFile)) {
               inRange = false;
            }
         }
      } catch (IOException e) {
         System.out.println((new StringBuffer("An IOexception occured in parseVmstat on line ")).append(lineIndex).toString());
      }

      // Without a start date the stop time is the text of the last marker read, whether or not it
      // parsed; with one, it is the last in-range marker, or null if there was none.
      if(startDate == null) {
         info.archiveStopTime = timeText;
      } else {
         info.archiveStopTime = lastTimeInRange;
      }

      System.out.println();
      return info;
   }

   /**
    * Parses AIX iostat output line by line. The first token of the first "bread" line in each file
    * names the header token that opens a device block. Inside a block, a line naming rps, wps,
    * bread, bwrtn, avgserv, avgtime or %tm_act sets a flag, and the next line supplies that value
    * from a fixed token position. A "bread" line starts a new device and resets its values; a
    * "queue:" line records the device through OswDataParser.addDeviceSample when its sample lies
    * in the date range.
    */
   private static void parseIostatAix(String archiveDir, boolean unix, ConnectionState startStop, Date startDate, Date endDate, ScheduleWindow window) {
      Map columns = new HashMap();
      ArrayList tokens = new ArrayList();
      boolean firstHeader = true;
      boolean inBlock = false;
      Date timestamp = null;
      String deviceColumn = null;
      // Each value starts at "0" and is reset to "0" on every "bread" line, so a device whose
      // value line never arrives reports "0".
      String readsPerSec = "0";
      String writesPerSec = "0";
      String percentActive = "0";
      String deviceName = "0";
      String bytesRead = "0";
      String bytesWritten = "0";
      String avgTime = "0";
      boolean readRps = false;
      boolean readWps = false;
      boolean readAvgServ = false;
      boolean readActive = false;
      boolean readBread = false;
      boolean readBwrtn = false;
      boolean readAvgTime = false;
      // The two most recent avgserv readings since the last "queue:" line; the larger is reported,
      // so 2.5 then 4.1 gives "4.1". An unparsable reading counts as 0, and both return to 0 after
      // each report.
      double avgServ = 0.0D;
      double previousAvgServ = 0.0D;
      boolean compressed = false;
      // Incremented on each marker from 0, so the first sample is numbered 1; the count runs on
      // across files.
      int sampleIndex = 0;
      String firstName = null;
      String lastName = null;

      try {
         String listPath;
         if(unix) {
            listPath = (new StringBuffer()).append(archiveDir).append("/oswiostat").toString();
         } else {
            listPath = (new StringBuffer()).append(archiveDir).append("\\oswiostat").toString();
         }

         String[] files = OswDataParser.listDirectory(new File(listPath));
         boolean inRange;
         if(startStop.startFileFound) {
            // The iostat names are the vmstat start and stop names with their first "vmstat"
            // replaced by "iostat".
            firstName = startStop.startFile.replaceFirst("vmstat", "iostat");
            lastName = startStop.stopFile.replaceFirst("vmstat", "iostat");
            inRange = false;
         } else {
            inRange = true;
         }

         int firstFile;
         int lastFile;
         if(startDate == null) {
            firstFile = 0;
            lastFile = files.length;
         } else {
            firstFile = window.startIndex;
            lastFile = window.endIndex;
         }

         if(files.length == 0) {
            lastFile = 0;
         }

         for(int fileIndex = firstFile; fileIndex < lastFile; ++fileIndex) {
            String path;
            if(unix) {
               path = (new StringBuffer()).append(archiveDir).append("/oswiostat/").append(files[fileIndex]).toString();
            } else {
               path = (new StringBuffer()).append(archiveDir).append("\\oswiostat\\").append(files[fileIndex]).toString();
            }

            if(files[fileIndex].equals(firstName)) {
               inRange = true;
            }

            if(inRange) {
               compressed = OswDataParser.isNotCompressed(path);
               if(compressed) {
                  System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(path).append(" ...").toString());
               } else {
                  System.out.println((new StringBuffer("Parsing file ")).append(files[fileIndex]).append(" ...").toString());
               }
            }

            if(path != null && !compressed && inRange) {
               FileInputStream fileStream;
               if(unix) {
                  File file = new File(path);
                  fileStream = new FileInputStream(file);
               } else {
                  fileStream = new FileInputStream(path);
               }

               BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);
               DataInputStream dataStream = new DataInputStream(bufferedStream);
               boolean firstBreadLine = true;

               // Lines are read for as long as the stream reports bytes available without
               // blocking.
               while(dataStream.available() != 0) {
                  String line = dataStream.readLine();

                  try {
                     StringTokenizer tokenizer = new StringTokenizer(line);
                     columns.clear();
                     int column = 0;

                     while(tokenizer.hasMoreTokens()) {
                        columns.put(tokenizer.nextToken(), new Integer(column));
                        ++column;
                     }
                  } catch (NoSuchElementException e) {
                     System.out.println((new StringBuffer("An exception occured in parseIOstat on line ")).append(lineIndex).toString());
                  }

                  if(columns.containsKey("zzz")) {
                     String timeText = OswDataParser.extractTimestamp(line);
                     // A marker closes the current device block until its header token appears
                     // again.
                     inBlock = false;
                     ++sampleIndex;
                     SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                     try {
                        timestamp = format.parse(timeText);
                        // The time is parsed on every marker, but only markers inside the
                        // inclusive range, or every marker when startDate is null, are registered
                        // with addTimestamp.
                        if(startDate == null) {
                           OswDataParser.addTimestamp(timeText);
                        } else if ((timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                           OswDataParser.addTimestamp(timeText);
                        }
                     } catch (Exception e) {
                        System.out.println((new StringBuffer("An exception occured in insertVmstatLists on line ")).append(lineIndex).toString());
                        // A null time keeps this sample's devices from being recorded.
                        timestamp = null;
                     }
                  }

                  // The first token of the first "bread" line marks the device section header
                  if(columns.containsKey("bread") && firstBreadLine) {
                     // Cleared per file, so each file fixes the header token from its own first
                     // "bread" line.
                     firstBreadLine = false;

                     try {
                        StringTokenizer tokenizer = new StringTokenizer(line);
                        deviceColumn = tokenizer.nextToken();
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseIOstat on line ")).append(lineIndex).toString());
                     }
                  }

                  // Any line containing that token, including the "bread" line that defined it,
                  // opens the block.
                  if(columns.containsKey(deviceColumn)) {
                     if(firstHeader) {
                        OswDataParser.copyMap(columns);
                        firstHeader = false;
                     }

                     inBlock = true;
                  }

                  if(inBlock) {
                     try {
                        tokens.clear();
                        StringTokenizer tokenizer = new StringTokenizer(line);

                        while(tokenizer.hasMoreTokens()) {
                           tokens.add(tokenizer.nextToken());
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseIOstat on line ")).append(lineIndex).toString());
                     }

                     // A blank line ends the block, and continue skips the flag handling below.
                     if(tokens.size() == 0) {
                        inBlock = false;
                        continue;
                     }

                     // Values sit on the line after the header that named them
                     if(readBread) {
                        // Pending flags are consumed before the header names on this line arm new
                        // ones, so each flag reads only the line right after its header; bread is
                        // token 3, bwrtn token 4, avgserv token 1 and the rest token 0.
                        bytesRead = (String)tokens.get(3);
                        readBread = false;
                     }

                     if(readBwrtn) {
                        bytesWritten = (String)tokens.get(4);
                        readBwrtn = false;
                     }

                     if(readRps) {
                        readsPerSec = (String)tokens.get(0);
                        readRps = false;
                     }

                     if(readWps) {
                        writesPerSec = (String)tokens.get(0);
                        readWps = false;
                     }

                     if(readAvgServ) {
                        previousAvgServ = avgServ;
                        String value = (String)tokens.get(1);

                        try {
                           avgServ = Double.parseDouble(value);
                        } catch (Exception e) {
                           avgServ = 0.0D;
                        }

                        readAvgServ = false;
                     }

                     if(readActive) {
                        percentActive = (String)tokens.get(0);
                        readActive = false;
                     }

                     if(readAvgTime) {
                        avgTime = (String)tokens.get(0);
                        readAvgTime = false;
                     }

                     // A "queue:" line closes the device: it is recorded with the larger avgserv
                     // reading and the values gathered since the last "bread" line.
                     if(columns.containsKey("queue:")) {
                        double maxServ;
                        if(avgServ >= previousAvgServ) {
                           maxServ = avgServ;
                        } else {
                           maxServ = previousAvgServ;
                        }

                        String maxServText = Double.toString(maxServ);
                        // Devices of a sample whose time could not be read are left out
                        if(timestamp != null && (startDate == null || (timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate)))) {
                           OswDataParser.addDeviceSample(sampleIndex, readsPerSec, writesPerSec, maxServText, percentActive, deviceName, bytesRead, bytesWritten, avgTime);
                        }

                        avgServ = 0.0D;
                        previousAvgServ = 0.0D;
                     }

                     // Runs after the pending values were taken from this line, so anything they
                     // read here is reset to "0" before the device name is taken from the line's
                     // first token.
                     if(columns.containsKey("bread")) {
                        readsPerSec = "0";
                        writesPerSec = "0";
                        percentActive = "0";
                        deviceName = "0";
                        bytesRead = "0";
                        bytesWritten = "0";
                        avgTime = "0";

                        try {
                           StringTokenizer tokenizer = new StringTokenizer(line);
                           deviceName = tokenizer.nextToken();
                        } catch (NoSuchElementException e) {
                           System.out.println((new StringBuffer("An exception occured in xparseIOstat on line ")).append(lineIndex).toString());
                        }
                     }

                     // Each header name found on this line arms its flag for the next line.
                     if(columns.containsKey("rps")) {
                        ((Integer)columns.get("rps")).intValue();
                        readRps = true;
                     }

                     if(columns.containsKey("wps")) {
                        ((Integer)columns.get("wps")).intValue();
                        readWps = true;
                     }

                     if(columns.containsKey("bread")) {
                        ((Integer)columns.get("bread")).intValue();
                        readBread = true;
                     }

                     if(columns.containsKey("bwrtn")) {
                        ((Integer)columns.get("bwrtn")).intValue();
                        readBwrtn = true;
                     }

                     if(columns.containsKey("avgserv")) {
                        ((Integer)columns.get("avgserv")).intValue();
                        readAvgServ = true;
                     }

                     if(columns.containsKey("avgtime")) {
                        ((Integer)columns.get("avgtime")).intValue();
                        readAvgTime = true;
                     }

                     if(columns.containsKey("%tm_act")) {
                        ((Integer)columns.get("%tm_act")).intValue();
                        readActive = true;
                     }
                  }
               }

               System.out.println();
               // All three stream wrappers are closed after each parsed file.
               fileStream.close();
               bufferedStream.close();
               dataStream.close();
            }

            // Tested after the file was parsed, so the stop file itself is included.
            if(files[fileIndex].equals(lastName)) {
               inRange = false;
            }
         }
      } catch (IOException e) {
         System.out.println((new StringBuffer("A IO exception occured in xparseIOstat on line ")).append(lineIndex).toString());
      }
   }

   /**
    * Sends the work to parseIostatAix when detectedOs is "AIX"; otherwise parses generic iostat
    * output. An "r/s" header opens a device block, and each later non-blank line is one device
    * row, passed to OswDataParser.parseIostatLine with the current sample number when its time is
    * in range. A device name alone on a line is held in pendingTokens and joined with the next
    * line's values. File range and start/stop gating follow parsePsStats, with "iostat" in place
    * of "ps".
    */
   public static void parseIostat(String archiveDir, boolean unix, ConnectionState startStop, Date startDate, Date endDate, ScheduleWindow window) {
      Map columns = new HashMap();
      Map iostatColumns = new HashMap();
      ArrayList tokens = new ArrayList();
      ArrayList pendingTokens = new ArrayList();
      boolean firstHeader = true;
      boolean compressed = false;
      // Incremented on each marker from 0, so the first sample is numbered 1; the count runs on
      // across files.
      int sampleIndex = 0;
      String firstName = null;
      String lastName = null;
      Date timestamp = null;
      // detectedOs holds whatever the most recent header scan stored.
      if(detectedOs.equals("AIX")) {
         parseIostatAix(archiveDir, unix, startStop, startDate, endDate, window);
      } else {
         try {
            String listPath;
            if(unix) {
               listPath = (new StringBuffer()).append(archiveDir).append("/oswiostat").toString();
            } else {
               listPath = (new StringBuffer()).append(archiveDir).append("\\oswiostat").toString();
            }

            String[] files = OswDataParser.listDirectory(new File(listPath));
            boolean inRange;
            if(startStop.startFileFound) {
               firstName = startStop.startFile.replaceFirst("vmstat", "iostat");
               lastName = startStop.stopFile.replaceFirst("vmstat", "iostat");
               inRange = false;
            } else {
               inRange = true;
            }

            int firstFile;
            int lastFile;
            if(startDate == null) {
               firstFile = 0;
               lastFile = files.length;
            } else {
               firstFile = window.startIndex;
               lastFile = window.endIndex;
            }

            if(files.length == 0) {
               lastFile = 0;
            }

            for(int fileIndex = firstFile; fileIndex < lastFile; ++fileIndex) {
               String fileName = files[fileIndex];
               if(fileName.equals(firstName)) {
                  inRange = true;
               }

               if(inRange) {
                  compressed = OswDataParser.isNotCompressed(fileName);
                  if(compressed) {
                     System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(fileName).append(" ...").toString());
                  } else {
                     System.out.println((new StringBuffer("Parsing file ")).append(fileName).append(" ...").toString());
                  }
               }

               if(fileName != null && !compressed && inRange) {
                  String readPath;
                  if(unix) {
                     readPath = (new StringBuffer()).append(archiveDir).append("/oswiostat/").append(fileName).toString();
                  } else {
                     readPath = (new StringBuffer()).append(archiveDir).append("\\oswiostat\\").append(fileName).toString();
                  }

                  String[] lines = OswDataParser.readFileLines(new File(readPath));
                  boolean inBlock = false;

                  for(int lineNo = 0; lineNo < lines.length; ++lineNo) {
                     lineIndex = lineNo;

                     try {
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);
                        columns.clear();
                        int column = 0;

                        while(tokenizer.hasMoreTokens()) {
                           columns.put(tokenizer.nextToken(), new Integer(column));
                           ++column;
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in parseIOstat on line ")).append(lineIndex).toString());
                     }

                     if(columns.containsKey("zzz")) {
                        String timeText = OswDataParser.extractTimestamp(lines[lineNo]);
                        ++sampleIndex;
                        // A marker ends any open device block so the marker line is not read as a
                        // row.
                        inBlock = false;
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);

                        try {
                           timestamp = format.parse(timeText);
                           // addTimestamp is called for every marker when startDate is null,
                           // otherwise only for markers inside the inclusive range.
                           if(startDate == null) {
                              OswDataParser.addTimestamp(timeText);
                           } else if ((timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                              OswDataParser.addTimestamp(timeText);
                           }
                        } catch (Exception e) {
                           System.out.println((new StringBuffer("An exception occured in insertVmstatLists on line ")).append(lineIndex).toString());
                           timestamp = null;
                        }
                     }

                     // Devices of a sample whose time could not be read are left out
                     if(inBlock && timestamp != null) {
                        try {
                           tokens.clear();
                           StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                           while(tokenizer.hasMoreTokens()) {
                              tokens.add(tokenizer.nextToken());
                           }
                        } catch (NoSuchElementException e) {
                           System.out.println((new StringBuffer("An exception occured in parseIOstat on line ")).append(lineIndex).toString());
                        }

                        // A blank line closes the block.
                        if(tokens.size() == 0) {
                           inBlock = false;
                        } else if(tokens.size() == 1) {
                           // A device name alone on its line; its values follow on the next line
                           StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                           while(tokenizer.hasMoreTokens()) {
                              pendingTokens.add(tokenizer.nextToken());
                           }
                        } else if(pendingTokens.size() == 1) {
                           StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                           while(tokenizer.hasMoreTokens()) {
                              pendingTokens.add(tokenizer.nextToken());
                           }

                           // startDate null accepts every row; otherwise both ends of the range
                           // are inclusive.
                           if(startDate == null || (timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                              OswDataParser.parseIostatLine(iostatColumns, pendingTokens, sampleIndex);
                           }

                           pendingTokens.clear();
                        } else if(startDate == null || (timestamp.after(startDate) || timestamp.equals(startDate)) && (timestamp.before(endDate) || timestamp.equals(endDate))) {
                           OswDataParser.parseIostatLine(iostatColumns, tokens, sampleIndex);
                        }
                     }

                     // The header test comes after the row handling, so the header line itself is
                     // never parsed as a device row; the block begins with the next line.
                     if(columns.containsKey("r/s")) {
                        if(firstHeader) {
                           // Only the first "r/s" header's layout is kept, and every file's rows
                           // are read with it.
                           iostatColumns = OswDataParser.copyMap(columns);
                           firstHeader = false;
                        }

                        inBlock = true;
                     }
                  }
               }

               if(fileName.equals(lastName)) {
                  inRange = false;
               }
            }

            System.out.println();
         } catch (IOException e) {
            e.printStackTrace();
            System.out.println((new StringBuffer("A IO exception occured in parseIOstat on line ")).append(lineIndex).toString());
         }
      }
   }

   /**
    * Reads only the first readable iostat file to learn the platform and, for SunOS or Linux,
    * registers each device name found in its blocks with OswDataParser.addDevice. Returns true for
    * SunOS or Linux, defers to OswDataParser.determineIoStatConfig for AIX, and returns false for
    * any other platform name in osName or on an IOException. It also stores the platform in
    * detectedOs for parseIostat.
    */
   public static boolean determineIostatConfig(String archiveDir, boolean unix) {
      Map columns = new HashMap();
      Map iostatColumns = new HashMap();
      ArrayList tokens = new ArrayList();
      boolean firstHeader = true;
      boolean inBlock = false;
      boolean supported = false;
      // True right after a line holding a single token, so the values line that follows a lone
      // device name is not registered a second time.
      boolean afterDeviceName = false;
      boolean headerRead = false;

      try {
         String listPath;
         if(unix) {
            listPath = (new StringBuffer()).append(archiveDir).append("/oswiostat").toString();
         } else {
            listPath = (new StringBuffer()).append(archiveDir).append("\\oswiostat").toString();
         }

         String[] files = OswDataParser.listDirectory(new File(listPath));
         System.out.println("Scanning file headers for version and platform info...");
         System.out.println();

         for(int fileIndex = 0; fileIndex < files.length; ++fileIndex) {
            String fileName = files[fileIndex];
            boolean compressed = OswDataParser.isNotCompressed(fileName);
            if(compressed) {
               System.out.println((new StringBuffer("Compressed file found. Ignoring  ")).append(fileName).append(" ...").toString());
            }

            // headerRead makes this the only file read: compressed files before it are skipped,
            // and later files are ignored.
            if(fileName != null && !compressed && !headerRead) {
               headerRead = true;
               String readPath;
               if(unix) {
                  readPath = (new StringBuffer()).append(archiveDir).append("/oswiostat/").append(fileName).toString();
               } else {
                  readPath = (new StringBuffer()).append(archiveDir).append("\\oswiostat\\").append(fileName).toString();
               }

               String[] lines = OswDataParser.readFileLines(new File(readPath));
               if(lines.length > 0) {
                  try {
                     StringTokenizer tokenizer = new StringTokenizer(lines[0]);
                     osName = tokenizer.nextToken();
                     // detectedOs is set only when the first token exists; if a later token is
                     // absent, osName falls back to "UNKNOWN" while detectedOs keeps the name.
                     detectedOs = osName;
                     tokenizer.nextToken();
                     tokenizer.nextToken();
                  } catch (NoSuchElementException e) {
                     osName = "UNKNOWN";
                  }
               }

               // With an empty first file osName keeps its previous value, initially "UNKNOWN",
               // which leads to unsupported.
               if(osName.equals("SunOS") || osName.equals("Linux")) {
                  supported = true;

                  for(int lineNo = 0; lineNo < lines.length; ++lineNo) {
                     try {
                        StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);
                        columns.clear();
                        int column = 0;

                        while(tokenizer.hasMoreTokens()) {
                           columns.put(tokenizer.nextToken(), new Integer(column));
                           ++column;
                        }
                     } catch (NoSuchElementException e) {
                        System.out.println((new StringBuffer("An exception occured in determineIOStatConfig on line ")).append(lineIndex).toString());
                     }

                     // A marker closes the device block.
                     if(columns.containsKey("zzz")) {
                        inBlock = false;
                     }

                     if(inBlock) {
                        try {
                           tokens.clear();
                           StringTokenizer tokenizer = new StringTokenizer(lines[lineNo]);

                           while(tokenizer.hasMoreTokens()) {
                              tokens.add(tokenizer.nextToken());
                           }
                        } catch (NoSuchElementException e) {
                           System.out.println((new StringBuffer("An exception occured in determineIOStatConfig on line ")).append(lineIndex).toString());
                        }

                        if(tokens.size() == 0) {
                           inBlock = false;
                        } else {
                           // Names that parseDeviceName reports as "INVALID" are not registered.
                           String device = OswDataParser.parseDeviceName(iostatColumns, tokens);
                           if(!afterDeviceName && !device.equals("INVALID")) {
                              OswDataParser.addDevice(device);
                           }

                           // "disk0" alone registers disk0 and sets the flag; the next line "1.0
                           // 2.0" is then not registered and clears it.
                           if(tokens.size() == 1) {
                              afterDeviceName = true;
                           } else {
                              afterDeviceName = false;
                           }
                        }
                     }

                     // As in parseIostat, the header opens the block for the lines after it.
                     if(columns.containsKey("r/s")) {
                        if(firstHeader) {
                           iostatColumns = OswDataParser.copyMap(columns);
                           firstHeader = false;
                        }

                        inBlock = true;
                     }
                  }
               } else {
                  supported = false;
               }
            }
         }

         System.out.println();
         if(osName.equals("AIX")) {
            // For AIX the result comes entirely from OswDataParser.determineIoStatConfig.
            supported = OswDataParser.determineIoStatConfig(archiveDir, unix);
         }
      } catch (IOException e) {
         // Any IOException reports the configuration as unsupported.
         supported = false;
      }

      return supported;
   }
}
