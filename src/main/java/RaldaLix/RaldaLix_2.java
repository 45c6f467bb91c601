/*
 * Parses a directory of operating-system statistics logs, named after -i, into one ParsedData
 * object through OswDataParser. It then runs a loop of passes that display or save charts through
 * ChartWriter, export data files, write a text analysis report or build a profile directory.
 * Switches set static flags, and any switch that sets batchRun makes each pass take its options
 * from the ProfileEntry stored under entryIndex; the loop ends at the first missing index.
 * Otherwise each pass reads one menu letter from standard input. All options share data, its
 * startIndex/endIndex window, and the gifDir/makeGifDir pair that decides where charts go.
 */
package RaldaLix;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ArchiveInfo;
import unnamed.ArchiveRangeReader;
import unnamed.ChartWriter;
import unnamed.ConnectionState;
import unnamed.DataRow;
import unnamed.DataSet;
import unnamed.DeviceFindings;
import unnamed.DiskLatencyStats;
import unnamed.DiskStats;
import unnamed.IostatParser;
import unnamed.NetstatParser;
import unnamed.NetstatReport;
import unnamed.NetstatReportParser;
import unnamed.OswDataParser;
import unnamed.ParsedData;
import unnamed.ParsedDate;
import unnamed.ProfileEntry;
import unnamed.ScheduleWindow;
import unnamed.SlowdownRecord;
import unnamed.SunOsNetworkReport;
import unnamed.Transaction;

/*
 * Command line driver of the OSWatcher analyzer: parses an archive of
 * OSWatcher log files, draws graphs, exports data and writes analysis
 * and profile reports.
 */
@SuppressWarnings({"serial", "unchecked", "deprecation"})
public class RaldaLix_2 {

   // input parameters
   private static boolean                 batchMode = false,
                                          historyRangeGiven = false,
                                          analysisRangeSet = false,
                                          dryRun = false,
                                          profileInProgress = false,
                                          quit = false,
                                          promptDone = false,
                                          isUnixPlatform = true,
                                          invalidTimeEntered = false;
   // Holds the upper-cased menu letter of the current pass. It is briefly borrowed for the runtime
   // check command and reset to null before parsing. In batch mode it is never read from the
   // keyboard, so only the first pass finds it null and defaults to "S"; later passes start with
   // the "Q" stored at the end of the previous pass.
   private static String                  currentInput = null;    // menu option
   // One buffered reader on standard input is shared by the menu and every sub-prompt, so typed
   // answers are consumed strictly in the order the prompts appear.
   private static BufferedReader          in = new BufferedReader(new InputStreamReader(System.in));
   // archiveStart and archiveEnd bound the valid dates. They are set from the range read for -E,
   // then recomputed from the first and last parsed sample in option T, option S and the batch
   // date check. analysisStart and analysisEnd hold the accepted window passed to
   // fillRangeIndexes. beginTime and endTime hold the parsed -B and -E values.
   private static Date                    archiveStart,
                                          archiveEnd,
                                          beginTime,
                                          endTime,
                                          analysisStart,
                                          analysisEnd,
                                          beginTimeParsed = null,
                                          endTimeParsed = null;
   // gifDir is the directory every chart call writes into. It is changed by the generate options,
   // T, S and batch entries, and it is borrowed by export and profile, which put the old value
   // back afterwards. currentGifSubdir is the time stamp that names the gif and data
   // subdirectories.
   private static String                  gifDir = null,
                                          requestedProfileName = null,
                                          analysisFileName = null,
                                          alternateGifDir = null,
                                          analysisDir = null,
                                          archiveDir = null,
                                          batchFile = null,
                                          beginTimeText = null,
                                          endTimeText = null,
                                          currentGifSubdir = null;
   // Maps Integer pass numbers to ProfileEntry objects. Entry 0 is built from the switches when no
   // -F file is given. With -F, the whole map is replaced by the parsed batch file after the
   // archive has been read.
   private static Map profiles = new HashMap();

   // config params
   private static boolean                 runIostat   =  true,
                                          runTop      =  true,
                                          runNetstat  =  true,
                                          runPs       =  true,
                                          runLinux    =  true,
                                          listAllMemoryChanges    =  false,
                                          startStopSet = false,
                                          analysisRequested = false,
                                          profileRequested = false,
                                          option6 = false,
                                          option7 = false,
                                          option8 = false,
                                          exportRequested = false,
                                          batchRun = false,
                                          makeGifDir = true;

   // Index of the profile entry that a batch pass reads. The loop starts it at 0 and adds 1 after
   // every completed pass.
   private static int                 entryIndex = 0;
   // Date window found in the archive files, with start and end bounds, indexes and found flags.
   // It stays a fresh object unless -E reads it, and option S reads it again for the subset before
   // reparsing. Both analyzeOsw calls receive it.
   private static ScheduleWindow      archiveRange = new ScheduleWindow();

   // Validates the switches, scans and parses the archive once, then runs the pass loop. Every
   // normal path ends in System.exit; main returns only when an exception escapes a pass.
   public static void main(String args[]) {

      // Start and stop file settings for the parser. -START and -STOP fill this object; otherwise
      // defaultOptions replaces it after the archive scan.
      ConnectionState startStop = new ConnectionState();
      // isUnixPlatform selects forward-slash paths when true and backslash paths when false
      // throughout this class, and it is passed to every parser and chart call.
      isUnixPlatform = OswDataParser.isLinux();

      int argCount = args.length;

      // At least two arguments are required because args[1] is read as the archive directory; a
      // lone -i exits here.
      if(argCount <= 1) {
          System.out.println();
          System.out.println("You must run the program with the -i option.");
          System.out.println("Usage java -jar oswbba.jar -i <input archive directory containing the oswatcher log files>");
          System.out.println("Program aborting...");
          System.out.println();
          System.exit(0);
      }
      else {
          // The first argument is accepted when its upper-cased form contains "-I" anywhere. "-i",
          // "-I" and "-input" all pass, while "-x dir" exits.
          String param = args[0].toUpperCase();
          // archiveDir is taken from args[1] before the first argument is checked. Every later
          // scan, parse and range read uses it.
          archiveDir = args[1];
          int pos = param.indexOf("-I");
          // the first parameter must be -i
          if(pos < 0) {
             System.out.println();
             System.out.println("You must run the program with the -i option.");
             System.out.println("Usage java -jar oswbba.jar -i <input archive directory containing the oswatcher log files>");
             System.out.println("Program aborting...");
             System.out.println();
             System.exit(0);
          }
          else {
             archiveDir = args[1];
          }

          // A switch that needs following values but ends the line throws an index exception, for
          // example -F as the last argument or -B with fewer than four tokens after it. The catch
          // below reports that exception and exits.
          try {
             // ---------------------------------------------------
             // handle all command line switches
             // ---------------------------------------------------
             for(int j = 0; j < args.length; j++) {

                // Switch names are compared upper-cased, so case does not matter. Every argument
                // is tested, including the values that follow a switch, so a value spelled like a
                // switch also acts as one.
                String val = args[j].toUpperCase();

                // -6 - Entered option 6 only and exit
                if(val.equals("-6")) {
                   // Each switch that sets batchRun puts the run into batch mode: no banner, no
                   // menu, and each loop pass takes its options from a stored profile entry
                   // instead of from the keyboard.
                   option6 = true;
                   batchRun = true;
                }

                // Each -NO_ switch clears one parse flag. The flags reach both the first parse and
                // the reparse done by option S.
                if(val.equals("-NO_IOSTAT")) {
                   runIostat = false;
                }

                if(val.equals("-NO_TOP")) {
                   runTop = false;
                }

                if(val.equals("-NO_NETSTAT")) {
                   runNetstat = false;
                }

                if(val.equals("-NO_LINUX")) {
                   runLinux = false;
                }

                if(val.equals("-NO_PS")) {
                   runPs = false;
                }

                // -MEM_ALL: list all memory changes in sections 8.4 and 8.5
                if(val.equals("-MEM_ALL")) {
                   // Sections 8.4 and 8.5 then list every row instead of ten rows per snapshot.
                   listAllMemoryChanges = true;
                }

                // -7 and -8 mark the memory and disk generate options for the batch pass, in the
                // same way -6 marks the CPU ones.
                if(val.equals("-7")) {
                   option7 = true;
                   batchRun = true;
                }

                if(val.equals("-8")) {
                   option8 = true;
                   batchRun = true;
                }

                // export data switch
                if(val.equals("-X")) {
                   // -X makes the batch pass write the data files under data/<stamp>, using the
                   // same window as the charts.
                   exportRequested = true;
                   batchRun = true;
                }

                // input file of batch entries
                if(val.equals("-F")) {
                   // The name after -F is read when the switch is seen. The file itself is parsed
                   // only after the archive, and its entries then replace entry 0.
                   batchFile = args[j+1];
                   batchRun = true;
                }

                // alternate gif dir path
                if(val.equals("-L")) {
                   // -L only records the directory. In the menu the generate and export options
                   // create it when they first run; batch entries take it as given.
                   alternateGifDir = args[j+1];
                }

                // history begin time
                if(val.equals("-B")) {
                   // -B consumes the next four arguments, month name, day, time and year, and
                   // joins them with single spaces to match the pattern MMM dd HH:mm:ss yyyy. The
                   // text also goes into entry 0, where batch passes parse it again with
                   // parseDateHeader.
                   historyRangeGiven = true;
                   beginTimeText = args[j+1] + " " + args[j+2] + " " + args[j+3] + " " + args[j+4];
                   // Month names are matched in English. SimpleDateFormat is lenient by
                   // default, so an out-of-range day rolls into the following month instead of
                   // failing.
                   SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                   try {
                      // A later -E reads beginTime for the range lookup. -B therefore has to come
                      // before -E on the command line for the begin date to take part in that
                      // lookup.
                      beginTime = endTimeParsed = sdf.parse(beginTimeText);
                   }
                   catch (ParseException pe) {
                      // On a parse failure beginTime keeps its earlier value, null unless it was
                      // set before, and the switch loop continues.
                      System.out.println("Invalid date: "+beginTimeText);
                   }
                }

                // history end time
                if(val.equals("-E")) {
                   historyRangeGiven = true;
                   // Same four-token format and English month names as -B; on a parse failure endTime
                   // keeps its previous value.
                   endTimeText = args[j+1] + " " + args[j+2] + " " + args[j+3] + " " + args[j+4];
                   SimpleDateFormat sdf = new SimpleDateFormat("MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
                   try {
                      endTime = endTimeParsed = sdf.parse(endTimeText);
                   }
                   catch (ParseException pe) {
                      System.out.println("Invalid date: "+endTimeText);
                   }
                   // build the range from the archive data
                   archiveRange = ArchiveRangeReader.readRange(archiveDir, isUnixPlatform, beginTime, endTime);
                   // The range just returned by readRange carries the window between beginTime and
                   // endTime. Its beginFound and endFound flags tell whether each requested bound
                   // lay inside the archive, and its bounds become archiveStart and archiveEnd.
                   archiveStart = archiveRange.start;
                   archiveEnd = archiveRange.end;

                   int startIndex = archiveRange.startIndex;
                   int endIndex = archiveRange.endIndex;

                   // A begin date outside the archive only produces a warning. The range falls
                   // back to the earliest archive date, as the message states.
                   if(!archiveRange.beginFound) {
                      System.out.println("Warning. The begin date you entered is not contained in the archive directory");
                      System.out.println("The begin date you entered is:       "+beginTime);
                      System.out.println("The earliest date in the archive is: "+archiveRange.start);
                      System.out.println("Defaulting to using the earliest date in the archive");
                      System.out.println();
                   }

                   // The end date works the same way: an end date outside the archive is replaced
                   // by the last archive date.
                   if(!archiveRange.endFound) {
                      System.out.println("Warning. The end date you entered is not contained in the archive directory");
                      System.out.println("The end date you entered is:     "+endTime);
                      System.out.println("The last date in the archive is: "+archiveRange.end);
                      System.out.println("Defaulting to using the last date in the archive");
                      System.out.println();
                   }
                }

                // Create Profile Directory
                if(val.equals("-P")) {
                   // -P requests a profile directory for the batch pass. The name read below is
                   // stored in entry 0 as profileName.
                   profileRequested = true;
                   batchRun = true;
                   try {
                      // A -P at the end of the line leaves requestedProfileName null, so a name is generated
                      // when the profile is built. A switch such as -A placed right after -P would
                      // be taken as the profile name and still be processed as a switch.
                      requestedProfileName = args[j+1];
                   }
                   // expected exception
                   catch(Exception e) {
                      requestedProfileName = null;
                   }
                }

                // Analysis Switch and argument
                if(val.equals("-A")) {
                   // -A makes the batch pass write the analysis report. analysisFileName is a
                   // static field that is not part of ProfileEntry, so the name also applies to
                   // every entry of an -F file. A null name leads to the generated default name.
                   analysisRequested = true;
                   batchRun = true;
                   try {
                      analysisFileName = args[j+1];
                   }
                   // expected exception
                   catch(Exception e) {
                      analysisFileName = null;
                   }
                }

                // Analysis Switch and Dry Run argument
                if(val.equals("-S")) {
                   // -S writes the report like -A, but dryRun skips option S. The report therefore
                   // covers the data as first parsed instead of a reparsed window.
                   analysisRequested = true;
                   batchRun = true;
                   dryRun = true;
                   try {
                      analysisFileName = args[j+1];
                   }
                   // expected exception
                   catch(Exception e) {
                      analysisFileName = null;
                   }
                }

                // Start Analysis Time
                if(val.equals("-START")) {
                   // The flag keeps the start and stop values given on the command line from being
                   // replaced later, even if reading the value failed.
                   startStopSet = true;
                   try {
                      // -START stores its value in startStop.startFile and records in
                      // startStop.startFileFound whether checkFileExists accepted it. startStopSet keeps
                      // these values from being replaced by defaultOptions after the archive scan.
                      startStop.startFile = args[j+1];
                      startStop.startFileFound = OswDataParser.checkFileExists(startStop.startFile, archiveDir, isUnixPlatform);
                   }
                   // expected exception
                   catch(Exception e) {
                   }
                }

                // Stop Analysis Time
                if(val.equals("-STOP")) {
                   startStopSet = true;
                   try {
                      // -STOP stores its value in startStop.stopFile; a missing value is absorbed
                      // by the empty catch and leaves stopFile as it was.
                      startStop.stopFile = args[j+1];
                      OswDataParser.checkFileExists(startStop.stopFile, archiveDir, isUnixPlatform);
                   }
                   // expected exception
                   catch(Exception e) {
                   }
                }
             }  // end for

             // --------------------------------------
             // Exit if deficit start / stop parameters
             // --------------------------------------
             if(historyRangeGiven) {
                // A -B or -E sets analysisRangeSet, which turns off the per-entry date check at
                // the start of each batch pass.
                analysisRangeSet = true;
                if(analysisStart == null && analysisEnd != null) {
                   System.out.println("You entered an end time but no begin time.");
                   System.out.println("Both a begin and end time are required.");
                   System.out.println("Program exit");
                   System.exit(0);
                }
                if(analysisEnd == null && analysisStart != null) {
                   System.out.println("You entered a begin time but no end time.");
                   System.out.println("Both a begin and end time are required.");
                   System.out.println("Program exit");
                   System.exit(0);
                }

                // Exit if the end time is earlier then the begin time
                if(archiveEnd.before(archiveStart)) {
                   System.out.println("You entered an end time that was earlier than begin time.");
                   System.out.println("Both a begin and end time are required.");
                   System.out.println("Program exit");
                   System.exit(0);
                }
             }

             // create an entry
             if(batchFile == null) {
                // Without -F, one entry at index 0 is built from the switches. It is also stored
                // in interactive mode, where the loop never reads it.
                ProfileEntry entry = new ProfileEntry();
                // The begin and end texts are kept as typed. Batch passes validate them against
                // the parsed samples.
                entry.beginTime = beginTimeText;
                entry.endTime = endTimeText;
                entry.option6 = option6;
                entry.profileRequested = profileRequested;
                entry.analysisRequested = analysisRequested;
                entry.option8 = option8;
                entry.option7 = option7;
                entry.profileName = requestedProfileName;
                entry.alternateGifDir = alternateGifDir;
                entry.exportRequested = exportRequested;
                // Keys are Integer objects. The batch loop looks entries up with new
                // Integer(entryIndex), which matches by value through equals.
                profiles.put(new Integer(0), entry);
             }
          }
          catch(Exception e1) {
             // Any exception while the switches are read ends the program here, with its message.
             System.out.println(">>> Failure to process input parameters. Please check syntax.");
             System.out.println(">>> Input Error: "+e1.getMessage());
             System.exit(0);
          }
      }

      // prompt user
      if(!batchRun) {
          // The banner and progress lines print only in interactive mode, so batch output holds
          // only warnings and results.
          System.out.println();
          System.out.println("Starting OSW Analyzer V7.3.3");
          System.out.println("OSWatcher Analyzer Written by Example Analysis Group");
          System.out.println("Copyright (c)  2014 by Example Corp");
          System.out.println();
          System.out.println("Parsing Data. Please Wait...");
          System.out.println();
      }

      // -----------------------------------------------------
      // check for linux users who do not have a legitimate
      // java in their PATH
      // -----------------------------------------------------
      if(isUnixPlatform) {
         // currentInput is borrowed for the command text and cleared again before the archive
         // scan, because a null value later makes the first batch pass default to option S.
         currentInput = "java -version";
         try {
             // runCommand returns the command's output lines. Any line containing the substring
             // "free" stops the program with the message below.
             String [] output = OswDataParser.runCommand(currentInput,0);
             for(int j=0; j < output.length; j++) {
                int pos = output[j].indexOf("free");
                if(pos >= 0) {
                   System.out.println();
                   System.out.println("ERROR. You do not have a legitimate version of java in your PATH.");
                   System.out.println("Linux users please download and install java from java.sun.com or ");
                   System.out.println("see the oswbba README for instructions on how to use the version of java");
                   System.out.println("that comes shipped with the Oracle database.");
                   System.out.println();
                   System.exit(0);
                }
             }
         }
         catch (IOException ex) {
             System.out.println("Exception encountered when trying to create new subdirectory under profile.");
         }
      }

      // ---------------------------------------------------
      // Scan the archive to make sure the directory is valid
      // ---------------------------------------------------
      currentInput = null;
      ArchiveInfo archive = new ArchiveInfo();
      // scanArchive reports whether the directory holds files, whether they come from more than
      // one node, whether some are compressed, the file version, the file format, and the archive
      // name used in output file names. Its result replaces the object created on the line above.
      archive = OswDataParser.scanArchive(archiveDir, isUnixPlatform);

      // An archive with no files ends the program before any parsing.
      if (!archive.hasFiles) {
          System.out.println();
          System.out.println("ERROR. oswbba can not find any files in you archive.  ");
          System.out.println("Make sure the archive you are pointing to contains ");
          System.out.println("files. ");
          System.out.println();
          System.exit(0);
      }

      // Files from more than one node in one directory end the program, since each node needs its
      // own archive directory, as the message explains.
      if (archive.multipleNodes) {
          System.out.println();
          System.out.println("ERROR. oswbba found files from multiple nodes in your archive.  ");
          System.out.println("oswbba requires files from individual nodes. If you are running RAC  ");
          System.out.println("or have a shared file system you must have a uniquely named archive ");
          System.out.println("directory per each node. ");
          System.out.println();
          System.exit(0);
      }

      // Compressed files only produce a warning; parsing goes on with the rest.
      if (archive.compressed) {
          System.out.println();
          System.out.println("WARNING. oswbba has detected at least some of the files in you  ");
          System.out.println("archive have been compressed. These files will not be analyzed. ");
          System.out.println("You must uncompress all the files in the archive for full ");
          System.out.println("analysis and graphing capabilities.");
          System.out.println();
      }

      // Only a version string beginning with "v6" or "v7" is accepted; any other prefix ends the
      // program.
      if (!archive.version.startsWith("v6") && !archive.version.startsWith("v7")) {
          System.out.println();
          System.out.println("ERROR. You do not have a compatible version of OSWatcher to use with oswbba.");
          System.out.println("This version of oswbba requires files collected by running OSWbb(6.0 and ");
          System.out.println("higher). The version of you archive files are, "+ archive.version + " ,  ");
          System.out.println("which may be compatible with an earlier version of OSWg or oswbba.");
          System.out.println();
          System.out.println("Always use the utility that comes shipped with your version of OSWatcher.");
          System.out.println();
          System.exit(0);
      }

      // ---------------------------------------------------
      // Parse the data in the data archive
      // ---------------------------------------------------
      if(!startStopSet) {
         // Without -START or -STOP, the parser gets its default start and stop settings.
         startStop = OswDataParser.defaultOptions(isUnixPlatform);
      }
      ParsedData data = new ParsedData();
      // analyzeOsw parses the archive into data: sample times, per-metric series, flagged index
      // lists, disk statistics keyed by device name, and findings. archiveStart and archiveEnd are
      // null here unless -E read a range. The ParsedData created on the line above is replaced by
      // the result.
      data = OswDataParser.analyzeOsw(
               archiveDir,
               isUnixPlatform,
               archive.fileFormat,
               startStop,
               archiveStart,
               archiveEnd,
               archive,
               runIostat,
               runTop,
               runNetstat,
               runPs,
               runLinux,
               archiveRange
               );

      // the -F file replaces the batch entries
      if(batchFile != null) {
         // parseBatchFile runs only after the archive is parsed, and it replaces the whole map,
         // including any entry 0 built from the switches.
         profiles = IostatParser.parseBatchFile(batchFile, isUnixPlatform);
      }

      // confirm something was found
      if(!data.times.isEmpty()) {
          // The success lines print only in interactive mode.
          if(!batchRun) {
             System.out.println();
             System.out.println("Parsing Completed.");
             System.out.println();
          }
      }
      else {
          System.out.println();
          System.out.println("No data found in input archive directory "+archiveDir);
          System.out.println("Please rerun oswbba with proper input directory containing OSW archive data.");
          System.out.println("Program aborting...");
          System.out.println();
          // An empty sample list sets quit, so the loop below never runs and the program exits.
          quit = true;
      }

      // entryIndex is the profile entry consumed by the current pass. It is incremented after every
      // pass, in interactive mode too, where it is not read.
      entryIndex = 0;

      // ---------------------------------------------------
      // process the command sequence until finished
      // ---------------------------------------------------
      while(!quit) {

         // Each iteration is one pass: interactive mode reads one menu letter, batch mode loads
         // one profile entry, and then the option blocks below run in order. Because the blocks
         // are tested one after another, a pass can run several of them, such as S followed by A.
         // An exception in a pass is caught at the bottom, which prints it and returns from main.
         try {

            // command scanner
            if(!batchRun) {
                // The letters AL and 9 are also handled below but are not listed in this menu.
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println();
                System.out.println("Enter 1 to Display CPU Process Queue Graphs");
                System.out.println("Enter 2 to Display CPU Utilization Graphs");
                System.out.println("Enter 3 to Display CPU Other Graphs");
                System.out.println("Enter 4 to Display Memory Graphs");
                // Options 5 and 8 appear only when disk statistics were parsed and ioEnabled is
                // set. The handlers themselves check only that the disk map is non-empty.
                if(!data.diskStats.isEmpty() && data.ioEnabled)
                   System.out.println("Enter 5 to Display Disk IO Graphs");
                // For osType "HP-UX" the disk options are listed with a not-available note.
                if(data.osType.equals("HP-UX"))
                   System.out.println("Enter 5 to Display Disk IO Graphs (NOT AVAILABLE ON HP-UX)");
                System.out.println();
                System.out.println("Enter 6 to Generate All CPU Gif Files");
                System.out.println("Enter 7 to Generate All Memory Gif Files");
                if(!data.diskStats.isEmpty() && data.ioEnabled)
                   System.out.println("Enter 8 to Generate All Disk Gif Files");
                if(data.osType.equals("HP-UX"))
                   System.out.println("Enter 8 to Generate All Disk Gif Files (NOT AVAILABLE ON HP-UX)");
                System.out.println();
                System.out.println("Enter L to Specify Alternate Location of Gif Directory");
                System.out.println("Enter T to Alter Graph Time Scale Only (Does not change analysis dataset)");
                System.out.println("Enter D to Return to Default Graph Time Scale");
                System.out.println("Enter R to Remove Currently Displayed Graphs");
                System.out.println();
                System.out.println("Enter A to Analyze Data");
                System.out.println("Enter S to Analyze Subset of Data(Changes analysis dataset including graph time scale)");
                System.out.println();
                System.out.println("Enter P to Generate A Profile");
                System.out.println("Enter X to Export Parsed Data to File");
                System.out.println("Enter Q to Quit Program");
                System.out.println();
                System.out.print("Please Select an Option:");

                // read the input
                currentInput = in.readLine();
                // At the end of standard input the line just read is null and upper-casing it
                // throws. The per-pass catch reports that before main returns.
                currentInput = currentInput.toUpperCase();
                // The subdirectory stamp is rebuilt on every menu pass from the first sample of the
                // graph range, so graphs generated after T or S go under a stamp of their window.
                currentGifSubdir = OswDataParser.buildFileStamp(isUnixPlatform, data.times, data.startIndex, null, true);
                OswDataParser.buildFileStamp(isUnixPlatform, data.times, 0, null, true);
            }

            // ---------------------------------------------------
            // In batch mode the options come from the entry
            // stored for the current node
            // ---------------------------------------------------
            if(batchRun) {
                // Every option field is cleared before the entry is loaded, so nothing set by the
                // previous entry carries into this pass.
                analysisRequested = false;
                profileRequested = false;
                option6 = false;
                option7 = false;
                option8 = false;
                exportRequested = false;
                alternateGifDir = null;
                analysisDir = null;
                requestedProfileName = null;
                beginTimeText = null;
                endTimeText = null;
                // Setting quit does not stop this pass. The remaining blocks still run with the
                // option fields cleared above, and the loop ends once the pass completes.
                if(!profiles.containsKey(new Integer(entryIndex))) {
                   quit = true;
                }
                else {
                   // Entries are looked up with a new Integer, which matches the stored key by
                   // value.
                   ProfileEntry entry = (ProfileEntry)profiles.get(new Integer(entryIndex));

                   // Both indexes are set to 0, the same pair option D sets to return to the
                   // default graph time scale, so each entry starts from the full parsed range
                   // before its own dates are applied.
                   data.startIndex = 0;
                   data.endIndex = 0;
                   // Each entry field is copied into the matching static field, so the option
                   // blocks below read one set of variables in both modes.
                   beginTimeText = entry.beginTime;
                   endTimeText = entry.endTime;
                   option6 = entry.option6;
                   option8 = entry.option8;
                   option7 = entry.option7;
                   analysisRequested = entry.analysisRequested;
                   profileRequested = entry.profileRequested;
                   exportRequested = entry.exportRequested;
                   requestedProfileName = entry.profileName;
                   alternateGifDir = entry.alternateGifDir;

                   // An alternate directory is taken as given, so the generate options do not
                   // make it and the graphs go straight into it. The stamp also names the export's data
                   // directory, so it is always built.
                   currentGifSubdir = OswDataParser.buildFileStamp(isUnixPlatform, data.times, 0, null, true);
                   if(alternateGifDir == null) {
                      makeGifDir = true;
                   }
                   else {
                      makeGifDir = false;
                      gifDir = alternateGifDir;
                   }

                   if(analysisDir == null) {
                      OswDataParser.buildFileStamp(isUnixPlatform, data.times, 0, null, true);
                   }
                }
            }

            // Dated entries are checked here only when no -B or -E was given on the command line.
            // The bounds come from the first and last parsed sample.
            if(batchRun && !analysisRangeSet) {

                // user preset dates
                if((beginTimeText != null) && (endTimeText != null)) {

                   archiveStart = (Date)data.times.get(0);
                   archiveEnd = (Date)data.times.get(data.times.size() - 1);

                   ParsedDate e = new ParsedDate();
                   // parseDateHeader returns a ParsedDate whose valid flag tells whether the text
                   // parsed and whose date holds the value.
                   e = OswDataParser.parseDateHeader(beginTimeText);
                   if(!e.valid) {
                      System.out.println("Invalid Begin Time "+beginTimeText);
                      invalidTimeEntered = true;
                   }
                   else if((e.date.after(archiveStart) || e.date.equals(archiveStart)) &&
                           (e.date.before(archiveEnd)  || e.date.equals(archiveEnd))) {
                      // This branch is reached when the begin date lies within the parsed samples,
                      // bounds included. With samples from 10:00 to 18:00, 10:00 and 18:00 are
                      // accepted and 09:59 is not.
                      analysisStart = e.date;
                      ParsedDate f = OswDataParser.parseDateHeader(endTimeText);
                      if(!f.valid) {
                         System.out.println("Invalid End Time "+endTimeText);
                         invalidTimeEntered = true;
                      }
                      else if(!f.date.after(analysisStart) ||
                              (!f.date.before(archiveEnd) && !f.date.equals(archiveEnd))) {
                         // The end is rejected when it is not strictly after the begin or lies
                         // past the last sample. With a begin of 12:00, an end of 12:00 is
                         // rejected, while 12:05 is accepted if the samples reach it.
                         System.out.println("Invalid End Time "+endTimeText);
                         invalidTimeEntered = true;
                      }
                      else {
                         analysisEnd = f.date;

                         // reset the indexes for the data collections
                         data = OswDataParser.fillRangeIndexes(analysisStart, analysisEnd, data);

                         // A new subdirectory stamp is built from the first index of the selected
                         // range, so each range gets its own gif and data directory.
                         currentGifSubdir = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                               data.startIndex, analysisStart, true);
                         if(alternateGifDir == null) {
                            makeGifDir = true;
                         }
                         else {
                            makeGifDir = false;
                            gifDir = alternateGifDir;
                         }
                      }
                   }
                   else {
                      System.out.println("Invalid Begin Time "+beginTimeText);
                      invalidTimeEntered = true;
                   }
                }

                // quit if bad start or end entered
                if(invalidTimeEntered) {
                   // Any invalid date ends the whole batch run here, after the valid range has
                   // been printed and before the entry's options run.
                   System.out.println();
                   System.out.println("Specify Valid Begin/End Times. Valid entry between "+
                                      OswDataParser.formatDateShort(archiveStart)+
                                      " and "+
                                      OswDataParser.formatDateShort(archiveEnd));
                   System.exit(0);
                }
            }

            // set default if we are graphing in some other way
            if(currentInput == null) {
               // Only the first batch pass reaches this line with null, so option S runs once,
               // taking the entry's dates or, without them, the whole parsed range.
               currentInput = "S";
            }

            // ---------------------------------------------------
            // Display cpu process queues
            // ---------------------------------------------------
            if(currentInput.equals("1")) {
               // The display options 1 to 5 differ from the generate options 6 to 8 in the boolean
               // just before startIndex, which is false here and true there. The run queue chart
               // is drawn even when its series is empty, while the other two queues are skipped
               // when empty.
               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Run_Queue.gif", data.times, data.runQueue,
                  "RunQueue", "OSWatcher CPU: Process Run Queue", false, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.blockQueue.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Block_Queue.gif", data.times, data.blockQueue,
                     "BlockQueue", "OSWatcher CPU: Process Block Queue", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.waitQueue.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Wait_Queue.gif", data.times, data.waitQueue,
                     "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Display cpu usage
            // ---------------------------------------------------
            if(currentInput.equals("2")) {
               // The four utilization charts pass true in the first boolean, as the disk busy and
               // throughput charts do, unlike the queue and rate charts.
               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Idle.gif", data.times, data.cpuIdle,
                  "CpuIdle", "OSWatcher CPU Utilization: Idle", true, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_System.gif", data.times, data.cpuSystem,
                  "CpuSystem", "OSWatcher CPU Utilization: System", true, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_User.gif", data.times, data.cpuUser,
                  "CpuUser", "OSWatcher CPU Utilization: User", true, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Wa.gif", data.times, data.cpuWaitIo,
                  "CpuWaitIo", "OSWatcher CPU Utilization: Wait I/O", true, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Display interrupts and context switches
            // ---------------------------------------------------
            if(currentInput.equals("3")) {
               // Interrupts and context switches are drawn without an emptiness check, like the
               // run queue in option 1.
               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.times, data.interrupts,
                  "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Context_Switches.gif", data.times, data.contextSwitches,
                  "CS", "OSWatcher CPU: Context Switches Per Second", false, false,
                  data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Display memory graphs
            // ---------------------------------------------------
            if(currentInput.equals("4")) {
               // The swap series uses one file name on every platform; only the title changes:
               // "Available Swap" when osType is "SunOS", "Swap Used" otherwise.
               if(!data.osType.equals("SunOS")) {
                  if(data.memorySwap.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                        "MemorySwap", "OSWatcher  Memory: Swap Used (K Bytes)", false, false,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
               }
               else if(data.memorySwap.size() > 0) {
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                     "MemorySwap", "OSWatcher  Memory: Available Swap (K Bytes)", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
               }

               // The free memory, scan rate and page-in charts are drawn only when their series
               // has samples.
               if(data.memoryFree.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Free.gif", data.times, data.memoryFree,
                     "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.scanRate.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Scan_Rate.gif", data.times, data.scanRate,
                     "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.pageInRate.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Page_In_Rate.gif", data.times, data.pageInRate,
                     "PageInRate", "OSWatcher Memory: Page In Rate (Pages Per Second)", false, false,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Display Disk IO Summary and graph a chosen device
            // ---------------------------------------------------
            if(currentInput.equals("5") && !data.diskStats.isEmpty()) {
               // nameWidth is the width of the device-name column; names are padded to it so the
               // service times line up.
               int nameWidth = data.nameWidth;

               // list available devices
               String nameHeader = padRight("Device Name",nameWidth);
               System.out.println();
               System.out.println("The Following Devices and Average Service Times Are Ready to Display:   ");
               System.out.println();
               System.out.println(nameHeader+ "  Average Service Times in Milliseconds");
               System.out.println();

               // Lists every device whose average service time is above zero, in the iteration
               // order of the map.
               Set set = data.avgServiceTimes.entrySet();
               Iterator itr = set.iterator();
               while(itr.hasNext()) {
                  Map.Entry entry = (Map.Entry)itr.next();
                  Double value = (Double)entry.getValue();
                  String key = (String) entry.getKey();
                  String justKey = padRight(key,nameWidth);
                  double avgServ = value.doubleValue();
                  // The value is rounded to at most two decimals with English symbols and then
                  // turned back into a double, so trailing zeros fall away: 3.456 prints as 3.46,
                  // and 2.0 prints as 2.0.
                  DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                  String serviceTime = Double.toString(Double.valueOf(decimalFormat.format(avgServ)).doubleValue());
                  if(avgServ > 0) {
                     System.out.println(justKey+"  "+serviceTime);
                  }
               }

               promptDone = false;

               // The prompt repeats until q, Q or a device name that is a key of diskStats. Names
               // are matched exactly, so case matters.
               while(!promptDone) {
                  System.out.println();
                  System.out.print("Specify A Case Sensitive Device Name to View (Q to exit):   ");
                  String val = in.readLine();
                  // Only q or Q leaves without drawing a chart. Any other unknown name prints a
                  // notice and asks again.
                  if(val.equals("q") || val.equals("Q")) {
                     promptDone = true;
                  }
                  else {
                     String deviceName = val;

                     if(data.diskStats.containsKey(deviceName)) {
                        promptDone = true;

                        DiskStats diskStats = (DiskStats)data.diskStats.get(deviceName);

                        String label = "OSWatcher IOstat: "+deviceName+" Reads Per Second";
                        // Disk charts use ioTimes as their time axis rather than times, with the
                        // same startIndex and endIndex values.
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.ioTimes,
                           diskStats.readRates, deviceName+"_ReadsPerSecs", label, false, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                        label = "OSWatcher IOstat: "+deviceName+" Writes Per Second";
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.ioTimes,
                           diskStats.writeRates, deviceName+"_WritesPerSecs", label, false, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                        label = "OSWatcher IOstat: "+deviceName+" Service Time In Milliseconds";
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.ioTimes,
                           diskStats.serviceTimes, deviceName+"_ST", label, false, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                        label = "OSWatcher IOstat: "+deviceName+" Percent Busy";
                        // The percent busy and throughput charts pass true in the first boolean;
                        // the read, write and service time charts pass false.
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_PB.gif", data.ioTimes,
                           diskStats.utilization, deviceName+"_Busy", label, true, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                        label = "OSWatcher IOstat: "+deviceName+" Throughput Per Second";
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_TPS.gif", data.ioTimes,
                           diskStats.totalKb, deviceName+"_ThroughputPerSecs", label, true, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                        label = "OSWatcher IOstat: "+deviceName+" Percent Busy vs Throughput Per Second";
                        // plotDualAxis draws percent busy and throughput against two axes for the
                        // chosen device.
                        ChartWriter.plotDualAxis(data.chartPrefix, "OSWg_OS_IO_PBTP_1.gif", data.ioTimes,
                           diskStats.utilization, diskStats.totalKb, "Percent Busy", "Throughput", label, true, false,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else {
                        System.out.println();
                        System.out.println("You Did Not Specify a Valid Device Name.");
                        System.out.println();
                     }
                  }
               }
            }

            // ---------------------------------------------------
            // Output all CPU graphs at once
            // ---------------------------------------------------
            if(currentInput.equals("6") || option6) {

               // The output directory is set up once per date range. makeGifDir is set back to true
               // whenever the range changes, and cleared here after the first generate option.
               if(makeGifDir) {
                  // With an alternate directory, this branch creates it and leaves gifDir to the
                  // interactive override below or to the batch entry load. Otherwise gifDir
                  // becomes gif plus the current stamp under the working directory: for stamp S it
                  // is gif/S, or gif\S with backslash paths.
                  if(alternateGifDir != null) {
                     OswDataParser.makeDir(isUnixPlatform, alternateGifDir);
                  }
                  else {
                     OswDataParser.findVmstatFiles(isUnixPlatform, currentGifSubdir);
                     if(!isUnixPlatform) {
                        gifDir = "gif\\"+currentGifSubdir;
                     }
                     else {
                        gifDir = "gif/"+currentGifSubdir;
                     }
                  }
                  // The flag is cleared so that options 7 and 8, in the same pass or later ones,
                  // reuse this directory until a range change sets the flag again.
                  makeGifDir = false;
               }

               // alternate gif dir path
               if(!batchRun && alternateGifDir != null) {
                  // In interactive mode, a directory entered with L overrides gifDir on every run,
                  // even after the directory setup above has already happened.
                  gifDir = alternateGifDir;
               }

               // Each CPU series is written only when it has samples, so a platform without a
               // metric produces no file for it.
               if(data.runQueue.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Run_Queue.gif", data.times, data.runQueue,
                     "RunQueue", "OSWatcher CPU: Process Run Queue", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.blockQueue.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Block_Queue.gif", data.times, data.blockQueue,
                     "BlockQueue", "OSWatcher CPU: Process Block Queue", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.waitQueue.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Wait_Queue.gif", data.times, data.waitQueue,
                     "WaitQueue", "OSWatcher CPU: Process Waiting Queue", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.cpuIdle.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Idle.gif", data.times, data.cpuIdle,
                     "CpuIdle", "OSWatcher CPU Utilization: Idle", true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.cpuSystem.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_System.gif", data.times, data.cpuSystem,
                     "CpuSystem", "OSWatcher CPU Utilization: System", true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.cpuUser.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_User.gif", data.times, data.cpuUser,
                     "CpuUser", "OSWatcher CPU Utilization: User", true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.cpuWaitIo.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Wa.gif", data.times, data.cpuWaitIo,
                     "CpuWaitIo", "OSWatcher CPU Utilization: Wait I/O", true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.interrupts.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.times, data.interrupts,
                     "Interrupts", "OSWatcher CPU: Interrupts Per Second", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.contextSwitches.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Context_Switches.gif", data.times, data.contextSwitches,
                     "CS", "OSWatcher CPU: Context Switches Per Second", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Output all Memory graphs at once
            // ---------------------------------------------------
            if(currentInput.equals("7") || option7) {

               // This is the same one-time setup as in option 6, except that an alternate
               // directory is also assigned to gifDir here.
               if(makeGifDir) {
                  if(alternateGifDir != null) {
                     OswDataParser.makeDir(isUnixPlatform, alternateGifDir);
                     gifDir = alternateGifDir;
                  }
                  else {
                     OswDataParser.findVmstatFiles(isUnixPlatform, currentGifSubdir);
                     if(!isUnixPlatform) {
                        gifDir = "gif\\"+currentGifSubdir;
                     }
                     else {
                        gifDir = "gif/"+currentGifSubdir;
                     }
                  }
                  makeGifDir = false;
               }

               // alternate gif dir path
               if(!batchRun && alternateGifDir != null) {
                  gifDir = alternateGifDir;
               }

               // The titles follow display option 4, with the swap title again depending on
               // osType.
               if(!data.osType.equals("SunOS")) {
                  if(data.memorySwap.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                        "MemorySwap", "OSWatcher  Memory: Swap Used (K Bytes)", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
               }
               else if(data.memorySwap.size() > 0) {
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                     "MemorySwap", "OSWatcher  Memory: Available Swap (K Bytes)", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
               }

               if(data.memoryFree.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Free.gif", data.times, data.memoryFree,
                     "MemoryFree", "OSWatcher Memory: Free (K Bytes)", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.scanRate.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Scan_Rate.gif", data.times, data.scanRate,
                     "ScanRate", "OSWatcher Memory: Scan Rate (Pages Per Second)", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

               if(data.pageInRate.size() > 0)
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Page_In_Rate.gif", data.times, data.pageInRate,
                     "PageInRate", "OSWatcher Memory: Page In Rate (Pages Per Second)", false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
            }

            // ---------------------------------------------------
            // Output all IO graphs at once
            // ---------------------------------------------------
            if((currentInput.equals("8") || option8) && !data.diskStats.isEmpty()) {

               // Option 8 does nothing when no disk statistics were parsed, even when batch mode
               // requests it. The directory setup matches option 7.
               if(makeGifDir) {
                  if(alternateGifDir != null) {
                     OswDataParser.makeDir(isUnixPlatform, alternateGifDir);
                     gifDir = alternateGifDir;
                  }
                  else {
                     OswDataParser.findVmstatFiles(isUnixPlatform, currentGifSubdir);
                     if(!isUnixPlatform) {
                        gifDir = "gif\\"+currentGifSubdir;
                     }
                     else {
                        gifDir = "gif/"+currentGifSubdir;
                     }
                  }
                  makeGifDir = false;
               }

               // alternate gif dir path
               if(!batchRun && alternateGifDir != null) {
                  gifDir = alternateGifDir;
               }

               // Six charts are written per device, each file name built from the device name: for
               // device sda, OSWg_sda_OS_IO_RPS.gif through OSWg_sda_OS_IO_PBTP_1.gif.
               Set set = data.diskStats.entrySet();
               Iterator itr = set.iterator();
               while(itr.hasNext()) {
                  Map.Entry entry = (Map.Entry)itr.next();
                  DiskStats diskStats = (DiskStats)entry.getValue();
                  String name = (String)entry.getKey();

                  String label = "OSWatcher IOstat: "+name+" Reads Per Second";
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_"+name+"_OS_IO_RPS.gif", data.ioTimes,
                     diskStats.readRates, name+"ReadsPerSecs", label, false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  label = "OSWatcher IOstat: "+name+" Writes Per Second";
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_"+name+"_OS_IO_WPS.gif", data.ioTimes,
                     diskStats.writeRates, name+"_WritesPerSecs", label, false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  label = "OSWatcher IOstat: "+name+" Service Time in Milliseconds";
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_"+name+"_OS_IO_ST.gif", data.ioTimes,
                     diskStats.serviceTimes, name+"_ST", label, false, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  label = "OSWatcher IOstat: "+name+" Percent Busy";
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_"+name+"_OS_IO_PB.gif", data.ioTimes,
                     diskStats.utilization, name+"_Busy", label, true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  label = "OSWatcher IOstat: "+name+" Throughput Per Second";
                  ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_"+name+"_OS_IO_TPS.gif", data.ioTimes,
                     diskStats.totalKb, name+"_ThroughputPerSecs", label, true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  label = "OSWatcher IOstat: "+name+" Percent Busy vs Throughput Per Second";
                  ChartWriter.plotDualAxis(data.chartPrefix, "OSWg_"+name+"_OS_IO_PBTP_1.gif", data.ioTimes,
                     diskStats.utilization, diskStats.totalKb, "Percent Busy", "Throughput", label, true, true,
                     data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
               }
            }

            // ---------------------------------------------------
            // export data
            // ---------------------------------------------------
            if(currentInput.equals("X") || exportRequested) {

               // Data files always go under data/<stamp>/cpu, data/<stamp>/memory and
               // data/<stamp>/disk relative to the working directory. The tree is created on every
               // export, and gifDir, borrowed for it, is restored at the end, so the one-time gif
               // directory setup of the generate options is left as it was.
               String tempGifDir = gifDir;
               // makeDataDirs receives the stamp. The three paths used below are built the same
               // way, for example data/S/cpu, data/S/memory and data/S/disk for stamp S.
               OswDataParser.makeDataDirs(isUnixPlatform, currentGifSubdir);
               if(!isUnixPlatform)
                  gifDir = "data\\"+currentGifSubdir+"\\cpu";
               else
                  gifDir = "data/"+currentGifSubdir+"/cpu";

               // Each series is written with writeDataFile under the label passed as its third
               // argument, limited to the current startIndex/endIndex window; empty series are
               // skipped.
               if(data.runQueue.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.runQueue, "RunQueue",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.blockQueue.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.blockQueue, "BlockQueue",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.waitQueue.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.waitQueue, "WaitQueue",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.cpuIdle.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.cpuIdle, "CpuIdle",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.cpuSystem.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.cpuSystem, "CpuSystem",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.cpuUser.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.cpuUser, "CpuUser",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.cpuWaitIo.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.cpuWaitIo, "CpuUserIo",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.interrupts.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.interrupts, "Interrupts",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.contextSwitches.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.contextSwitches, "CS",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               // Memory series follow in the memory subdirectory, with the same empty-series
               // checks as the CPU ones.
               if(!isUnixPlatform)
                  gifDir = "data\\"+currentGifSubdir+"\\memory";
               else
                  gifDir = "data/"+currentGifSubdir+"/memory";

               if(!data.osType.equals("SunOS")) {
                  if(data.memorySwap.size() > 0)
                     ChartWriter.writeDataFile(data.times, data.memorySwap, "MemorySwap",
                        data.startIndex, data.endIndex, gifDir, isUnixPlatform);
               }
               else if(data.memorySwap.size() > 0) {
                  ChartWriter.writeDataFile(data.times, data.memorySwap, "MemorySwap",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);
               }

               if(data.memoryFree.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.memoryFree, "MemoryFree",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.scanRate.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.scanRate, "ScanRate",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(data.pageInRate.size() > 0)
                  ChartWriter.writeDataFile(data.times, data.pageInRate, "PageInRate",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

               if(!isUnixPlatform)
                  gifDir = "data\\"+currentGifSubdir+"\\disk";
               else
                  gifDir = "data/"+currentGifSubdir+"/disk";

               // Disk files are written for every device without an emptiness check, using ioTimes
               // as the time column.
               Set set = data.diskStats.entrySet();
               Iterator itr = set.iterator();
               while(itr.hasNext()) {
                  Map.Entry entry = (Map.Entry)itr.next();
                  DiskStats diskStats = (DiskStats)entry.getValue();
                  String name = (String)entry.getKey();

                  ChartWriter.writeDataFile(data.ioTimes, diskStats.readRates, name+"ReadsPerSecs",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

                  ChartWriter.writeDataFile(data.ioTimes, diskStats.writeRates, name+"_WritesPerSecs",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

                  ChartWriter.writeDataFile(data.ioTimes, diskStats.serviceTimes, name+"_ST",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

                  ChartWriter.writeDataFile(data.ioTimes, diskStats.utilization, name+"_Busy",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);

                  ChartWriter.writeDataFile(data.ioTimes, diskStats.totalKb, name+"_Throughput",
                     data.startIndex, data.endIndex, gifDir, isUnixPlatform);
               }

               // gifDir gets back its value from before the export, so the next chart option
               // writes where it did before.
               gifDir = tempGifDir;
               System.out.println();
            }

            // ---------------------------------------------------
            // Remove all graphs
            // ---------------------------------------------------
            if(currentInput.equals("9")) {
               // Option 9 closes the displayed chart windows, just as R does.
               ChartWriter.disposeFrames();
            }

            // ---------------------------------------------------
            // specify graph directory
            // ---------------------------------------------------
            if(currentInput.equals("L")) {
               // The entered path is stored without checks. In interactive mode it is created only
               // by a generate option while makeGifDir is still true; once one has run, later
               // charts go into the path as it stands.
               promptDone = false;

               while(!promptDone) {
                  System.out.println();
                  System.out.print("Specify A Fully Qualified Path of an Existing Directory to Place Gif Files (Q to exit):   ");
                  // Any input other than q or Q is taken as the directory, including an empty
                  // line.
                  String val = in.readLine();
                  if(val.equals("q") || val.equals("Q")) {
                     promptDone = true;
                  }
                  else {
                     alternateGifDir = val;
                     promptDone = true;
                     System.out.println();
                     System.out.println("Gif Files Will Be Placed In :   "+alternateGifDir);
                     System.out.println();
                  }
               }
            }

            // ---------------------------------------------------
            // specify analysis directory
            // ---------------------------------------------------
            if(currentInput.equals("AL")) {
               // analysisDir is used only for the default analysis file name. Batch passes reset
               // it to null each time.
               promptDone = false;

               while(!promptDone) {
                  System.out.println();
                  System.out.print("Specify A Fully Qualified Path of an Existing Directory to Place Analysis Files (Q to exit):   ");
                  String val = in.readLine();
                  if(val.equals("q") || val.equals("Q")) {
                     promptDone = true;
                  }
                  else {
                     analysisDir = val;
                     promptDone = true;
                     System.out.println();
                     System.out.println("Analysis Files Will Be Placed In :   "+analysisDir);
                     System.out.println();
                  }
               }
            }

            if(currentInput.equals("R")) {
               // disposeFrames closes the chart windows opened by the display options.
               ChartWriter.disposeFrames();
            }

            // ---------------------------------------------------
            // Alter graph time scale
            // ---------------------------------------------------
            if(currentInput.equals("T")) {
               // Option T narrows only the chart window; unlike option S, it does not reparse
               // data. The prompt repeats until dates with data are accepted or q is entered at
               // either question.
               promptDone = false;

               while(!promptDone) {
                  // The bounds are recomputed on every prompt from the first and last parsed
                  // sample.
                  archiveStart = (Date)data.times.get(0);
                  archiveEnd = (Date)data.times.get(data.times.size() - 1);
                  System.out.println();
                  System.out.println("Specify Chart Start Time. Valid entry between "+
                                     OswDataParser.formatDateShort(archiveStart)+
                                     " and "+
                                     OswDataParser.formatDateShort(archiveEnd));
                  System.out.print("Example Format To Enter Time: "+OswDataParser.formatDateShort(archiveStart)+"  :");

                  String val = in.readLine();
                  if(val.equals("q") || val.equals("Q")) {
                     promptDone = true;
                  }
                  else {
                     ParsedDate e = new ParsedDate();
                     e = OswDataParser.parseDateHeader(val);
                     if(e.valid) {
                        // The start is accepted when it lies within the parsed samples, bounds
                        // included.
                        if((e.date.after(archiveStart) || e.date.equals(archiveStart)) &&
                           (e.date.before(archiveEnd)  || e.date.equals(archiveEnd))) {
                           analysisStart = e.date;
                           System.out.println();
                           System.out.println("Specify Chart End Time. Valid entry between "+
                                      OswDataParser.formatDateShort(archiveStart)+
                                      " and "+
                                      OswDataParser.formatDateShort(archiveEnd));
                           System.out.print("Example Format To Enter Time: "+OswDataParser.formatDateShort(archiveEnd)+"  :");

                           val = in.readLine();
                           if(val.equals("q") || val.equals("Q")) {
                              promptDone = true;
                           }
                           else {
                              ParsedDate f = OswDataParser.parseDateHeader(val);
                              if(f.valid) {
                                 // The end must be strictly after the start and no later than the
                                 // last sample, so a start and an end both at 10:00 are refused.
                                 if(f.date.after(analysisStart) &&
                                    (f.date.before(archiveEnd) || f.date.equals(archiveEnd))) {
                                    analysisEnd = f.date;
                                    System.out.println();
                                    System.out.println("Dates accepted. Recalibrating charts...");

                                    // re set the indexes for the data collections
                                    data = OswDataParser.fillRangeIndexes(analysisStart, analysisEnd, data);

                                    // Without an alternate directory, gifDir briefly holds the
                                    // bare stamp. With makeGifDir set, the next generate option
                                    // replaces it with gif plus the stamp rebuilt at the top of
                                    // that pass.
                                    if(alternateGifDir == null) {
                                       gifDir = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                                   data.startIndex, analysisStart, true);
                                       makeGifDir = true;
                                    }
                                    else {
                                       makeGifDir = false;
                                       gifDir = alternateGifDir;
                                    }

                                    // Equal indexes mean no sample fell in the window. The indexes
                                    // keep those values, but the prompt asks again.
                                    if(data.startIndex != data.endIndex) {
                                       System.out.println("Date modification accepted. Recalibrating charts...");
                                       promptDone = true;
                                    }
                                    else {
                                       System.out.println();
                                       System.out.println("Dates REJECTED! The times entered did not have valid data...");
                                       System.out.println("Check archive to see if data during this time was collected. ");
                                       promptDone = false;
                                    }
                                 }
                                 else {
                                    System.out.println();
                                    System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                                 }
                              }
                              else {
                                 System.out.println();
                                 System.out.println("Invalid date. Please re-enter...");
                              }
                           }
                        }
                        else {
                           System.out.println();
                           System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                        }
                     }
                     else {
                        System.out.println();
                        System.out.println("Invalid date. Please re-enter...");
                     }
                  }
               }
            }

            // ---------------------------------------------------
            // analyze a subset of the data
            // ---------------------------------------------------
            if(currentInput.equals("S") && !dryRun) {

               // Option S narrows the window, rereads the archive range, reparses the archive for
               // it, and then hands over to the analysis report in the same pass. In batch mode
               // the same code runs without prompts, taking the entry's texts, and it stops after
               // the first failure instead of asking again.
               promptDone = false;
               // Starting with a space keeps the batch path away from the q test, since batch mode
               // never reads a line into val.
               String val = " ";

               while(!promptDone) {

                  // The bounds come from the current data; after an earlier subset, that is the
                  // reparsed data.
                  archiveStart = (Date)data.times.get(0);
                  archiveEnd = (Date)data.times.get(data.times.size() - 1);

                  // in batch mode the prompt is skipped
                  if(!batchRun) {
                     System.out.println();
                     System.out.println("Specify Analysis Start Time. Valid entry between "+
                                        OswDataParser.formatDateShort(archiveStart)+
                                        " and "+
                                        OswDataParser.formatDateShort(archiveEnd));
                     System.out.print("Example Format To Enter Time: "+OswDataParser.formatDateShort(archiveStart)+"  :");

                     val = in.readLine();
                  }

                  if(val.equals("q") || val.equals("Q")) {
                     promptDone = true;
                  }
                  else {
                     ParsedDate e = new ParsedDate();

                     // in batch mode use the preset begin time
                     if(batchRun) {
                        // An entry without a begin text uses the first sample, formatted by
                        // formatDateShort, the format the prompts show as an example. An entry
                        // without dates therefore covers the whole parsed range.
                        if(beginTimeText == null) {
                           beginTimeText = OswDataParser.formatDateShort(archiveStart);
                        }
                        val = beginTimeText;
                     }

                     // In batch mode val now holds the entry text, so the interactive and batch
                     // paths share one validation.
                     e = OswDataParser.parseDateHeader(val);

                     if(!e.valid) {
                        System.out.println();
                        System.out.println("Invalid date. Please re-enter...");
                        // In batch mode every failure ends the prompt loop, since no new input can
                        // change the outcome.
                        if(batchRun)
                           promptDone = true;
                     }
                     else if((e.date.after(archiveStart) || e.date.equals(archiveStart)) &&
                             (e.date.before(archiveEnd)  || e.date.equals(archiveEnd))) {
                        analysisStart = e.date;

                        if(!batchRun) {
                           System.out.println();
                           System.out.println("Specify Analysis End Time. Valid entry between "+
                                   OswDataParser.formatDateShort(archiveStart)+
                                   " and "+
                                   OswDataParser.formatDateShort(archiveEnd));
                           System.out.print("Example Format To Enter Time: "+OswDataParser.formatDateShort(archiveEnd)+"  :");

                           val = in.readLine();
                        }

                        if(val.equals("q") || val.equals("Q")) {
                           promptDone = true;
                        }
                        else {
                           // in batch mode use the preset end time
                           if(batchRun) {
                              // Likewise, a missing end text uses the last sample.
                              if(endTimeText == null) {
                                 endTimeText = OswDataParser.formatDateShort(archiveEnd);
                              }
                              val = endTimeText;
                           }

                           ParsedDate f = OswDataParser.parseDateHeader(val);
                           if(!f.valid) {
                              System.out.println();
                              System.out.println("Invalid date. Please re-enter...");
                              if(batchRun)
                                 promptDone = true;
                           }
                           else if(f.date.after(analysisStart) &&
                                   (f.date.before(archiveEnd) || f.date.equals(archiveEnd))) {
                              // An accepted window goes through fillRangeIndexes first to test
                              // whether it holds data; the reparse below then replaces that
                              // result.
                              analysisEnd = f.date;
                              System.out.println();
                              System.out.println("Dates accepted. Verifying valid begin/end data points...");

                              // reset the indexes for the data collections
                              data = OswDataParser.fillRangeIndexes(analysisStart, analysisEnd, data);

                              // gifDir is set as in option T, so the next generate option rebuilds
                              // its directory from the new stamp.
                              if(alternateGifDir == null) {
                                 gifDir = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                             data.startIndex, analysisStart, true);
                                 makeGifDir = true;
                              }
                              else {
                                 makeGifDir = false;
                                 gifDir = alternateGifDir;
                              }

                              // Equal indexes mean the window holds no sample, and the range is
                              // rejected; in batch mode that ends the prompt loop as above.
                              if(data.startIndex != data.endIndex) {

                                 // re-read the range and reparse the archive for the subset
                                 archiveRange = ArchiveRangeReader.readRange(archiveDir, isUnixPlatform,
                                                   analysisStart, analysisEnd);

                                 // Reparsing can take as long as the first parse, so a notice is
                                 // printed first.
                                 System.out.println();
                                 System.out.println("Recalibrating data...");

                                 // The fresh ParsedData replaces data entirely. analyzeOsw now
                                 // receives analysisStart and analysisEnd where the first parse
                                 // got archiveStart and archiveEnd, plus the reread range. The
                                 // narrowed indexes computed above are discarded with the old
                                 // object.
                                 data = new ParsedData();
                                 data = OswDataParser.analyzeOsw(
                                           archiveDir,
                                           isUnixPlatform,
                                           archive.fileFormat,
                                           startStop,
                                           analysisStart,
                                           analysisEnd,
                                           archive,
                                           runIostat,
                                           runTop,
                                           runNetstat,
                                           runPs,
                                           runLinux,
                                           archiveRange
                                           );
                                 // Setting A makes the analysis block below run in this same pass,
                                 // on the reparsed data.
                                 currentInput = "A";
                                 promptDone = true;
                              }
                              else {
                                 System.out.println();
                                 System.out.println("Dates REJECTED! The times entered did not have valid data...");
                                 System.out.println("Check archive to see if data during this time was collected. ");
                                 // Interactive mode asks again after a rejected window; batch mode
                                 // gives up.
                                 promptDone = batchRun;
                              }
                           }
                           else {
                              System.out.println();
                              System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                              if(batchRun)
                                 promptDone = true;
                           }
                        }
                     }
                     else {
                        System.out.println();
                        System.out.println("The Date You Entered Was Not Between the Valid Start and End Times.");
                        if(batchRun)
                           promptDone = true;
                     }
                  }
               }
            }

            // ---------------------------------------------------
            // perform analysis of OS data
            // ---------------------------------------------------
            if(currentInput.equals("A") || analysisRequested) {
               // Each status starts as OK and is raised by the checks below: A for CPU, B for
               // memory, C for I/O and D for network.
               String fileName = "default";
               String statusA = "OK";
               String statusB = "OK";
               String statusC = "OK";
               String statusD = "OK";
               // The current time in milliseconds keeps default names distinct. For archive name
               // arch with forward-slash paths, the default becomes analysis/arch_<millis>.txt.
               long fileStamp = System.currentTimeMillis();

               // Batch passes use the -A or -S name when one was given. Otherwise, and for an
               // empty line in interactive mode, the default name below is built.
               if(batchRun) {
                  if(analysisFileName != null) {
                     fileName = analysisFileName;
                  }
               }
               else {
                  System.out.print("Enter a fully qualified analysis file name or enter <CR> to accept default name:");
                  String val = in.readLine();
                  if(!val.equals(""))
                     fileName = val;
                  else
                     fileName = "default";
               }

               // A name other than the literal "default" is used as given, relative to the working
               // directory unless it is absolute.
               if(fileName.equals("default")) {
                  // The default name goes into the directory given with AL, else into analysis.
                  // On Windows it carries an extra "analysis_" prefix that the Unix-like form
                  // does not have.
                  String dir = "analysis";
                  if(analysisDir != null)
                     dir = analysisDir;
                  if(!isUnixPlatform)
                     fileName = dir+"\\analysis_"+archive.archiveName+"_"+fileStamp+".txt";
                  else
                     fileName = dir+"/"+archive.archiveName+"_"+fileStamp+".txt";
               }

               try {
                  // File only names the path; nothing is created until the writer opens it.
                  File analysisFile = new File(fileName);
                  // FileWriter truncates an existing file and does not create missing directories.
                  // For the default name, its directory (the AL one, or analysis under the working
                  // directory) must already exist; otherwise the IOException handler at the end of
                  // the report prints its message.
                  FileWriter w = new FileWriter(analysisFile);

                  // ratios of the flagged snapshots to all snapshots
                  double runQueueHighPct = (data.runQueueHigh.size() + data.runQueueVeryHigh.size()) / (double)data.runQueue.size();
                  // Each ratio is a fraction between 0 and 1 of a sample count. The run queue, I/O
                  // wait, swap, scan and page-in ratios divide by the run queue count, busy by the
                  // idle count, and system by the system count. For example, 12 high plus 3 very
                  // high snapshots out of 100 give runQueueHighPct 0.15. An empty denominator
                  // series gives NaN or Infinity, since the division is done in floating point.
                  double runQueueVeryHighPct = data.runQueueVeryHigh.size() / (double)data.runQueue.size();
                  double runQueueMultiSnapPct = data.runQueueMultiSnap.size() / (double)data.runQueue.size();
                  double cpuWaitHighPct = (data.cpuWaitHigh.size() + data.cpuWaitVeryHigh.size()) / (double)data.runQueue.size();
                  double cpuWaitVeryHighPct = data.cpuWaitVeryHigh.size() / (double)data.runQueue.size();
                  double cpuWaitMultiSnapPct = data.cpuWaitMultiSnap.size() / (double)data.runQueue.size();
                  double cpuBusyHighPct = (data.cpuBusyHigh.size() + data.cpuBusyVeryHigh.size()) / (double)data.cpuIdle.size();
                  double cpuBusyVeryHighPct = data.cpuBusyVeryHigh.size() / (double)data.cpuIdle.size();
                  double cpuBusyMultiSnapPct = data.cpuBusyMultiSnap.size() / (double)data.cpuIdle.size();
                  double cpuSysHighPct = (data.cpuSysHigh.size() + data.cpuSysVeryHigh.size()) / (double)data.cpuSystem.size();
                  double cpuSysVeryHighPct = data.cpuSysVeryHigh.size() / (double)data.cpuSystem.size();
                  double cpuSysMultiSnapPct = data.cpuSysMultiSnap.size() / (double)data.cpuSystem.size();

                  // The memory ratios stay 0.0 unless their source data exists: swap needs at
                  // least one high swap snapshot, and scan and page-in need a non-empty series.
                  double memorySwapHighPct = 0.0;
                  double memorySwapMultiSnapPct = 0.0;
                  if(data.swapQueueHigh.size() > 0) {
                     memorySwapHighPct = data.swapQueueHigh.size() / (double)data.runQueue.size();
                     memorySwapMultiSnapPct = data.swapQueueMultiSnap.size() / (double)data.runQueue.size();
                  }
                  double memoryScanHighPct = 0.0;
                  double memoryScanVeryHighPct = 0.0;
                  double memoryScanMultiSnapPct = 0.0;
                  if(data.scanRate.size() > 0) {
                     memoryScanHighPct = (data.scanRateHigh.size() + data.scanRateVeryHigh.size()) / (double)data.runQueue.size();
                     memoryScanVeryHighPct = data.scanRateVeryHigh.size() / (double)data.runQueue.size();
                     memoryScanMultiSnapPct = data.scanRateMultiSnap.size() / (double)data.runQueue.size();
                  }
                  double memoryPageInHighPct = 0.0;
                  double memoryPageInMultiSnapPct = 0.0;
                  if(data.pageInRate.size() > 0) {
                     memoryPageInHighPct = (data.pageInHigh.size() + data.pageInVeryHigh.size()) / (double)data.runQueue.size();
                     memoryPageInMultiSnapPct = data.pageInMultiSnap.size() / (double)data.runQueue.size();
                  }

                  // Each flag is 0 or 1 and selects one finding in Section 3; when all are 0, that
                  // section reads None.
                  int runQueueHighFlag = 0,
                      runQueueCriticalFlag = 0,
                      runQueueSpikeFlag = 0,
                      cpuSysHighFlag = 0,
                      memorySwapFlag = 0,
                      memoryScanFlag = 0,
                      memorySwappingFlag = 0,
                      memoryPageInFlag = 0,
                      diskUtilFlag = 0,
                      diskServiceFlag = 0,
                      diskWaitFlag = 0,
                      netDataLinkFlag = 0,
                      netTcpFlag = 0,
                      netIpFlag = 0,
                      netUdpFlag = 0;

                  // set the status messages
                  if(runQueueHighPct > 0.2) {
                     // The CPU checks run from mild to severe and each one overwrites statusA, so
                     // the last true test decides it. A runQueueHighPct of 0.6 passes both the 0.2
                     // and 0.5 tests and ends as CRITICAL, as does any run with two or more very
                     // high run queue snapshots.
                     statusA = "WARNING ";
                     runQueueHighFlag = 1;
                  }
                  // A system-time ratio above 0.1 gives WARNING, but a later run queue test can
                  // still raise CPU to CRITICAL.
                  if(cpuSysHighPct > 0.1) {
                     statusA = "WARNING";
                     cpuSysHighFlag = 1;
                  }
                  if(runQueueHighPct > 0.5) {
                     statusA = "CRITICAL";
                     runQueueCriticalFlag = 1;
                  }
                  if(data.runQueueVeryHigh.size() > 1) {
                     statusA = "CRITICAL";
                     runQueueSpikeFlag = 1;
                  }

                  if(!data.osType.equals("SunOS")) {
                     // Page-in snapshots count only when osType is not "SunOS". They give a
                     // WARNING that a later swap or scan finding raises to CRITICAL.
                     if(data.pageInVeryHigh.size() > 0) {
                        statusB = "WARNING";
                        memoryPageInFlag = 1;
                     }
                     if(data.pageInHigh.size() > 0) {
                        statusB = "WARNING";
                        memoryPageInFlag = 1;
                     }
                  }

                  // Swap and scan findings come after page-in, so either one makes memory CRITICAL
                  // even when page-in already set WARNING.
                  if(data.swapQueueHigh.size() > 0) {
                     statusB = "CRITICAL";
                     memorySwapFlag = 1;
                  }
                  if(data.scanRateHigh.size() > 0) {
                     statusB = "CRITICAL";
                     memoryScanFlag = 1;
                  }

                  // check the root processes for swapping
                  if(data.rootProcesses.size() > 0) {
                     // A root process whose command contains "swap" marks severe swapping and
                     // makes memory CRITICAL.
                     for(int j = 0; j < data.rootProcesses.size(); j++) {
                        Transaction tx = (Transaction)data.rootProcesses.get(j);
                        if(tx.command.indexOf("swap") >= 0) {
                           statusB = "CRITICAL";
                           memorySwappingFlag = 1;
                        }
                     }
                  }

                  // An average I/O wait above 25 raises I/O to WARNING; the Section 1 table prints
                  // CRITICAL instead when the average is above 40. High disk utilization and a
                  // service level of 2 also give WARNING.
                  if(data.cpuWaitPercent > 25.0) {
                     statusC = "WARNING ";
                     diskWaitFlag = 1;
                  }
                  if(data.diskHighUtil) {
                     statusC = "WARNING ";
                     diskUtilFlag = 1;
                  }
                  if(data.diskServiceLevel == 2) {
                     statusC = "WARNING ";
                     diskServiceFlag = 1;
                  }
                  if(data.cpuWaitPercent > 40.0) {
                     statusC = "WARNING ";
                     diskWaitFlag = 1;
                  }

                  // Network findings are read from the static netFlags of ParsedData, not from the
                  // data object.
                  if(ParsedData.netFlags.dataLinkErrors) {
                     statusD = "WARNING ";
                     netDataLinkFlag = 1;
                  }
                  if(ParsedData.netFlags.tcpRetrans) {
                     statusD = "WARNING ";
                     netTcpFlag = 1;
                  }
                  if(ParsedData.netFlags.ipErrors) {
                     statusD = "WARNING ";
                     netIpFlag = 1;
                  }
                  if(ParsedData.netFlags.udpErrors) {
                     statusD = "WARNING ";
                     netUdpFlag = 1;
                  }

                  // write out the summary inventory report
                  w.write("This report is best viewed in a fixed font editor like textpad...");
                  // The report body is built from plain write calls, each line beginning with a
                  // newline, in the section order given in the contents block.
                  w.write("\n");
                  w.write("\n");
                  w.write("OSWatcher Analyzer");
                  w.write("\n");
                  w.write("\n"+padRight("Input Archive:",20)+" "+archiveDir);
                  w.write("\n"+padRight("Archive Source Dest:",20)+" "+data.archiveSourceDest);
                  w.write("\n"+padRight("Archive Start Time:",20)+" "+data.archiveStartTime);
                  w.write("\n"+padRight("Archive Stop Time:",20)+" "+data.archiveStopTime);
                  w.write("\n"+padRight("Hostname:",20)+" "+data.hostName);
                  w.write("\n"+padRight("OS Version:",20)+" "+data.osType);
                  w.write("\n"+padRight("Snapshot Freq:",20)+" "+ParsedData.snapFreq);
                  // When the CPU count is missing, the report adds a warning and still prints
                  // data.cpuCount.
                  if(!ParsedData.cpuCountMissing) {
                     w.write("\n"+padRight("CPU COUNT:",20)+" "+data.cpuCount);
                  }
                  else {
                     w.write("\nCPU COUNT: ");
                     w.write("\n");
                     w.write("\nWARNING: The cpu count is missing from osw data.");
                     w.write("\n");
                     w.write("\nAnalysis will continue with default value of 1 cpu.");
                     w.write("\nTo correct edit OSWatcher.sh and search for tag (Set CPU Count).");
                     w.write("\n");
                     w.write("\n"+padRight("CPU COUNT:",20)+" "+data.cpuCount);
                  }
                  // The I/O status is forced to UNKNOWN for osType "HP-UX" after the disk checks,
                  // since most disk sections below are skipped for it.
                  if(data.osType.equals("HP-UX")) {
                     statusC = "UNKNOWN";
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Contents Of This Report:");
                  w.write("\n#");
                  w.write("\n# Section 1: System Status");
                  w.write("\n# Section 2: System Slowdowns ");
                  w.write("\n#   Section 2.1: System Slowdown RCA Process Level Ordered By Impact");
                  w.write("\n# Section 3: System General Findings");
                  w.write("\n# Section 4: CPU Detailed Findings");
                  w.write("\n#   Section 4.1: CPU Run Queue:");
                  w.write("\n#   Section 4.2: CPU Utilization: Percent Busy");
                  w.write("\n#   Section 4.3: CPU Utilization: Percent Sys");
                  w.write("\n# Section 5: Memory Detailed Findings");
                  w.write("\n#   Section 5.1: Memory: Process Swap Queue ");
                  w.write("\n#   Section 5.2: Memory: Scan Rate ");
                  w.write("\n#   Section 5.3  Memory: Page In: ");
                  w.write("\n#   Section 5.4  Memory: Page Tables (Linux only): ");
                  w.write("\n#   Section 5.5: Top 5 Memory Consuming Processes Beginning");
                  w.write("\n#   Section 5.6: Top 5 Memory Consuming Processes Ending");
                  w.write("\n# Section 6: Disk Detailed Findings");
                  w.write("\n#   Section 6.1: Disk Percent Utilization Findings");
                  w.write("\n#   Section 6.2: Disk Service Times Findings");
                  w.write("\n#   Section 6.3: Disk Wait Queue Times Findings");
                  w.write("\n#   Section 6.4: Disk Throughput Findings");
                  w.write("\n#   Section 6.5: Disk Reads Per Second");
                  w.write("\n#   Section 6.6: Disk Writes Per Second");
                  // The 6.7 entry is listed for every osType except "SunOS", matching the section
                  // written further down.
                  if(!data.osType.equals("SunOS")) {
                     w.write("\n#   Section 6.7: Disk Percent CPU waiting on I/O");
                  }
                  w.write("\n# Section 7: Network Detailed Findings");
                  w.write("\n#   Section 7.1  Network Data Link Findings");
                  w.write("\n#   Section 7.2: Network IP Findings");
                  w.write("\n#   Section 7.3: Network UDP Findings");
                  w.write("\n#   Section 7.4: Network TCP Findings");
                  w.write("\n# Section 8: Process Detailed Findings");
                  w.write("\n#   Section 8.1: PS Process Summary Ordered By Time");
                  w.write("\n#   Section 8.2: PS for Processes With Status = D or T Ordered By Time");
                  w.write("\n#   Section 8.3: PS for (Processes with CPU > 0) When System Idle CPU < 30% Ordered By Time");
                  w.write("\n#   Section 8.4: Top VSZ Processes Increasing Memory Per Snapshot");
                  w.write("\n#   Section 8.5: Top RSS Processes Increasing Memory Per Snapshot");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 1: System Status");
                  w.write("\n#");
                  w.write("\n# This section lists the status of each major subsystem. Status values are:");
                  w.write("\n# Critical: The subsystem requires immediate attention");
                  w.write("\n# Warning:  The subsystem detailed findings should be reviewed");
                  w.write("\n# OK:       The subsystem was found to be okay");
                  w.write("\n# Unknown:  The status of the subsystem could not be determined");
                  w.write("\n#");
                  w.write("\n#");
                  // Section 1 prints one status per subsystem from the values settled above.
                  w.write("\nSubsystem       Status");
                  w.write("\n------------------------");
                  w.write("\nCPU             "+statusA);
                  w.write("\nMEMORY          "+statusB);
                  // An average I/O wait above 40 prints CRITICAL here, whatever statusC holds.
                  if(!(data.cpuWaitPercent > 40.0)) {
                     w.write("\nI/O             "+statusC);
                  }
                  else {
                     w.write("\nI/O             CRITICAL");
                  }
                  w.write("\nNET             "+statusD);
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 2.0: System Slowdown Summary Ordered By Impact");
                  w.write("\n#");
                  w.write("\n# This section lists the times when the OS started to slowdown. oswbba is");
                  w.write("\n# able to measure this by looking at the timestamps in the individual files");
                  w.write("\n# it collects. It compares the time between the snapshots and looks to see ");
                  w.write("\n# how this time differs from the expected timestamp which will be the oswbb ");
                  w.write("\n# $ Snapshot Freq value listed at the top of this file. Any slowdowns listed");
                  w.write("\n# in this section will be ordered by the slowdown Secs column.The subsystem");
                  w.write("\n# most likely responsible for the slowdown will be identified here along with.");
                  w.write("\n# possible reason codes");
                  w.write("\n#");
                  w.write("\n");

                  // Slowdowns are taken in the iteration order of slowdownsByTime. Each Integer
                  // key is looked up in slowdownRecords, and keys without a record are skipped.
                  Set set = ParsedData.slowdownsByTime.entrySet();
                  Iterator itr = set.iterator();
                  // record is reused by Section 2.1 below, which repeats the same walk over the
                  // keys.
                  SlowdownRecord record = new SlowdownRecord();
                  HashMap inventory = new HashMap();
                  // An empty slowdown map prints one line and also suppresses Section 2.1.
                  if(ParsedData.slowdownsByTime.size() <= 0) {
                     w.write("\nNo System Wide Slowdowns Detected");
                  }
                  else {
                     w.write("\nSnapTime        Variance   Secs        Flags   SubSystem    Reasons (Most Likely)");
                     w.write("\n--------------------------------------------------------------------------------");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Integer key = (Integer)entry.getKey();

                        if(!ParsedData.slowdownRecords.containsKey(key)) {
                           continue;
                        }
                        record = (SlowdownRecord)ParsedData.slowdownRecords.get(key);

                        // subsystem and slowdownReasons start out neutral. The flags below build a
                        // code string, and three later blocks pick the subsystem and the reason
                        // text.
                        String subsystem = "UNKNOWN";
                        String slowdownReasons = "";

                        // derive subsystem from record switches
                        if(record.veryHighCpu || record.highCpu ||
                           record.highOracleBackground || record.highRootProcess ||
                           record.highRunQueue || record.veryHighRunQueue ||
                           record.highSys || record.veryHighSys)
                           subsystem = "CPU   ";

                        // Each flag digit is 0, 1 for high or 2 for very high; the very high test
                        // runs second, so it wins. In the background and root pair, 1 means a busy
                        // background process and 2 a busy root process.
                        String srq = "0";
                        String sc = "0";
                        String ssys = "0";
                        String sor = "0";
                        String sro = "0";
                        String szr = "0";
                        String sbusy = "0";
                        String sserv = "0";
                        String swait = "0";

                        if(record.highRunQueue)
                           srq = "1";
                        if(record.veryHighRunQueue)
                           srq = "2";
                        if(record.highCpu)
                           sc = "1";
                        if(record.veryHighCpu)
                           sc = "2";
                        if(record.highSys)
                           ssys = "1";
                        if(record.veryHighSys)
                           ssys = "2";
                        if(record.highOracleBackground)
                           sor = "1";
                        if(record.highRootProcess)
                           sor = "2";
                        if(record.highScanRate)
                           sro = "1";
                        if(record.veryHighScanRate)
                           sro = "2";
                        if(record.processesSwapped)
                           szr = "1";
                        if(record.highPercentBusy)
                           sbusy = "1";
                        if(record.veryHighPercentBusy)
                           sbusy = "2";
                        if(record.highServiceTime)
                           sserv = "1";
                        if(record.veryHighServiceTime)
                           sserv = "2";
                        if(!(data.cpuWaitPercent > 25.0)) {
                           if(data.cpuWaitPercent > 40.0)
                              swait = "2";
                        }
                        else {
                           swait = "1";
                        }

                        // The code reads four CPU digits (run queue, CPU, system, process), two
                        // memory digits (scan rate, swapped), then three disk digits (busy,
                        // service time, wait). A record with highRunQueue, veryHighCpu,
                        // highScanRate and highServiceTime, and an average wait of 10, gives
                        // 1200-10-010.
                        String flagCode = srq+sc+ssys+sor+"-"+sro+szr+"-"+sbusy+sserv+swait;

                        // variance is cut to its first three characters and left-padded to three:
                        // 1.2345 becomes 1.2, 12.5 becomes 12., and 2.0 stays 2.0.
                        String variance = Double.toString(record.variance);
                        if(variance.length() > 3)
                           variance = variance.substring(0,3);
                        variance = padLeft(variance, 3);

                        // get the snapTime from the record
                        String dateSt = "";
                        try {
                           // Snapshot times use English day and month names; a formatting failure
                           // leaves the time field empty.
                           SimpleDateFormat df = new SimpleDateFormat("E MMM dd HH:mm:ss", Locale.ENGLISH);
                           dateSt = df.format(record.snapTime);
                        }
                        catch(Exception e) {}

                        // get disk only reasons
                        if((data.cpuWaitPercent > 25.0) ||
                           record.veryHighPercentBusy || record.highPercentBusy ||
                           record.highServiceTime || record.veryHighServiceTime) {
                           // The three blocks apply in order and later ones win: I/O first, then
                           // CPU when a very high CPU, run queue or system flag or a process flag
                           // is set, then memory. A record with highServiceTime and highScanRate
                           // ends as MEMORY with only High Scan Rate. With an average wait of 25
                           // or less, highCpu alone stays CPU with no reasons.
                           subsystem = "I/O       ";
                           if(data.cpuWaitPercent > 25.0)
                              slowdownReasons = "High Cpu I/O Waits, "+slowdownReasons;
                           if(record.veryHighPercentBusy || record.highPercentBusy)
                              slowdownReasons = "High Percent Busy, "+slowdownReasons;
                           if(record.highServiceTime || record.veryHighServiceTime)
                              slowdownReasons = "High Service Time, "+slowdownReasons;
                        }

                        // get cpu only reasons
                        if(record.veryHighCpu || record.veryHighRunQueue ||
                           record.veryHighSys || record.highOracleBackground ||
                           record.highRootProcess) {
                           // Clearing first drops any I/O reasons. Reasons are prepended, so they
                           // read in reverse order of the tests: in the I/O block, highPercentBusy
                           // with highServiceTime yields High Service Time, High Percent Busy.
                           slowdownReasons = "";
                           subsystem = "CPU       ";
                           if(record.veryHighCpu || record.highCpu)
                              slowdownReasons = "High CPU Utilization, "+slowdownReasons;
                           if(record.veryHighRunQueue || record.highRunQueue)
                              slowdownReasons = "High Run Queue, "+slowdownReasons;
                           if(record.highSys || record.veryHighSys)
                              slowdownReasons = "High Percent System Utilization, "+slowdownReasons;
                           if(record.highOracleBackground)
                              slowdownReasons = "High Percent Utilization Oracle Background Process, "+slowdownReasons;
                           if(record.highRootProcess)
                              slowdownReasons = "High Percent Utilization Root Process, "+slowdownReasons;
                        }

                        // get memory only reasons
                        if(!data.osType.equals("SunOS")) {
                           if(record.processesSwapped || record.highScanRate || record.veryHighScanRate || record.highPagingIn) {
                              subsystem = "MEMORY    ";
                              slowdownReasons = "";
                              if(record.highScanRate || record.veryHighScanRate)
                                 slowdownReasons = "High Scan Rate, "+slowdownReasons;
                              if(record.processesSwapped)
                                 slowdownReasons = "High # Processes Swapped, "+slowdownReasons;
                              if(record.highPagingIn)
                                 slowdownReasons = "High Paging In Rate, "+slowdownReasons;
                           }
                        }
                        else if(record.processesSwapped || record.highScanRate || record.veryHighScanRate) {
                           subsystem = "MEMORY    ";
                           slowdownReasons = "";
                           if(record.highScanRate || record.veryHighScanRate)
                              slowdownReasons = "High Scan Rate, "+slowdownReasons;
                           if(record.processesSwapped)
                              slowdownReasons = "High # Processes Swapped, "+slowdownReasons;
                        }

                        // strip any trailing comma, space
                        int pos = slowdownReasons.lastIndexOf(",");
                        // Cutting at the last comma removes the trailing comma and space left by
                        // the last prepend. An empty reason string has no comma and is left as it
                        // is.
                        if(pos > 0) {
                           slowdownReasons = slowdownReasons.substring(0,pos);
                        }

                        // The seconds are right-aligned in five characters.
                        String seconds = padLeft(Integer.toString(record.seconds),5);
                        w.write("\n"+dateSt+"  "+variance+"  "+seconds+"  "+flagCode+"   "+subsystem+"   "+slowdownReasons);
                     }
                  }

                  // SLOWDOWN SECTION: processes behind each slowdown
                  if(ParsedData.slowdownsByTime.size() > 0) {
                     // Section 2.1 walks the same keys in the same order as Section 2.0, again
                     // skipping keys without a record.
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 2.1: System Slowdown RCA Process Level Ordered By Impact");
                     w.write("\n#");
                     w.write("\n# This section lists any processes that could be identified in the OSWatcher data ");
                     w.write("\n# which caused the slowdown in Section 2.0 above.");
                     w.write("\n#");
                     w.write("\n");
                     // notFound is set once for the whole section and is reset only before each
                     // suspicious-process search. Whether the snapIndex fallback runs, and whether
                     // the closing line prints, therefore depends on what the previous searches
                     // found.
                     boolean notFound = true;
                     set = ParsedData.slowdownsByTime.entrySet();
                     itr = set.iterator();

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Integer key = (Integer)entry.getKey();

                        if(!ParsedData.slowdownRecords.containsKey(key)) {
                           continue;
                        }
                        record = (SlowdownRecord)ParsedData.slowdownRecords.get(key);

                        String beginKey = "UNKNOWN";
                        String endKey = "UNKNOWN";

                        // set the top consumer list: the slowdown's own record, so the processes
                        // below are listed once for it
                        ArrayList topConsumerRecords = new ArrayList();
                        topConsumerRecords.add(record);
                        int size = topConsumerRecords.size();
                        if(topConsumerRecords.size() > 2) {
                           size = 2;
                        }

                        for(int k = 0; k < size; k++) {
                           // Processes are listed only for slowdowns flagged for background or
                           // root processes or for system time.
                           if(record.highOracleBackground || record.highRootProcess || record.highSys || record.veryHighSys) {
                              boolean first = true;
                              // Root processes are first matched by equal snapshot time. The loop
                              // below falls back to equal snapIndex when nothing has matched.
                              for(int j = 0; j < data.rootProcesses.size(); j++) {
                                 Transaction tx = (Transaction)data.rootProcesses.get(j);
                                 Date snapTime = tx.snapTime;
                                 if(record.snapTime.equals(snapTime)) {
                                    String pid = padLeft(tx.pid,8);
                                    String cpu = padLeft(Double.toString(tx.cpu),5);
                                    String cmd = tx.command;
                                    if(first) {
                                       w.write("\n   Checking in top processes...");
                                       w.write("\nSnapTime                          Pid   CPU   Command");
                                       w.write("\n-----------------------------------------------------");
                                       w.write("\n   Found...");
                                       first = false;
                                       notFound = false;
                                    }
                                    w.write("\n"+snapTime+" "+pid+" "+cpu+"   "+cmd);
                                 }
                              }

                              // The snapIndex fallback runs only while notFound is still true.
                              if(notFound) {
                                 first = true;
                                 for(int j = 0; j < data.rootProcesses.size(); j++) {
                                    Transaction tx = (Transaction)data.rootProcesses.get(j);
                                    Date snapTime = tx.snapTime;
                                    if(record.snapIndex == tx.snapIndex) {
                                       String pid = padLeft(tx.pid,8);
                                       String cpu = padLeft(Double.toString(tx.cpu),5);
                                       String cmd = tx.command;
                                       if(first) {
                                          w.write("\nSnapTime                          Pid   CPU   Command");
                                          w.write("\n-----------------------------------------------------");
                                          w.write("\n   Found...");
                                          first = false;
                                          notFound = false;
                                       }
                                       w.write("\n"+snapTime+" "+pid+" "+cpu+"   "+cmd);
                                    }
                                 }
                              }

                              // This line appears when neither match set notFound to false.
                              if(notFound)
                                 w.write("\n   No identifiable process found");

                              w.write("\n");
                              w.write("\n   Checking for other suspicious processes...");
                              notFound = true;
                              first = true;
                              // Suspicious processes get the same two-step match, first by time
                              // and then by snapIndex.
                              for(int j = 0; j < data.suspiciousProcesses.size(); j++) {
                                 Transaction tx = (Transaction)data.suspiciousProcesses.get(j);
                                 Date snapTime = tx.snapTime;
                                 if(record.snapTime.equals(snapTime)) {
                                    String pid = padLeft(tx.pid,8);
                                    String cpu = padLeft(Double.toString(tx.cpu),5);
                                    String cmd = tx.command;
                                    if(first) {
                                       w.write("\nSnapTime                          Pid   CPU   Command");
                                       w.write("\n-----------------------------------------------------");
                                       w.write("\n   Found...");
                                       first = false;
                                       notFound = false;
                                    }
                                    w.write("\n"+snapTime+" "+pid+" "+cpu+"   "+cmd);
                                 }
                              }

                              if(notFound) {
                                 first = true;
                                 for(int j = 0; j < data.suspiciousProcesses.size(); j++) {
                                    Transaction tx = (Transaction)data.suspiciousProcesses.get(j);
                                    Date snapTime = tx.snapTime;
                                    if(record.snapIndex == tx.snapIndex) {
                                       String pid = padLeft(tx.pid,8);
                                       String cpu = padLeft(Double.toString(tx.cpu),5);
                                       String cmd = tx.command;
                                       if(first) {
                                          w.write("\nSnapTime                          Pid   CPU   Command");
                                          w.write("\n-----------------------------------------------------");
                                          w.write("\nFound...");
                                          first = false;
                                          notFound = false;
                                       }
                                       w.write("\n"+snapTime+" "+pid+" "+cpu+"   "+cmd);
                                    }
                                 }
                              }
                           }

                           if(k == 0 && inventory.containsKey(beginKey)) {
                              ArrayList list = (ArrayList)inventory.get(beginKey);
                              for(int j = 0; j < list.size(); j++) {
                                 String line = (String)list.get(j);
                                 w.write("\n   "+line);
                              }
                           }

                           if(k == 1 && inventory.containsKey(endKey)) {
                              ArrayList list = (ArrayList)inventory.get(endKey);
                              for(int j = 0; j < list.size(); j++) {
                                 String line = (String)list.get(j);
                                 w.write("\n   "+line);
                              }
                           }

                           w.write("\n");
                        }
                     }

                     // A final notice follows when the last suspicious-process search found
                     // nothing.
                     if(notFound) {
                        w.write("\n   No identifiable processes found");
                     }
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 3: System General Findings");
                  w.write("\n#");
                  w.write("\n# This section lists all general findings that require attention. Each ");
                  w.write("\n# finding has a status along with a subsystem. Further advice may also");
                  w.write("\n# available regarding the finding.");
                  w.write("\n#");
                  w.write("\n");

                  // The percent instance uses the default locale and shows whole percents, so in
                  // an English locale 0.634 prints as 63%.
                  if(runQueueCriticalFlag != 0) {
                     w.write("\n"+statusA+": CPU Run Queue observed to be high "+
                        NumberFormat.getPercentInstance().format(runQueueHighPct)+" of the time.");
                     w.write("\n Advise: Check why run queue is so large.");
                     w.write("\n Check:  The number of processes for possible login storm");
                     w.write("\n Check:  AWR for possible mutex issue in database (Examine AWR)");
                     w.write("\n");
                  }

                  if(runQueueSpikeFlag != 0) {
                     w.write("\n"+statusA+": CPU Run Queue observed very high spikes.");
                     w.write("\n Advise: Check why run queue is so large.");
                     w.write("\n Check:  The number of processes for possible login storm");
                     w.write("\n Check:  AWR for possible mutex issue in database (Examine AWR)");
                     w.write("\n");
                  }

                  if(cpuSysHighFlag != 0) {
                     w.write("\n"+statusA+": CPU Running in System Mode observed to be high.");
                     w.write("\n Advise: Check why large amount of cpu is running in kernel mode.");
                     w.write("\n Check:  Output of top command top to see what processes are running and using kernel cpu");
                     w.write("\n Check:  If the system is undersized with respect to CPU capacity");
                     w.write("\n");
                  }

                  // only report one high message if there is a high and a very high
                  if(runQueueHighFlag != 0 && runQueueCriticalFlag == 0) {
                     w.write("\n"+statusA+": CPU Run Queue observed to be high over "+
                        NumberFormat.getPercentInstance().format(runQueueHighPct)+" of the time.");
                     w.write("\n Advise: Check why run queue is so large.");
                     w.write("\n Check:  The number of processes for possible login storm");
                     w.write("\n Check:  AWR for possible mutex issue in database (Examine AWR)");
                     w.write("\n");
                  }

                  // All memory findings print with statusB, the final memory status, rather than
                  // the level of their own check.
                  if(memorySwapFlag != 0) {
                     w.write("\n"+statusB+": Memory swapped processes observed.");
                     w.write("\n Advise: Check why process swap queue is so large.");
                     w.write("\n Check:  Why the system running low on memory");
                     w.write("\n");
                  }
                  if(memoryScanFlag != 0) {
                     w.write("\n"+statusB+": Memory scan rate observed.");
                     w.write("\n Advise: The OS is low on free memory.");
                     w.write("\n Check:  The system is under stress with respect to memory");
                     w.write("\n");
                  }
                  if(memorySwappingFlag != 0) {
                     w.write("\n"+statusB+": Memory severe swapping observed.");
                     w.write("\n Advise: The OS is low on free memory.");
                     w.write("\n Check:  The system is under stress with respect to memory");
                     w.write("\n");
                  }
                  if(memoryPageInFlag != 0) {
                     w.write("\n"+statusB+": Memory high paging rate observed.");
                     w.write("\n Advise: The OS is low on free memory.");
                     w.write("\n Check:  The system is under stress with respect to memory");
                     w.write("\n");
                  }

                  // Disk findings print with statusC, so for osType "HP-UX" they read UNKNOWN.
                  if(diskUtilFlag != 0) {
                     w.write("\n"+statusC+": Disk heavy utilization observed.");
                     w.write("\n Advise: Check disks to see why utilization is so high.");
                     w.write("\n Check:  Hot disk: I/O distribution should be evaluated");
                     w.write("\n Check:  The system is undersized with respect to I/O capacity");
                     w.write("\n Check:  AWR for SQL regression causing more I/O");
                     w.write("\n");
                  }

                  if(diskServiceFlag != 0) {
                     w.write("\n"+statusC+": Disk high service time observed.");
                     w.write("\n Advise: Check disks to see why service time is so high.");
                     w.write("\n Check:  Hot disk: I/O distribution should be evaluated");
                     w.write("\n Check:  Disk may be defective");
                     w.write("\n");
                  }

                  // The wait finding prints a fixed CRITICAL label instead of statusC.
                  if(diskWaitFlag != 0) {
                     w.write("\nCRITICAL: Disk very high wait times (WA) reported from vmstat.");
                     w.write("\n Advise: Check disks to see why time spent waiting is so high from wa column in vmstat.");
                     w.write("\n Check:  This is probably a problem outside the Oracle database");
                     w.write("\n Check:  Your I/O subsystem / disk/ storage array");
                     w.write("\n");
                  }

                  // Network findings point to the detailed tables in Section 7.
                  if(netDataLinkFlag != 0) {
                     w.write("\n"+statusD+": Network data link errors observed.");
                     w.write("\n Check:  Section 7.1 below for more details ");
                     w.write("\n");
                  }

                  if(netTcpFlag != 0) {
                     w.write("\n"+statusD+": Network TCP segments retrans observed.");
                     w.write("\n Advise: If retransmitted is over 15% of total packets sent, then TCP experiencing timeouts ");
                     w.write("\n Check:  Bottleneck may be on the receiving node ");
                     w.write("\n Check:  General network problems can cause TCP retransmissions (too much network traffic) ");
                     w.write("\n Check:  Section 7.4 below for more details ");
                     w.write("\n");
                  }

                  if(netIpFlag != 0) {
                     w.write("\n"+statusD+": Network IP errors observed.");
                     w.write("\n Advise: Bad header checksum, fragments dropped - this indicates a network which is corrupting packets or device driver queue not large enough");
                     w.write("\n Check:  Section 7.2 below for more details ");
                     w.write("\n");
                  }

                  if(netUdpFlag != 0) {
                     w.write("\n"+statusD+": Network UDP errors observed.");
                     w.write("\n Advise: UDP protocol only relevant for RAC. Ignore for Non-RAC");
                     w.write("\n Advise: Avoid any dropped packets in UDP protocol");
                     w.write("\n Check:  UDP socket receive buffer on the local machine too small");
                     w.write("\n Check:  The application not reading the data fast enough");
                     w.write("\n Check:  Section 7.3 below for more details ");
                     w.write("\n");
                  }

                  // None is written only when all fifteen flags are 0.
                  if(runQueueHighFlag == 0 && runQueueCriticalFlag == 0 && runQueueSpikeFlag == 0 &&
                     cpuSysHighFlag == 0 && memorySwapFlag == 0 && memoryScanFlag == 0 &&
                     memorySwappingFlag == 0 && memoryPageInFlag == 0 && diskUtilFlag == 0 &&
                     diskServiceFlag == 0 && diskWaitFlag == 0 && netDataLinkFlag == 0 &&
                     netTcpFlag == 0 && netIpFlag == 0 && netUdpFlag == 0) {
                     w.write("\nNone");
                     w.write("\n");
                  }

                  // ============================================================================
                  // CPU report
                  // ============================================================================
                  w.write("\n");
                  // The sections below list the same flagged index lists that produced the ratios
                  // above.
                  w.write("\n############################################################################");
                  w.write("\n# Section 4: CPU Detailed Findings");
                  w.write("\n#");
                  w.write("\n# This section list cpu run queue, cpu percent utilization (busy) and cpu ");
                  w.write("\n# percent running in SYSTEM mode statistics");
                  w.write("\n#");
                  w.write("\n############################################################################");
                  w.write("\n# Section 4.1: CPU RUN QUEUE:");
                  w.write("\n# Run queue should not exceed (Value/#CPU > 3) for any long period of time. ");
                  w.write("\n# Below lists the number of times (NUMBER) and percent of the number of times");
                  w.write("\n# (PERCENT) that run queue was High (>3) or Very High (>6). Pay attention to ");
                  w.write("\n# high spanning multiple snaps as this represents the number of times run ");
                  w.write("\n# queue remained high in back to back snapshots");
                  w.write("\n#");
                  w.write("\n                                       NUMBER  PERCENT");
                  w.write("\n------------------------------------------------------");

                  // The run queue sample count is the total row for Sections 4 and 5.
                  String totalHighSample = Integer.toString(data.runQueue.size());
                  // This DecimalFormat uses the separators of the default locale, unlike the
                  // English ones elsewhere; in an English locale 0.1534 times 100 prints as 15.34.
                  DecimalFormat decimalFormat = new DecimalFormat("#.##");
                  String samples = padLeft(totalHighSample,6);
                  w.write("\nSnaps captured in archive              "+samples+"   100.00");

                  // The high row counts high and very high snapshots together, matching
                  // runQueueHighPct.
                  int number = data.runQueueHigh.size() + data.runQueueVeryHigh.size();
                  samples = padLeft(Integer.toString(number),6);
                  // percent holds the ratio times 100 with at most two decimals, left-padded to
                  // six characters.
                  String percent = padLeft(decimalFormat.format(runQueueHighPct*100.0),6);
                  w.write("\nHigh (>3)                              "+samples+"   "+percent);

                  number = data.runQueueVeryHigh.size();
                  samples = padLeft(Integer.toString(number),6);
                  percent = padLeft(decimalFormat.format(runQueueVeryHighPct*100.0),6);
                  w.write("\nVery High (>6)                         "+samples+"   "+percent);

                  number = data.runQueueMultiSnap.size();
                  samples = padLeft(Integer.toString(number),6);
                  percent = padLeft(decimalFormat.format(runQueueMultiSnapPct*100.0),6);
                  w.write("\nHigh spanning multiple snaps           "+samples+"   "+percent);

                  if(data.runQueueVeryHigh.size() > 0) {
                     w.write("\n");
                     w.write("\nThe following snaps recorded very high run queue values:");
                     w.write("\nSnapTime                      Value   Value/#CPU");
                     w.write("\n------------------------------------------------");

                     // Each very high entry is an index into times and runQueue. The value per CPU
                     // is integer division with a floor of 1: a run queue of 13 on 4 CPUs shows 3,
                     // and 7 on 8 CPUs shows 1 instead of 0.
                     for(int j = 0; j < data.runQueueVeryHigh.size(); j++) {
                        int index = ((Integer)data.runQueueVeryHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        int value = ((Double)data.runQueue.get(index)).intValue();
                        samples = padLeft(Integer.toString(value),5);
                        int perCpu = value / data.cpuCount;
                        if(perCpu == 0) {
                           perCpu = 1;
                        }
                        percent = padLeft(Integer.toString(perCpu),11);
                        w.write("\n"+date+"  "+samples+"  "+percent);
                     }
                  }
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 4.2: CPU UTILIZATION: PERCENT BUSY");
                  w.write("\n# CPU utilization should not be high over long periods of time. The higher ");
                  w.write("\n# the cpu utilization the longer it will take processes to run.  Below lists ");
                  w.write("\n# the number of times (NUMBER) and percent of the number of times (PERCENT) ");
                  w.write("\n# that cpu percent busy was High (>95%) or Very High (100%). Pay attention ");
                  w.write("\n# to high spanning multiple snaps as this represents the number of times cpu");
                  w.write("\n# percent busy remained high in back to back snapshots");
                  w.write("\n                                       NUMBER  PERCENT");
                  w.write("\n------------------------------------------------------");

                  // Padding to the string's own length adds no spaces, so from here on the number
                  // column lines up only through the label text before it.
                  samples = padLeft(totalHighSample,totalHighSample.length());
                  w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                  number = data.cpuBusyHigh.size() + data.cpuBusyVeryHigh.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuBusyHighPct*100.0),6);
                  w.write("\nHigh (>95%)                               "+samples+"   "+percent);

                  number = data.cpuBusyVeryHigh.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuBusyVeryHighPct*100.0),6);
                  w.write("\nVery High (100%)                          "+samples+"   "+percent);

                  number = data.cpuBusyMultiSnap.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuBusyMultiSnapPct*100.0),6);
                  w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                  w.write("\n");

                  // Only the snapshot times are listed for 100% busy.
                  if(data.cpuBusyVeryHigh.size() > 0) {
                     w.write("\nCPU UTILIZATION: The following snaps recorded cpu utilization of 100% busy:");
                     w.write("\nSnapTime                      ");
                     w.write("\n------------------------------");
                     for(int j = 0; j < data.cpuBusyVeryHigh.size(); j++) {
                        int index = ((Integer)data.cpuBusyVeryHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        w.write("\n"+date);
                     }
                     w.write("\n");
                  }
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 4.3:CPU UTILIZATION: PERCENT SYS");
                  w.write("\n# CPU utilization running in SYSTEM mode should not be greater than 30% over");
                  w.write("\n# long periods of time. The higher system cpu utilization the longer it will");
                  w.write("\n# take processes to run. Pay attention to high spanning multiple snaps as it");
                  w.write("\n# is important that cpu utilization not stay persistently high (>30%)");
                  w.write("\n#");
                  w.write("\n                                       NUMBER  PERCENT");

                  samples = padLeft(totalHighSample,totalHighSample.length());
                  w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                  number = data.cpuSysHigh.size() + data.cpuSysVeryHigh.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuSysHighPct*100.0),6);
                  w.write("\nHigh (>30%)                               "+samples+"   "+percent);

                  number = data.cpuSysVeryHigh.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuSysVeryHighPct*100.0),6);
                  w.write("\nVery High (50%)                           "+samples+"   "+percent);

                  number = data.cpuSysMultiSnap.size();
                  samples = padLeft(Integer.toString(number),totalHighSample.length());
                  percent = padLeft(decimalFormat.format(cpuSysMultiSnapPct*100.0),6);
                  w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                  w.write("\n");

                  if(data.cpuSysVeryHigh.size() > 0) {
                     w.write("\nCPU UTILIZATION: The following snaps recorded very high percent sys cpu utilization:");
                     w.write("\nSnapTime                      Percent");
                     w.write("\n-----------------------------------");
                     for(int j = 0; j < data.cpuSysVeryHigh.size(); j++) {
                        int index = ((Integer)data.cpuSysVeryHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        // System percentages are truncated to whole numbers.
                        Double value = (Double)data.cpuSystem.get(index);
                        samples = padLeft(Integer.toString(value.intValue()),5);
                        w.write("\n"+date+"  "+samples);
                     }
                     w.write("\n");
                  }

                  // Every root process record is listed, whatever slowdown it belongs to.
                  if(data.rootProcesses.size() > 0) {
                     w.write("\nCPU UTILIZATION: The following snaps recorded ROOT processes using high percent cpu:");
                     w.write("\nSnapTime                          Pid   CPU   Command");
                     w.write("\n-----------------------------------------------------");
                     for(int j = 0; j < data.rootProcesses.size(); j++) {
                        Transaction tx = (Transaction)data.rootProcesses.get(j);
                        Date date = tx.snapTime;
                        String pid = padLeft(tx.pid,8);
                        String cpu = padLeft(Double.toString(tx.cpu),5);
                        String cmd = tx.command;
                        w.write("\n"+date+" "+pid+" "+cpu+"   "+cmd);
                     }
                     w.write("\n");
                  }

                  // Background process records are listed in stored order, with pid and CPU padded
                  // as in the root list.
                  if(data.oracleBackgroundProcesses.size() > 0) {
                     w.write("\nCPU UTILIZATION: The following snaps recorded ORACLE Background processes using high percent cpu:");
                     w.write("\nSnapTime                          Pid   CPU   Command");
                     w.write("\n-----------------------------------------------------");
                     for(int j = 0; j < data.oracleBackgroundProcesses.size(); j++) {
                        Transaction tx = (Transaction)data.oracleBackgroundProcesses.get(j);
                        Date date = tx.snapTime;
                        String pid = padLeft(tx.pid,8);
                        String cpu = padLeft(Double.toString(tx.cpu),5);
                        String cmd = tx.command;
                        w.write("\n"+date+" "+pid+" "+cpu+"   "+cmd);
                     }
                     w.write("\n");
                  }

                  // ============================================================================
                  // Memory report
                  // ============================================================================
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\nSection 5: Memory Detailed Findings");
                  w.write("\n# This section list the process swap queue (if available), scan rate ");
                  w.write("\n# (if available), page in and page table statistics for linux");
                  w.write("\n#");
                  w.write("\n");

                  // An empty run queue series replaces the swap queue subsection with one note.
                  if(data.runQueue.size() <= 0) {
                     w.write("\nScan Rate and Procs(W) data does not exists in this version of unix");
                  }
                  else {
                     w.write("\n############################################################################");
                     w.write("\n# Section 5.1: MEMORY PROCESS SWAP QUEUE");
                     w.write("\n# The number of swapped out LWPs that are waiting for processing resources to");
                     w.write("\n# finish should be 0 or a low number. Pay attention to high spanning multiple");
                     w.write("\n# snaps as this value should not stay persistently high");
                     w.write("\n# ");
                     w.write("\n                                       NUMBER  PERCENT");
                     w.write("\n------------------------------------------------------");

                     samples = padLeft(totalHighSample,totalHighSample.length());
                     w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                     number = data.swapQueueHigh.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memorySwapHighPct*100.0),6);
                     w.write("\nHigh (>0%)                                "+samples+"   "+percent);

                     number = data.swapQueueMultiSnap.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memorySwapMultiSnapPct*100.0),6);
                     w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                     w.write("\n");

                     if(data.swapQueueHigh.size() > 0) {
                        w.write("\nThe following snaps recorded processes on swap queue:");
                        w.write("\nSnapTime                      Value");
                        w.write("\n-----------------------------------");
                     }

                     for(int j = 0; j < data.swapQueueHigh.size(); j++) {
                        int index = ((Integer)data.swapQueueHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        // The value shown for each swap queue snapshot is read from waitQueue at
                        // the same index.
                        Double value = (Double)data.waitQueue.get(index);
                        samples = padLeft(Integer.toString(value.intValue()),5);
                        w.write("\n"+date+"  "+samples);
                     }
                  }

                  // The scan rate and page-in subsections appear only when their series exist.
                  if(data.scanRate.size() > 0) {
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 5.2: MEMORY SCAN RATE");
                     w.write("\n# Scan rate is the most important indicator of memory pressure and should be");
                     w.write("\n# 0. Values > 0 can indicate the system is under pressure and this may lead ");
                     w.write("\n# to swapping. Pay attention to high spanning multiple snaps as this value");
                     w.write("\n# should not stay persistently high");
                     w.write("\n#");
                     w.write("\n                                       NUMBER  PERCENT");
                     w.write("\n------------------------------------------------------");

                     samples = padLeft(totalHighSample,totalHighSample.length());
                     w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                     // The high row counts both scan rate lists together; the very high row counts
                     // only the second.
                     number = data.scanRateHigh.size() + data.scanRateVeryHigh.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memoryScanHighPct*100.0),6);
                     w.write("\nHigh (>0)                                 "+samples+"   "+percent);

                     number = data.scanRateVeryHigh.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memoryScanVeryHighPct*100.0),6);
                     w.write("\nVery High (>100)                          "+samples+"   "+percent);

                     number = data.scanRateMultiSnap.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memoryScanMultiSnapPct*100.0),6);
                     w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                     w.write("\n");

                     if(data.scanRateVeryHigh.size() > 0) {
                        w.write("\nThe following snaps recorded very high scan rates:");
                        w.write("\nSnapTime                      Value");
                        w.write("\n-----------------------------------");
                     }

                     for(int j = 0; j < data.scanRateVeryHigh.size(); j++) {
                        int index = ((Integer)data.scanRateVeryHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        Double value = (Double)data.scanRate.get(index);
                        samples = padLeft(Integer.toString(value.intValue()),5);
                        w.write("\n"+date+"  "+samples);
                     }
                  }

                  if(data.pageInRate.size() > 0) {
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 5.3: MEMORY PAGE IN");
                     w.write("\n# Page in values should be 0 or low. High values (> 25) indicate memory is ");
                     w.write("\n# under pressure and may be precursor to swapping. Pay attention to high ");
                     w.write("\n# spanning multiple snaps as this value should not stay persistently high");
                     w.write("\n# For Solaris, scan rate is a better metric for determining memory pressure.");
                     w.write("\n#");
                     w.write("\n                                       NUMBER  PERCENT");
                     w.write("\n------------------------------------------------------");

                     samples = padLeft(totalHighSample,totalHighSample.length());
                     w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                     // The page-in high row also adds the very high list, while only the very high
                     // snapshots are listed below.
                     number = data.pageInHigh.size() + data.pageInVeryHigh.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memoryPageInHighPct*100.0),6);
                     w.write("\nHigh (>25)                                "+samples+"   "+percent);

                     number = data.pageInMultiSnap.size();
                     samples = padLeft(Integer.toString(number),totalHighSample.length());
                     percent = padLeft(decimalFormat.format(memoryPageInMultiSnapPct*100.0),6);
                     w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                     w.write("\n");

                     if(data.pageInVeryHigh.size() > 0) {
                        w.write("\nThe following snaps recorded very high page in rates:");
                        w.write("\nSnapTime                      Value");
                        w.write("\n-----------------------------------");
                     }

                     for(int j = 0; j < data.pageInVeryHigh.size(); j++) {
                        int index = ((Integer)data.pageInVeryHigh.get(j)).intValue();
                        Date date = (Date)data.times.get(index);
                        Double value = (Double)data.pageInRate.get(index);
                        samples = padLeft(Integer.toString(value.intValue()),5);
                        w.write("\n"+date+"  "+samples);
                     }
                  }

                  // Lists root processes whose command contains "swap", the same test that set
                  // memorySwappingFlag.
                  if(memorySwappingFlag != 0) {
                     w.write("\nThe following snaps recorded heavy swapping:");
                     w.write("\nSnapTime                          Pid   CPU   Command");
                     w.write("\n-----------------------------------");
                     for(int j = 0; j < data.rootProcesses.size(); j++) {
                        Transaction tx = (Transaction)data.rootProcesses.get(j);
                        String cmd = tx.command;
                        if(cmd.indexOf("swap") >= 0) {
                           Date date = tx.snapTime;
                           String pid = padLeft(tx.pid,8);
                           String cpu = padLeft(Double.toString(tx.cpu),5);
                           w.write("\n"+date+" "+pid+" "+cpu+"   "+tx.command);
                        }
                     }
                  }

                  // Page table information is written only when osType is "Linux". The counts are
                  // strings in ParsedData.hugePages, and a value that does not parse counts as 0,
                  // so a missing total reports hugepages as unused.
                  if(data.osType.equals("Linux")) {
                     w.write("\n");
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 5.4: MEMORY PAGE TABLES");
                     w.write("\n# This section list if huge pages are being used how much memory the page table cache is using ");
                     w.write("\n#");
                     w.write("\n");
                     w.write("\n------------------------------------------------------");
                     int hugePagesCnt;
                     try {
                        hugePagesCnt = Integer.parseInt(ParsedData.hugePages.total);
                     }
                     catch (Exception e) {
                        hugePagesCnt = 0;
                     }
                     if(hugePagesCnt <= 0) {
                        w.write("\nHugepages is not being used");
                        w.write("\nThe page table cache is using "+ParsedData.hugePages.pageTables+" of memory for PTEs.");
                     }
                     else {
                        w.write("\nHugepages is being used");
                     }

                     int hugePagesRsvd;
                     try {
                        Integer.parseInt(ParsedData.hugePages.free);
                        hugePagesRsvd = Integer.parseInt(ParsedData.hugePages.reserved);
                     }
                     catch (Exception e) {
                        hugePagesRsvd = 0;
                     }

                     if((1 - hugePagesRsvd) > 5000000000L) {
                        w.write("\n");
                        double hugePagesGb = ((1 - hugePagesRsvd) << 1) / 1024;
                        w.write("\nThere is ("+hugePagesGb+" GB of hugepages, which is not being uded. Please use script from MOS Note: 401749.1 ");
                        w.write("\nto calculate number of hugepages required to accomadate total SGA of all the instances running on the server");
                     }

                     w.write("\n");
                     w.write("\nHugepages Total: "+ParsedData.hugePages.total);
                     w.write("\nHugepages Free : "+ParsedData.hugePages.free);
                     w.write("\nHugepages Rcvd : "+ParsedData.hugePages.reserved);
                     w.write("\nPage Tables    : "+ParsedData.hugePages.pageTables);
                     w.write("\n");
                  }

                  // top memory processes at the beginning of the analysis
                  w.write("\n");
                  w.write("\n");
                  w.write("\n####################################################################################################################################");
                  w.write("\nSection 5.5: Top 5 Memory Consuming Processes Beginning");
                  w.write("\n# This section list the top 5 memory consuming processes at the start of the oswbba analysis. There will always be a top 5 process list.");
                  w.write("\n# A process listed here does not imply this process is a problem only that it is a top consumer of memory. ");
                  w.write("\n");
                  w.write("\nSnapTime                             PID        USER    %CPU    %MEM         VSZ         RSS       COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");
                  // Writes at most the first five entries of topMemBegin in iteration order;
                  // rowsWritten reaching 5 ends the loop.
                  Iterator des = ParsedData.topMemBegin.entrySet().iterator();
                  boolean bDone = false;
                  int rowsWritten = 0;
                  while(des.hasNext() && !bDone) {
                     rowsWritten++;
                     Map.Entry entry = (Map.Entry)des.next();
                     DataRow desc = (DataRow)entry.getValue();

                     // pid and user are right-aligned in ten characters and the command is
                     // left-aligned in forty.
                     String pidLj = padLeft(desc.pid,10);
                     String userLj = padLeft(desc.user,10);
                     String commandLj = padRight(desc.command,40);

                     String cpuSt = Double.toString(desc.cpu);
                     // One zero is appended unless the dot is third from the end: 2.5 becomes
                     // 2.50, 12.25 stays as it is, 12.0 becomes 12.00, and 1.234 becomes 1.2340.
                     int len = cpuSt.length();
                     int pos = cpuSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        cpuSt = cpuSt+"0";
                     }
                     String cpuFormStr = padLeft(cpuSt,6);
                     // AIX rows leave %CPU blank, and "HP-UX" rows show ? for %MEM.
                     if(data.osType.equals("AIX"))
                        cpuFormStr = "      ";

                     String memSt = Double.toString(desc.mem);
                     len = memSt.length();
                     pos = memSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        memSt = memSt+"0";
                     }
                     String memFormStr = padLeft(memSt,6);

                     // RSS and VSZ are truncated to whole numbers before padding.
                     String rssLj = padLeft(String.valueOf((long)desc.rss),10);
                     String vszLj = padLeft(String.valueOf((long)desc.vsz),10);
                     if(data.osType.equals("HP-UX")) {
                        memFormStr = "     ?";
                     }
                     w.write("\n"+desc.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+vszLj+"  "+rssLj+"  "+commandLj);
                     if(rowsWritten == 5)
                        bDone = true;
                  }
                  // The note is written only when the map is empty; a map with fewer than five
                  // entries lists what it has.
                  if(ParsedData.topMemBegin.size() == 0) {
                     w.write("\n");
                     w.write("\nThe information in this section is not available. This is because you are not using OSWbb version 7.0 or higher or ");
                     w.write("\nthere are no files in the archive/oswps directory or you are using version 7 oswbba on version 6 oswbb files.");
                     w.write("\n");
                  }

                  // top memory processes at the end of the analysis
                  w.write("\n");
                  w.write("\n");
                  w.write("\n####################################################################################################################################");
                  w.write("\nSection 5.6: Top 5 Memory Consuming Processes Ending");
                  w.write("\n# This section list the top 5 memory consuming processes at the end of the oswbba analysis. There will always be a top 5 process list.");
                  w.write("\n# A process listed here does not imply this process is a problem only that it is a top consumer of memory. ");
                  w.write("\n");
                  w.write("\nSnapTime                             PID        USER    %CPU    %MEM         VSZ         RSS       COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");
                  // The same five-row listing follows for topMemEnd.
                  des = ParsedData.topMemEnd.entrySet().iterator();
                  bDone = false;
                  rowsWritten = 0;
                  while(des.hasNext() && !bDone) {
                     rowsWritten++;
                     Map.Entry entry = (Map.Entry)des.next();
                     DataRow desc = (DataRow)entry.getValue();

                     String pidLj = padLeft(desc.pid,10);
                     String userLj = padLeft(desc.user,10);
                     String commandLj = padRight(desc.command,40);

                     String cpuSt = Double.toString(desc.cpu);
                     int len = cpuSt.length();
                     int pos = cpuSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        cpuSt = cpuSt+"0";
                     }
                     String cpuFormStr = padLeft(cpuSt,6);
                     if(data.osType.equals("AIX"))
                        cpuFormStr = "      ";

                     String memSt = Double.toString(desc.mem);
                     len = memSt.length();
                     pos = memSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        memSt = memSt+"0";
                     }
                     String memFormStr = padLeft(memSt,6);

                     String rssLj = padLeft(String.valueOf((long)desc.rss),10);
                     String vszLj = padLeft(String.valueOf((long)desc.vsz),10);
                     if(data.osType.equals("HP-UX")) {
                        memFormStr = "     ?";
                     }
                     w.write("\n"+desc.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+vszLj+"  "+rssLj+"  "+commandLj);
                     if(rowsWritten == 5)
                        bDone = true;
                  }
                  if(ParsedData.topMemEnd.size() == 0) {
                     w.write("\n");
                     w.write("\nThe information in this section is not available. This is because you are not using OSWbb version 7.0 or higher or ");
                     w.write("\nthere are no files in the archive/oswps directory or you are using version 7 oswbba on version 6 oswbb files.");
                     w.write("\n");
                  }

                  // ============================================================================
                  // DISK REPORT
                  // ============================================================================
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 6: Disk Detailed Findings");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 6.1.1: Disk Utilization All Devices");
                  w.write("\n# (All Average Disk Utilization > 0 Reported This Analysis Period)");
                  w.write("\n#");
                  w.write("\n");

                  // A device is listed only when its busy average is above 0 and it also has a
                  // throughput average.
                  set = data.avgPercentBusy.entrySet();
                  itr = set.iterator();
                  String tag = padRight("Device",data.nameWidth);
                  w.write("\n"+tag+"  Percent Busy     "+"Average Throughput (K Bytes/Sec)");
                  w.write("\n");

                  while(itr.hasNext()) {
                     Map.Entry entry = (Map.Entry)itr.next();
                     Double value = (Double)entry.getValue();
                     String key = (String) entry.getKey();
                     String devFormStr = padRight(key,data.nameWidth);
                     double num1 = value.doubleValue();
                     DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                     String str = padRight(Double.toString(Double.valueOf(df.format(num1)).doubleValue()),12);
                     if(!(num1 > 0) || !data.avgThroughput.containsKey(key)) {
                        continue;
                     }
                     Double throughPut = (Double)data.avgThroughput.get(key);
                     String str2 = Double.toString(Double.valueOf(df.format(throughPut.doubleValue())).doubleValue());
                     w.write("\n"+devFormStr+"  "+str+"     "+str2);
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 6.1.2: Disk Utilization Detailed Findings");
                  w.write("\n# (Only Devices With Utilization > 50% Reported)");
                  w.write("\n#");
                  w.write("\n");

                  // For osType "HP-UX", Sections 6.1.2 through 6.6 are replaced by one note.
                  if(!data.osType.equals("HP-UX")) {
                     String totalCount = Integer.toString(data.ioSnapCount);
                     set = data.busyFindings.entrySet();
                     itr = set.iterator();
                     // With no busy findings, one notice replaces the per-device tables.
                     if(data.busyFindings.size() <= 0) {
                        w.write("\n");
                        w.write("\nNo devices > 50% busy found");
                        w.write("\n");
                     }
                     else {
                        while(itr.hasNext()) {
                           Map.Entry entry = (Map.Entry)itr.next();
                           DeviceFindings findingsRecord = (DeviceFindings)entry.getValue();
                           String key = (String) entry.getKey();

                           w.write("\nDEVICE: "+key+" PERCENT BUSY");
                           w.write("\n                                       NUMBER  PERCENT");
                           w.write("\n------------------------------------------------------");
                           samples = padLeft(totalCount,totalCount.length());
                           w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                           number = findingsRecord.high.size() + findingsRecord.veryHigh.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           // Disk percentages divide by ioSnapCount, the number of I/O snapshots,
                           // not by the run queue count.
                           percent = padLeft(decimalFormat.format((findingsRecord.high.size() + findingsRecord.veryHigh.size())/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh (>50%)                               "+samples+"   "+percent);

                           number = findingsRecord.veryHigh.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format(findingsRecord.veryHigh.size()/(double)data.ioSnapCount*100.0),6);
                           w.write("\nVery High (>95%)                          "+samples+"   "+percent);

                           number = findingsRecord.multiSnap.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format(findingsRecord.multiSnap.size()/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                           w.write("\n");

                           // The matching device is found by scanning diskStats. Every utilization
                           // sample above 75 is listed with the ioTimes entry at the same index.
                           Iterator itr2 = data.diskStats.entrySet().iterator();
                           while(itr2.hasNext()) {
                              Map.Entry entry2 = (Map.Entry)itr2.next();
                              DiskStats diskStats = (DiskStats)entry2.getValue();
                              if(!key.equals((String) entry2.getKey()))
                                 continue;

                              w.write("\nThe following snaps recorded percent busy > 75% for device: "+key);
                              w.write("\nSnapTime                           Value   ");
                              w.write("\n-------------------------------------------");

                              for(int k = 0; k < diskStats.utilization.size(); k++) {
                                 Double value2 = (Double)diskStats.utilization.get(k);
                                 Date date = (Date)data.ioTimes.get(k);
                                 double pct = value2.doubleValue();
                                 if(pct > 75.0) {
                                    String valueSt = padLeft(Double.toString(pct),5);
                                    w.write("\n"+date+"      "+valueSt);
                                 }
                              }
                              w.write("\n");
                           }
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.2.1: Disk Service Times All Devices");
                     w.write("\n# (All Average Service Times > 0 Reported This Analysis Period)");
                     w.write("\n#");
                     w.write("\n");

                     set = data.avgServiceTimes.entrySet();
                     itr = set.iterator();
                     tag = padRight("Device",data.nameWidth);
                     w.write("\n"+tag+"  Average Service Times in Milliseconds");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String devFormStr = padRight(key,data.nameWidth);
                        double num1 = value.doubleValue();
                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String str = Double.toString(Double.valueOf(df.format(num1)).doubleValue());
                        if(num1 > 0) {
                           w.write("\n"+devFormStr+"  "+str);
                        }
                     }

                     totalCount = Integer.toString(data.ioSnapCount);
                     set = data.serviceTimeFindings.entrySet();
                     itr = set.iterator();
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.2.2: Disk Service Times Detailed Findings");
                     w.write("\n# (Only Devices With Average Service Time > 10 msec Reported)");
                     w.write("\n#");
                     w.write("\n");

                     if(data.serviceTimeFindings.size() <= 0) {
                        w.write("\n");
                        w.write("\nNo devices with service time > 10 msec found");
                        w.write("\n");
                     }
                     else {
                        while(itr.hasNext()) {
                           Map.Entry entry = (Map.Entry)itr.next();
                           DeviceFindings findingsRecord = (DeviceFindings)entry.getValue();
                           String key = (String) entry.getKey();

                           w.write("\nDEVICE: "+key+" SERVICE TIME");
                           w.write("\n                                       NUMBER  PERCENT");
                           w.write("\n------------------------------------------------------");
                           samples = padLeft(totalCount,totalCount.length());
                           w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                           number = findingsRecord.high.size() + findingsRecord.veryHigh.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format((findingsRecord.high.size() + findingsRecord.veryHigh.size())/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh (>10 msec)                               "+samples+"   "+percent);

                           number = findingsRecord.veryHigh.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format(findingsRecord.veryHigh.size()/(double)data.ioSnapCount*100.0),6);
                           w.write("\nVery High (>20 msec)                          "+samples+"   "+percent);

                           number = findingsRecord.multiSnap.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format(findingsRecord.multiSnap.size()/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                           w.write("\n");

                           // write the high service times of the current device
                           Iterator itr2 = data.diskStats.entrySet().iterator();
                           while(itr2.hasNext()) {
                              Map.Entry entry2 = (Map.Entry)itr2.next();
                              DiskStats diskStats = (DiskStats)entry2.getValue();
                              if(!key.equals((String) entry2.getKey()))
                                 continue;

                              // The header is written once, and only if some service time exceeds
                              // 20.
                              boolean flag = true;
                              for(int k = 0; k < diskStats.serviceTimes.size(); k++) {
                                 Double value2 = (Double)diskStats.serviceTimes.get(k);
                                 Date date = (Date)data.ioTimes.get(k);
                                 double pct = value2.doubleValue();
                                 if(pct > 20.0) {
                                    if(flag) {
                                       flag = false;
                                       w.write("\nThe following snaps recorded high service times > 20 msec for device: "+key);
                                       w.write("\nSnapTime                           Value   ");
                                       w.write("\n-------------------------------------------");
                                    }
                                    String valueSt = padLeft(Double.toString(pct),5);
                                    w.write("\n"+date+"      "+valueSt);
                                 }
                              }
                              w.write("\n");
                           }
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.3.1: Disk Wait Queue Times All Devices");
                     w.write("\n# (All Average Disk Wait Queue Times > 0 Reported This Analysis Period)");
                     w.write("\n# The average time (in milliseconds) for I/O requests issued to the device to be served.");
                     w.write("\n# This includes the time spent by the requests in queue and the time spent servicing them.");
                     w.write("\n#");
                     w.write("\n");

                     // Wait queue averages above 0 are listed here; only devices in
                     // waitQueueFindings get the detailed part.
                     set = data.avgWaitQueue.entrySet();
                     itr = set.iterator();
                     tag = padRight("Device",data.nameWidth);
                     w.write("\n"+tag+"  Wait Queue");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String devFormStr = padRight(key,data.nameWidth);
                        double num1 = value.doubleValue();
                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String str = Double.toString(Double.valueOf(df.format(num1)).doubleValue());
                        if(num1 > 0) {
                           w.write("\n"+devFormStr+"  "+str);
                        }
                     }

                     set = data.waitQueueFindings.entrySet();
                     itr = set.iterator();
                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.3.2: Disk Wait Queue Times Detailed Findings");
                     w.write("\n# (Only Devices With Average Wait Queue Time > 20 msec Reported)");
                     w.write("\n#");
                     w.write("\n");

                     if(data.waitQueueFindings.size() <= 0) {
                        w.write("\n");
                        w.write("\nNo devices with wait queue time > 20 msec found");
                        w.write("\n");
                     }
                     else {
                        while(itr.hasNext()) {
                           Map.Entry entry = (Map.Entry)itr.next();
                           DeviceFindings findingsRecord = (DeviceFindings)entry.getValue();
                           String key = (String) entry.getKey();

                           w.write("\nDEVICE: "+key+" WAIT QUEUE TIME");
                           w.write("\n                                       NUMBER  PERCENT");
                           w.write("\n------------------------------------------------------");
                           samples = padLeft(totalCount,totalCount.length());
                           w.write("\nSnaps captured in archive                 "+samples+"   100.00");

                           number = findingsRecord.high.size() + findingsRecord.veryHigh.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format((findingsRecord.high.size() + findingsRecord.veryHigh.size())/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh (>.2%)                               "+samples+"   "+percent);

                           number = findingsRecord.multiSnap.size();
                           samples = padLeft(Integer.toString(number),totalCount.length());
                           percent = padLeft(decimalFormat.format(findingsRecord.multiSnap.size()/(double)data.ioSnapCount*100.0),6);
                           w.write("\nHigh spanning multiple snaps              "+samples+"   "+percent);
                           w.write("\n");

                           Iterator itr2 = data.diskStats.entrySet().iterator();
                           while(itr2.hasNext()) {
                              Map.Entry entry2 = (Map.Entry)itr2.next();
                              DiskStats diskStats = (DiskStats)entry2.getValue();
                              if(!key.equals((String) entry2.getKey()))
                                 continue;

                              w.write("\nThe following snaps recorded high average wait times for device: "+key);
                              w.write("\nSnapTime                           Value   ");
                              w.write("\n-------------------------------------------");

                              // Await samples above 20 are listed with their ioTimes entry.
                              for(int k = 0; k < diskStats.awaitTimes.size(); k++) {
                                 Double value2 = (Double)diskStats.awaitTimes.get(k);
                                 Date date = (Date)data.ioTimes.get(k);
                                 double pct = value2.doubleValue();
                                 if(pct > 20.0) {
                                    String valueSt = padLeft(Double.toString(pct),5);
                                    w.write("\n"+date+"      "+valueSt);
                                 }
                              }
                              w.write("\n");
                           }
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.4.1: Disk Throughput Findings All Devices");
                     w.write("\n# (All Devices Average Throughput Per Second Reported:)");
                     w.write("\n#");
                     w.write("\n");

                     // Throughput averages above 0 are listed for every device.
                     set = data.avgThroughput.entrySet();
                     itr = set.iterator();
                     tag = padRight("Device",data.nameWidth);
                     w.write("\n"+tag+"  Throughput");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String devFormStr = padRight(key,data.nameWidth);
                        double num1 = value.doubleValue();
                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String str = Double.toString(Double.valueOf(df.format(num1)).doubleValue());
                        if(num1 > 0) {
                           w.write("\n"+devFormStr+"  "+str);
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.4.2: Disk Throughput Detailed Findings");
                     w.write("\n# (Only Devices With Percent Busy > 50% Reported:)");
                     w.write("\n#");
                     w.write("\n");

                     Integer.toString(data.ioSnapCount);
                     // throughputDetails maps a device name to a LinkedHashMap from busy bucket to
                     // DiskLatencyStats, and each bucket gives one table row.
                     set = data.throughputDetails.entrySet();
                     itr = set.iterator();

                     if(data.throughputDetails.size() <= 0) {
                        w.write("\n");
                        w.write("\nNo devices > 50% busy found");
                        w.write("\n");
                     }
                     else {
                        while(itr.hasNext()) {
                           Map.Entry entry = (Map.Entry)itr.next();
                           LinkedHashMap deviceList = new LinkedHashMap();
                           deviceList = (LinkedHashMap)entry.getValue();
                           String key = (String) entry.getKey();

                           Iterator midList = deviceList.entrySet().iterator();

                           w.write("\nDEVICE: "+key);
                           w.write("\n%BUSY  NUMBER   MIN_KR/S   MAX_KR/S   AVG_KR/S   MIN_KW/S   MAX_KW/S   AVG_KW/S");
                           w.write("\n-------------------------------------------------------------------------------");

                           while(midList.hasNext()) {
                              Map.Entry entry2 = (Map.Entry)midList.next();
                              DiskLatencyStats record2 = new DiskLatencyStats();
                              record2 = (DiskLatencyStats)entry2.getValue();
                              Integer busyBucket = (Integer)entry2.getKey();

                              String valueAgg;
                              // The known bucket keys 50 to 90 become ten-point ranges, so 90
                              // gives 90-99; any other key is labeled 100.
                              switch(busyBucket.intValue()) {
                                 case 50:
                                    valueAgg = "50-59";
                                    break;
                                 case 60:
                                    valueAgg = "60-69";
                                    break;
                                 case 70:
                                    valueAgg = "70-79";
                                    break;
                                 case 80:
                                    valueAgg = "80-89";
                                    break;
                                 case 90:
                                    valueAgg = "90-99";
                                    break;
                                 default:
                                    valueAgg = "100  ";
                                    break;
                              }

                              // Averages are rounded to one decimal before formatCount, which then
                              // truncates to whole units. An average read rate of 1234.56 becomes
                              // 1234.6 and prints as 1.23K.
                              String length = padLeft(Integer.toString((int)record2.count),5);
                              String knrMin = padLeft(formatCount(record2.minRead),10);
                              String knrMax = padLeft(formatCount(record2.maxRead),10);
                              double truncKnrAvg = Math.round(record2.avgRead * 10.0)/10.0;
                              String knrAvg = padLeft(formatCount(truncKnrAvg),10);
                              String knwMin = padLeft(formatCount(record2.minWrite),10);
                              String knwMax = padLeft(formatCount(record2.maxWrite),10);
                              double truncKnwAvg = Math.round(record2.avgWrite * 10.0)/10.0;
                              String knwAvg = padLeft(formatCount(truncKnwAvg),10);

                              // Each bucket row also prints an empty line on standard output.
                              System.out.println();
                              w.write("\n"+valueAgg+"   "+length+" "+knrMin+" "+knrMax+" "+knrAvg+" "+
                                      knwMin+" "+knwMax+" "+knwAvg);
                           }
                           w.write("\n");
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.5: Disk Reads Per Second All Devices");
                     w.write("\n# (All Average Disk Reads Per Second > 0 Reported This Analysis Period)");
                     w.write("\n#");
                     w.write("\n");

                     // The read and write averages above 0 follow, each rounded like the other
                     // device tables.
                     set = data.avgReadsPerSec.entrySet();
                     itr = set.iterator();
                     tag = padRight("Device",data.nameWidth);
                     w.write("\n"+tag+"  Reads Per Second");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String devFormStr = padRight(key,data.nameWidth);
                        double num1 = value.doubleValue();
                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String str = Double.toString(Double.valueOf(df.format(num1)).doubleValue());
                        if(num1 > 0) {
                           w.write("\n"+devFormStr+"  "+str);
                        }
                     }

                     w.write("\n");
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.6: Disk Writes Per Second All Devices");
                     w.write("\n# (All Average Disk Writes Per Second > 0 Reported This Analysis Period)");
                     w.write("\n#");
                     w.write("\n");

                     set = data.avgWritesPerSec.entrySet();
                     itr = set.iterator();
                     tag = padRight("Device",data.nameWidth);
                     w.write("\n"+tag+"  Writes Per Second");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String devFormStr = padRight(key,data.nameWidth);
                        double num1 = value.doubleValue();
                        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String str = Double.toString(Double.valueOf(df.format(num1)).doubleValue());
                        if(num1 > 0) {
                           w.write("\n"+devFormStr+"  "+str);
                        }
                     }
                  }
                  else {
                     w.write("\nThis data not available for HP-UX");
                  }

                  w.write("\n");
                  // Section 6.7 is skipped when osType is "SunOS". Its total counts the I/O wait
                  // samples, while its percentages reuse the ratios computed earlier over the run
                  // queue count.
                  if(!data.osType.equals("SunOS")) {
                     w.write("\n############################################################################");
                     w.write("\n# Section 6.7: Disk Percent CPU waiting on I/O:");
                     w.write("\n# The vmstat (WA) column reports the amount of time that the processor spends ");
                     w.write("\n# waiting for IO operations to complete before being able to continue processing tasks.");
                     w.write("\n# A value over 25 percent could indicate that the disk subsystem might not be ");
                     w.write("\n# balanced properly, or it might be the result of a disk-intensive workload.");
                     w.write("\n# High values indicate that the problem is outside the Oracle database and the ");
                     w.write("\n# I/O subsystem should be investigated.");
                     w.write("\n# Below lists the number of times (NUMBER) and percent of the number of times");
                     w.write("\n# (PERCENT) that cpu had to wait on I/O for the I/O request to complete. A (WA) value");
                     w.write("\n# is considered High (>25%) and Very High (>50%). Pay particular attention to high");
                     w.write("\n# spanning multiple snapshotes as this represents the number of times the (WA) column");
                     w.write("\n# remained high in back to back snapshots");
                     w.write("\n#");
                     w.write("\n                                       NUMBER  PERCENT");
                     w.write("\n------------------------------------------------------");

                     // totalHighSample and decimalFormat are set again for this section.
                     totalHighSample = Integer.toString(data.cpuWaitIo.size());
                     decimalFormat = new DecimalFormat("#.##");
                     samples = padLeft(totalHighSample,6);
                     w.write("\nSnaps captured in archive              "+samples+"   100.00");

                     number = data.cpuWaitHigh.size() + data.cpuWaitVeryHigh.size();
                     samples = padLeft(Integer.toString(number),6);
                     percent = padLeft(decimalFormat.format(cpuWaitHighPct*100.0),6);
                     w.write("\nHigh (>25%)                            "+samples+"   "+percent);

                     number = data.cpuWaitVeryHigh.size();
                     samples = padLeft(Integer.toString(number),6);
                     percent = padLeft(decimalFormat.format(cpuWaitVeryHighPct*100.0),6);
                     w.write("\nVery High (>50%)                       "+samples+"   "+percent);

                     number = data.cpuWaitMultiSnap.size();
                     samples = padLeft(Integer.toString(number),6);
                     percent = padLeft(decimalFormat.format(cpuWaitMultiSnapPct*100.0),6);
                     w.write("\nHigh spanning multiple snaps           "+samples+"   "+percent);
                     w.write("\n");
                  }

                  // ============================================================================
                  // NETWORK INFORMATION
                  // ============================================================================
                  w.write("\n############################################################################");
                  w.write("\n# Section 7: Network Detailed Findings");
                  w.write("\n# This section list network data link, ip, udp and tcp findings ");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 7.1: Network Data Link Findings");
                  w.write("\n# (Only Data Links With Errors Are Reported)");
                  w.write("\n#");
                  w.write("\n");

                  // Data link tables are written by a platform-specific writer chosen by osType;
                  // an osType other than the four names gets only a blank line.
                  if(!ParsedData.netFlags.dataLinkErrors) {
                     w.write("\n");
                     w.write("\nNo Data Link Errors Found");
                     w.write("\n");
                  }
                  else {
                     w.write("\n");
                     if(data.osType.equals("SunOS")) {
                        w.write("\nLINK             IERRS     OERRS      COLLIS   ");
                        SunOsNetworkReport.writeDataLinkReport(w);
                     }
                     if(data.osType.equals("AIX")) {
                        w.write("\nLINK             IERRS     OERRS      COLLIS   ");
                        NetstatParser.writeDataLinkReport(w);
                     }
                     if(data.osType.equals("Linux")) {
                        w.write("\nLINK             RX-ERR    RX-DRP     RX-OVR      TX-ERR    TX-DRP      TX-OVR    ");
                        w.write("\n-------------------------------------------------------------------------------");
                        NetstatReport.writeLinkReport(w);
                     }
                     if(data.osType.equals("HP-UX")) {
                        w.write("\nLINK             IERRS     OERRS        COLL   ");
                        NetstatReportParser.writeDataLinkSection(w);
                     }
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 7.2: Network IP Findings");
                  w.write("\n#");
                  w.write("\n");

                  // For "SunOS", "AIX" and "HP-UX", the IP and UDP sections follow the boolean
                  // flags of netFlags; an unlisted osType gets neither table.
                  if(data.osType.equals("SunOS")) {
                     if(!ParsedData.netFlags.ipErrors) {
                        w.write("\n");
                        w.write("\nIP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER          VALUE       ");
                        w.write("\n----------------------------------");
                        SunOsNetworkReport.writeIpReport(w);
                     }
                  }

                  if(data.osType.equals("AIX")) {
                     if(!ParsedData.netFlags.ipErrors) {
                        w.write("\n");
                        w.write("\nIP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER                       VALUE       ");
                        w.write("\n-------------------------------------");
                        NetstatParser.writeIpReport(w);
                     }
                  }

                  // For "Linux" the IP result depends on ipDropRate rather than on the ipErrors
                  // flag. A positive rate prints its percentage and the table, zero prints None
                  // Found, and a negative rate prints neither.
                  if(data.osType.equals("Linux")) {
                     if(ParsedData.netFlags.ipDropRate > 0) {
                        w.write("\n");
                        w.write("\nIP Errors > "+decimalFormat.format(ParsedData.netFlags.ipDropRate*100.0)+"% Dropped Packets:");
                        w.write("\n");
                        w.write("\nPARAMETER                  VALUE      ");
                        w.write("\n--------------------------------------");
                        NetstatReport.writeIpReport(w);
                     }
                     if(ParsedData.netFlags.ipDropRate == 0) {
                        w.write("\n");
                        w.write("\nIP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  if(data.osType.equals("HP-UX")) {
                     if(!ParsedData.netFlags.ipErrors) {
                        w.write("\n");
                        w.write("\nIP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER                       VALUE       ");
                        w.write("\n-------------------------------------");
                        NetstatReportParser.writeIpSection(w);
                     }
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 7.3: Network UDP Findings");
                  w.write("\n#");
                  w.write("\n");

                  if(data.osType.equals("SunOS")) {
                     if(!ParsedData.netFlags.udpErrors) {
                        w.write("\n");
                        w.write("\nUDP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER         VALUE       ");
                        w.write("\n----------------------------------");
                        SunOsNetworkReport.writeUdpReport(w);
                     }
                  }

                  if(data.osType.equals("AIX")) {
                     if(!ParsedData.netFlags.udpErrors) {
                        w.write("\n");
                        w.write("\nUDP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER                          VALUE       ");
                        w.write("\n----------------------------------------");
                        NetstatParser.writeUdpReport(w);
                     }
                  }

                  // UDP for "Linux" follows the same rate rule, with udpErrorRate.
                  if(data.osType.equals("Linux")) {
                     if(ParsedData.netFlags.udpErrorRate > 0) {
                        w.write("\n");
                        w.write("\nUDP Errors > "+decimalFormat.format(ParsedData.netFlags.udpErrorRate*100.0)+"% Packet Receive Errors:");
                        w.write("\n");
                        w.write("\nPARAMETER                 VALUE       ");
                        w.write("\n--------------------------------------");
                        NetstatReport.writeUdpReport(w);
                     }
                     if(ParsedData.netFlags.udpErrorRate == 0) {
                        w.write("\n");
                        w.write("\nUDP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  if(data.osType.equals("HP-UX")) {
                     if(!ParsedData.netFlags.udpErrors) {
                        w.write("\n");
                        w.write("\nUDP Errors: None Found");
                        w.write("\n");
                     }
                     else {
                        w.write("\nPARAMETER         VALUE       ");
                        w.write("\n----------------------------------");
                        NetstatReportParser.writeUdpSection(w);
                     }
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 7.4: Network TCP Findings");
                  w.write("\n#");
                  w.write("\n");

                  // The TCP tables for all four platforms are selected by tcpRetransRate, with the
                  // same rule as the Linux IP section.
                  if(data.osType.equals("SunOS")) {
                     if(ParsedData.netFlags.tcpRetransRate > 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: "+decimalFormat.format(ParsedData.netFlags.tcpRetransRate*100.0)+"% Packet Retransmitted:");
                        w.write("\n");
                        w.write("\nThe presence of any negative numbers implies the instance");
                        w.write("\nwas rebooted or the parameter was rolled over during the");
                        w.write("\ntime of this analysis.");
                        w.write("\n");
                        w.write("\nPARAMETER                                       VALUE       ");
                        w.write("\n------------------------------------------------------------");
                        SunOsNetworkReport.writeTcpReport(w);
                     }
                     if(ParsedData.netFlags.tcpRetransRate == 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  if(data.osType.equals("Linux")) {
                     if(ParsedData.netFlags.tcpRetransRate > 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: "+decimalFormat.format(ParsedData.netFlags.tcpRetransRate*100.0)+"% Packet Retransmitted:");
                        w.write("\n");
                        w.write("\nThe presence of any negative numbers implies the instance");
                        w.write("\nwas rebooted or the parameter was rolled over during the");
                        w.write("\ntime of this analysis.");
                        w.write("\n");
                        w.write("\nPARAMETER                                       VALUE       ");
                        w.write("\n------------------------------------------------------------");
                        NetstatReport.writeTcpReport(w);
                     }
                     if(ParsedData.netFlags.tcpRetransRate == 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  // The AIX table adds a note on retransmission rates above .10.
                  if(data.osType.equals("AIX")) {
                     if(ParsedData.netFlags.tcpRetransRate > 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: "+decimalFormat.format(ParsedData.netFlags.tcpRetransRate*100.0)+"% Packet Retransmitted:");
                        w.write("\nRetransmission rates > .10 indicate high network traffic");
                        w.write("\n");
                        w.write("\nPARAMETER                                       VALUE       ");
                        w.write("\n------------------------------------------------------------");
                        NetstatParser.writeTcpReport(w);
                     }
                     if(ParsedData.netFlags.tcpRetransRate == 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  if(data.osType.equals("HP-UX")) {
                     if(ParsedData.netFlags.tcpRetransRate > 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: "+decimalFormat.format(ParsedData.netFlags.tcpRetransRate*100.0)+"% Packet Retransmitted:");
                        w.write("\n");
                        w.write("\nPARAMETER                                       VALUE       ");
                        w.write("\n------------------------------------------------------------");
                        NetstatReportParser.writeTcpSection(w);
                     }
                     if(ParsedData.netFlags.tcpRetransRate == 0) {
                        w.write("\n");
                        w.write("\nTCP Errors: None Found");
                        w.write("\n");
                     }
                  }

                  // ============================================================================
                  // PROCESS INFORMATION
                  // ============================================================================
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 8: Process Detailed Findings");
                  w.write("\n# This section list details regarding the number of processes on the system,  ");
                  w.write("\n# details about processes With Status = D or T, details about processes when ");
                  w.write("\n# (CPU > 0) and (Idle CPU < 30%), and virtual and resident memory process ");
                  w.write("\n# accounting ");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 8.1: PS Process Summary Ordered By Time");
                  w.write("\n# In this section list the number of processes per oswbb snapshot");
                  w.write("\n#");
                  w.write("\n");

                  // processCounts maps snapshot dates to process counts and is listed in its
                  // iteration order.
                  set = data.processCounts.entrySet();
                  itr = set.iterator();
                  if(data.processCounts.size() > 0) {
                     w.write("\nSnapTime                      PROCESSES");
                     w.write("\n---------------------------------------");
                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Integer processCount = (Integer)entry.getValue();
                        Date date = (Date) entry.getKey();
                        String processCountLj = padLeft(Integer.toString(processCount.intValue()),10);
                        w.write("\n"+date+" "+processCountLj);
                     }
                  }

                  if(data.processCounts.size() == 0) {
                     w.write("\n");
                     w.write("\nThe information in this section is not available. This is because you are not using OSWbb version 7.0 or higher or ");
                     w.write("\nthere are no files in the archive/oswps directory or you are using version 7 oswbba on version 6 oswbb files.");
                     w.write("\n");
                  }

                  w.write("\n");
                  w.write("\n############################################################################");
                  w.write("\n# Section 8.2: PS for Processes With Status = D, T or W Ordered By Time");
                  w.write("\n# In this section list all processes captured in the oswbb logs which have a ");
                  w.write("\n# status of D, T or W");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\nSnapTime                             PID        USER         CPU    STATUS                 WCHAN  COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");

                  // prevDate groups the rows by snapshot: a blank line precedes each row whose
                  // time differs from the previous record's. Records without a command are skipped
                  // but still update prevDate.
                  Date prevDate = null;
                  DataRow processRow = new DataRow();
                  for(int j = 0; j < data.blockedProcesses.size(); j++) {
                     processRow = (DataRow)data.blockedProcesses.get(j);
                     if(processRow.command != null) {
                        String wchanLj = padLeft(processRow.wchan,20);
                        String cpuSecLj = padLeft(formatCount(processRow.cpu),10);
                        String statLj = padLeft(processRow.status,8);
                        String pidLj = padLeft(processRow.pid,10);
                        String userLj = padLeft(processRow.user,10);
                        String commandLj = padRight(processRow.command,40);
                        if(!processRow.snapTime.equals(prevDate))
                           w.write("\n");
                        w.write("\n"+processRow.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuSecLj+"  "+statLj+"  "+wchanLj+"  "+commandLj);
                     }
                     prevDate = processRow.snapTime;
                  }
                  if(data.blockedProcesses.size() == 0) {
                     w.write("\n");
                     w.write("\nNone Found");
                     w.write("\n");
                  }

                  w.write("\n");
                  w.write("\n#######################################################################################");
                  w.write("\n# Section 8.3: PS for (Processes with CPU > 0) When System Idle CPU < 30% Ordered By Time");
                  w.write("\n# In this section list all processes captured in the oswbb logs with process cpu consumption ");
                  w.write("\n#  > 0 and system idle cpu < 30%");
                  w.write("\n#");
                  w.write("\n");
                  w.write("\nSnapTime                        IDLE_CPU         PID        USER         CPU    STATUS  COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");

                  // the last snap time carries on into sections 8.4 and 8.5
                  Date lastSnapTime = null;
                  new DataRow();
                  Transaction dep = new Transaction();
                  // firstEntry presets lastSnapTime from the first printable record, so no blank
                  // line precedes the first group.
                  boolean firstEntry = true;
                  for(int j = 0; j < ParsedData.lowIdleProcesses.size(); j++) {
                     dep = (Transaction)ParsedData.lowIdleProcesses.get(j);
                     if(dep.command != null) {
                        if(firstEntry) {
                           firstEntry = false;
                           lastSnapTime = dep.snapTime;
                        }
                        double cpu = dep.cpu;
                        String cpuSt = Double.toString(cpu);
                        int len = cpuSt.length();
                        int pos = cpuSt.lastIndexOf(".");
                        if(pos != (len - 3)) {
                           cpuSt = cpuSt+"0";
                        }
                        String cpuLj = padLeft(cpuSt,10);
                        String idleLj = padLeft(formatCount(dep.idleCpu),10);
                        String statLj = padLeft(dep.status,8);
                        String pidLj = padLeft(dep.pid,10);
                        String userLj = padLeft(dep.user,10);
                        String commandLj = padRight(dep.command,40);

                        // Only processes with CPU above 0 are printed, although every record
                        // updates lastSnapTime.
                        if(cpu > 0) {
                           if(!dep.snapTime.equals(lastSnapTime))
                              w.write("\n");
                           w.write("\n"+dep.snapTime+"  "+idleLj+"  "+pidLj+"  "+userLj+"  "+cpuLj+"  "+statLj+"  "+commandLj);
                        }
                     }
                     lastSnapTime = dep.snapTime;
                  }
                  if(ParsedData.lowIdleProcesses.size() == 0) {
                     w.write("\n");
                     w.write("\nNone Found");
                     w.write("\n");
                  }

                  w.write("\n");
                  w.write("\n#######################################################################################");
                  w.write("\n# Section 8.4: Top VSZ Processes Increasing Memory Per Snapshot");
                  // The header text follows -MEM_ALL, like the row limit below.
                  if(!listAllMemoryChanges) {
                     w.write("\n# In this section list top 10 changes in virtual memory (VSZ) allocations per process");
                     w.write("\n# To see all changes in virtual memory (VSZ) allocations rerun oswbba with -MEM_ALL option");
                  }
                  else {
                     w.write("\n# In this section list all changes in virtual memory allocations per process");
                  }
                  w.write("\n#");
                  w.write("\n");
                  w.write("\nSnapTime                             PID        USER    %CPU    %MEM         VSZ      CHANGE   %CHANGE       COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");
                  // Without -MEM_ALL, the counter is raised before the group test and reset to 0
                  // on each new snapshot. The first row of a group therefore has 0 and rows two to
                  // ten have 1 to 9, so exactly ten rows per snapshot are written.
                  int intCnt84 = 0;
                  lastSnapTime = null;
                  for(int j = 0; j < ParsedData.vszChanges.size(); j++) {
                     processRow = (DataRow)ParsedData.vszChanges.get(j);
                     if(!listAllMemoryChanges)
                        intCnt84++;

                     String pidLj = padLeft(processRow.pid,10);
                     String userLj = padLeft(processRow.user,10);
                     String commandLj = padRight(processRow.command,40);

                     String cpuSt = Double.toString(processRow.cpu);
                     int len = cpuSt.length();
                     int pos = cpuSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        cpuSt = cpuSt+"0";
                     }
                     String cpuFormStr = padLeft(cpuSt,6);
                     if(data.osType.equals("AIX"))
                        cpuFormStr = "      ";

                     String memSt = Double.toString(processRow.mem);
                     len = memSt.length();
                     pos = memSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        memSt = memSt+"0";
                     }
                     String memFormStr = padLeft(memSt,6);

                     // The percent change is padded to two decimals as above and then cut at two:
                     // 12.3456 prints as +12.34, 5.0 as +5.00 and -3.5 as -3.50.
                     double change = processRow.vszPercentChange;
                     String changeSt = Double.toString(change);
                     len = changeSt.length();
                     pos = changeSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        changeSt = changeSt+"0";
                     }
                     changeSt = changeSt.substring(0,pos+3);
                     if(change > 0.0) {
                        changeSt = "+"+changeSt;
                     }
                     String changeLj = padLeft(changeSt,6);

                     // The size change is truncated to a whole number and prefixed with + when
                     // positive.
                     long lChange = (long)processRow.vszChange;
                     changeSt = String.valueOf(lChange);
                     if(lChange > 0) {
                        changeSt = "+"+changeSt;
                     }
                     String sizeChangeLj = padLeft(changeSt,10);

                     String vszLj = padLeft(String.valueOf((long)processRow.vsz),10);
                     // A new snapshot time starts a new group with a blank line.
                     if(!processRow.snapTime.equals(lastSnapTime)) {
                        w.write("\n");
                        intCnt84 = 0;
                     }
                     // With -MEM_ALL every row is written, and the counter stays 0 because it is
                     // raised only without the switch.
                     if(listAllMemoryChanges) {
                        w.write("\n"+processRow.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+vszLj+"  "+sizeChangeLj+"    "+changeLj+"  "+commandLj);
                     }
                     if(!listAllMemoryChanges && intCnt84 < 10) {
                        w.write("\n"+processRow.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+vszLj+"  "+sizeChangeLj+"    "+changeLj+"  "+commandLj);
                     }
                     lastSnapTime = processRow.snapTime;
                  }

                  // The note is written only when there are no change records.
                  if(ParsedData.vszChanges.size() == 0) {
                     w.write("\n");
                     w.write("\nThe information in this section is not available. This is because you are not using OSWbb version 7.0 or higher or ");
                     w.write("\nthere are no files in the archive/oswps directory or you are using version 7 oswbba on version 6 oswbb files,");
                     w.write("\nor there were no changes because analysis sample too small.");
                     w.write("\n");
                  }

                  w.write("\n");
                  w.write("\n#######################################################################################");
                  w.write("\nSection 8.5: Top RSS Processes Increasing Memory Per Snapshot");
                  if(!listAllMemoryChanges) {
                     w.write("\n# In this section list top 10 changes in resident memory (RSS) allocations per process");
                     w.write("\n# To see all changes in resident memory (RSS) allocations rerun oswbba with -MEM_ALL option");
                  }
                  else {
                     w.write("\n# In this section list all changes in resident memory allocations per process");
                  }
                  w.write("\n#");
                  w.write("\n");
                  w.write("\n");
                  w.write("\nSnapTime                             PID        USER    %CPU    %MEM         RSS      CHANGE   %CHANGE       COMMAND              ");
                  w.write("\n-----------------------------------------------------------------------------------------------------------------------------------");
                  int intCnt85 = 0;
                  lastSnapTime = null;
                  // Section 8.5 repeats the 8.4 listing with the RSS figures of rssChanges.
                  for(int j = 0; j < ParsedData.rssChanges.size(); j++) {
                     processRow = (DataRow)ParsedData.rssChanges.get(j);
                     if(!listAllMemoryChanges)
                        intCnt85++;

                     String pidLj = padLeft(processRow.pid,10);
                     String userLj = padLeft(processRow.user,10);
                     String commandLj = padRight(processRow.command,40);

                     String cpuSt = Double.toString(processRow.cpu);
                     int len = cpuSt.length();
                     int pos = cpuSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        cpuSt = cpuSt+"0";
                     }
                     String cpuFormStr = padLeft(cpuSt,6);
                     if(data.osType.equals("AIX"))
                        cpuFormStr = "      ";

                     String memSt = Double.toString(processRow.mem);
                     len = memSt.length();
                     pos = memSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        memSt = memSt+"0";
                     }
                     String memFormStr = padLeft(memSt,6);

                     double change = processRow.rssPercentChange;
                     String changeSt = Double.toString(change);
                     len = changeSt.length();
                     pos = changeSt.lastIndexOf(".");
                     if(pos != (len - 3)) {
                        changeSt = changeSt+"0";
                     }
                     changeSt = changeSt.substring(0,pos+3);
                     if(change > 0.0) {
                        changeSt = "+"+changeSt;
                     }
                     String changeLj = padLeft(changeSt,6);

                     long lChange = (long)processRow.rssChange;
                     changeSt = String.valueOf(lChange);
                     if(lChange > 0) {
                        changeSt = "+"+changeSt;
                     }
                     String sizeChangeLj = padLeft(changeSt,10);

                     String rssLj = padLeft(String.valueOf((long)processRow.rss),10);
                     // A new snapshot time starts a group and resets the ten-row count, as in
                     // Section 8.4.
                     if(!processRow.snapTime.equals(lastSnapTime)) {
                        w.write("\n");
                        intCnt85 = 0;
                     }
                     if(listAllMemoryChanges) {
                        w.write("\n"+processRow.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+rssLj+"  "+sizeChangeLj+"    "+changeLj+"  "+commandLj);
                     }
                     if(!listAllMemoryChanges && intCnt85 < 10) {
                        w.write("\n"+processRow.snapTime+"  "+pidLj+"  "+userLj+"  "+cpuFormStr+"  "+memFormStr+"  "+rssLj+"  "+sizeChangeLj+"    "+changeLj+"  "+commandLj);
                     }
                     lastSnapTime = processRow.snapTime;
                  }

                  if(ParsedData.rssChanges.size() == 0) {
                     w.write("\n");
                     w.write("\nThe information in this section is not available. This is because you are not using OSWbb version 7.0 or higher or ");
                     w.write("\nthere are no files in the archive/oswps directory or you are using version 7 oswbba on version 6 oswbb files,");
                     w.write("\nor there were no changes because analysis sample too small.");
                     w.write("\n");
                  }

                  // The file is complete only after close; the catch below reports any write
                  // failure.
                  w.close();
                  System.out.println("A new analysis file "+fileName+" has been created.");
               } catch(IOException e) {
                  // After this message, the pass goes on to the remaining options.
                  System.out.println("aException encountered when trying to create new analysis file.");
               }
            }

            // ============================================================================
            // PROFILE REPORT
            // ============================================================================
            // Builds a profile directory holding the html page, its images,
            // the graphs and the OSWdata.xml file read by the page.
            // ============================================================================
            if(currentInput.equals("P") || profileRequested) {
               // profileInProgress is passed to every chart call while the profile is built.
               profileInProgress = true;
               String profileName;
               // Batch passes use the entry's profile name, or else a stamp built from the window
               // start. Interactive mode uses the typed name or, on an empty line, a stamp.
               if(batchRun) {
                  if(requestedProfileName == null) {
                     if(beginTimeText != null) {
                        profileName = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                         data.startIndex, analysisStart, true);
                     }
                     else {
                        profileName = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                         data.startIndex, null, true);
                     }
                  }
                  else {
                     profileName = requestedProfileName;
                  }
               }
               else {
                  System.out.print("Enter a unique profile directory name or enter <CR> to accept default name:");
                  String val = in.readLine();
                  if(!val.equals(""))
                     profileName = val;
                  else
                     profileName = OswDataParser.buildFileStamp(isUnixPlatform, data.times,
                                      data.startIndex, null, true);
               }

               // build the directory
               String dir;
               // The directory joins the archive name and the profile name under profile: archive
               // arch and name p1 give profile/arch_p1.
               if(!isUnixPlatform) {
                  dir = "profile\\"+archive.archiveName+"_"+profileName;
               }
               else {
                  dir = "profile/"+archive.archiveName+"_"+profileName;
               }

               try {
                  // createDirectories also makes missing parents and does nothing if the directory
                  // exists, so reusing a name writes into the old profile.
                  Files.createDirectories(Paths.get(dir));
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to create new subdirectory under profile.");
               }

               // copy the HTML file
               try {
                  // Each resource copy fails on its own, so a missing file leaves the profile
                  // without it and the rest is still built.
                  copySourceFile("OSW_profile.htm", dir);
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to copy OSW_profile.htm under profile.");
               }

               // build the gif directory
               String imgDir;
               if(!isUnixPlatform) {
                  // Images and charts share the OSW_profile_files subdirectory next to the copied
                  // page.
                  imgDir = dir+"\\OSW_profile_files";
               }
               else {
                  imgDir = dir+"/OSW_profile_files";
               }
               try {
                  Files.createDirectories(Paths.get(imgDir));
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to create new subdirectory OSW_profile_files under profile.");
               }

               // copy the logo file
               try {
                  copySourceFile("coe_logo.gif", imgDir);
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to copy coe_logo.gif into new subdirectory");
               }

               // copy the missing graphic file
               try {
                  copySourceFile("missing_graphic.gif", imgDir);
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to copy missing_graphic.gif into new subdirectory");
               }

               // copy the watch file
               try {
                  copySourceFile("watch.gif", imgDir);
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to copy watch.gif into new subdirectory");
               }

               // copy the tombstone file
               try {
                  copySourceFile("tombody.gif", imgDir);
               }
               catch (IOException ex) {
                  System.out.println("Exception encountered when trying to copy tombody.gif into new subdirectory");
               }

               // the graphs of the profile go into the image directory
               String tempGifDir = gifDir;
               // The profile's charts are written into its image directory; the earlier gifDir is
               // put back after the charts are drawn.
               gifDir = imgDir;

               // gifDir was just set to imgDir, so pathName is always set here.
               String pathName = null;
               if(!isUnixPlatform) {
                  if(gifDir != null) {
                     pathName = gifDir+"\\OSWdata.xml";
                  }
               }
               else if(gifDir != null) {
                  pathName = gifDir+"/OSWdata.xml";
               }

               try {
                  // FileWriter truncates an existing OSWdata.xml in the same profile.
                  File logFile = new File(pathName);
                  FileWriter w = new FileWriter(logFile);

                  // use the profile archive name when the archive is one
                  int pos = archiveDir.indexOf(".");
                  // When the path contains a dot, the 20 characters from 16 before it to 4 after
                  // it are used if they begin with pro. A dot too near either end throws, and the
                  // whole path is used. archiveDir itself is trimmed and stays trimmed for later
                  // passes.
                  String srcData;
                  try {
                     if(pos < 0) {
                        srcData = archiveDir;
                     }
                     else {
                        archiveDir = archiveDir.trim();
                        srcData = archiveDir.substring(pos-16,pos+4);
                        if(!srcData.substring(0,3).equals("pro"))
                           srcData = archiveDir;
                     }
                  }
                  catch(Exception e) {
                     srcData = archiveDir;
                  }

                  // Element values are written as plain text between the tags.
                  w.write("\n<OSW_data>");
                  w.write("\n<profile_id>"+profileName+"</profile_id>");
                  w.write("\n<src_data>"+srcData+"</src_data>");
                  w.write("\n<hostname>"+data.hostName+"</hostname>");
                  w.write("\n<OS_version>"+data.osType+"</OS_version>");
                  w.write("\n<snapFreq>"+ParsedData.snapFreq+"</snapFreq>");
                  w.write("\n<cpuCount>"+data.cpuCount+"</cpuCount>");

                  // The CPU and memory charts repeat those of the generate options, written into
                  // the image directory.
                  if(data.runQueue.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Run_Queue.gif", data.times, data.runQueue,
                        "RunQueue", "OSWatcher  CPU: Process Run Queue", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.blockQueue.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Block_Queue.gif", data.times, data.blockQueue,
                        "BlockQueue", "OSWatcher  CPU: Process Block Queue", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.waitQueue.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Wait_Queue.gif", data.times, data.waitQueue,
                        "WaitQueue", "OSWatcher  CPU: Process Swap Queue", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.cpuIdle.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Idle.gif", data.times, data.cpuIdle,
                        "CpuIdle", "OSWatcher  CPU Utilization: Idle", true, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.cpuSystem.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_System.gif", data.times, data.cpuSystem,
                        "CpuSystem", "OSWatcher  CPU Utilization: System", true, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.cpuUser.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_User.gif", data.times, data.cpuUser,
                        "CpuUser", "OSWatcher  CPU Utilization: User", true, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.cpuWaitIo.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Wa.gif", data.times, data.cpuWaitIo,
                        "CpuWaitIo", "OSWatcher  CPU Utilization: Wait I/O", true, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.interrupts.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Cpu_Interrupts.gif", data.times, data.interrupts,
                        "Interrupts", "OSWatcher  CPU: Interrupts Per Second", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.contextSwitches.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Context_Switches.gif", data.times, data.contextSwitches,
                        "CS", "OSWatcher  CPU: Context Switches Per Second", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(!data.osType.equals("SunOS")) {
                     if(data.memorySwap.size() > 0)
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                           "MemorySwap", "OSWatcher  Memory: Swap Used (K Bytes)", false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                  }
                  else if(data.memorySwap.size() > 0) {
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Swap.gif", data.times, data.memorySwap,
                        "MemorySwap", "OSWatcher  Memory: Available Swap (K Bytes)", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                  }

                  if(data.memoryFree.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Free.gif", data.times, data.memoryFree,
                        "MemoryFree", "OSWatcher  Memory: Free (K Bytes)", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.scanRate.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Scan_Rate.gif", data.times, data.scanRate,
                        "ScanRate", "OSWatcher  Memory: Scan Rate (Pages Per Second)", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  if(data.pageInRate.size() > 0)
                     ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_Memory_Page_In_Rate.gif", data.times, data.pageInRate,
                        "PageInRate", "OSWatcher  Memory: Page In Rate (Pages Per Second)", false, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                  // disk
                  if(data.diskStats.isEmpty()) {
                     // Without disk statistics, the device table element holds NA and no disk
                     // charts are drawn.
                     w.write("\n<device_name_tbl>NA</device_name_tbl>");
                  }
                  else {
                     // selectTopEntriesOfKind takes up to three devices of the average map in its
                     // iteration order. count picks a one, two or three series chart, and a count
                     // of 0 draws nothing.
                     DataSet topServiceTimes = selectTopEntriesOfKind(1,data.avgServiceTimes,data.diskStats);
                     String label = "OSWatcher  IO: Devices With Highest Service Time In Milliseconds";
                     // Single-device charts pass true in the argument before isUnixPlatform,
                     // except for the percent busy chart; multi-device charts pass false.
                     if(topServiceTimes.count == 1) {
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_ST.gif", data.ioTimes, topServiceTimes.series1,
                           topServiceTimes.name1, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, true, isUnixPlatform);
                     }
                     else if(topServiceTimes.count == 2) {
                        ChartWriter.plotTwoSeries(data.chartPrefix, "OSWg_OS_IO_ST.gif", data.ioTimes, topServiceTimes.series1, topServiceTimes.series2,
                           topServiceTimes.name1, topServiceTimes.name2, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topServiceTimes.count == 3) {
                        ChartWriter.plotThreeSeries(data.chartPrefix, "OSWg_OS_IO_ST.gif", data.ioTimes, topServiceTimes.series1, topServiceTimes.series2,
                           topServiceTimes.series3, topServiceTimes.name1, topServiceTimes.name2, topServiceTimes.name3, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     DataSet topReads = selectTopEntriesOfKind(2,data.avgReadsPerSec,data.diskStats);
                     label = "OSWatcher  IO: Devices With Highest Reads Per Second";
                     if(topReads.count == 1) {
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_RPS.gif", data.ioTimes, topReads.series1,
                           topReads.name1, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, true, isUnixPlatform);
                     }
                     else if(topReads.count == 2) {
                        ChartWriter.plotTwoSeries(data.chartPrefix, "OSWg_OS_IO_RPS.gif", data.ioTimes, topReads.series1, topReads.series2,
                           topReads.name1, topReads.name2, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topReads.count == 3) {
                        ChartWriter.plotThreeSeries(data.chartPrefix, "OSWg_OS_IO_RPS.gif", data.ioTimes, topReads.series1, topReads.series2,
                           topReads.series3, topReads.name1, topReads.name2, topReads.name3, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     DataSet topWrites = selectTopEntriesOfKind(3,data.avgWritesPerSec,data.diskStats);
                     label = "OSWatcher  IO: Devices With Highest Writes Per Second";
                     if(topWrites.count == 1) {
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_WPS.gif", data.ioTimes, topWrites.series1,
                           topWrites.name1, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, true, isUnixPlatform);
                     }
                     else if(topWrites.count == 2) {
                        ChartWriter.plotTwoSeries(data.chartPrefix, "OSWg_OS_IO_WPS.gif", data.ioTimes, topWrites.series1, topWrites.series2,
                           topWrites.name1, topWrites.name2, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topWrites.count == 3) {
                        ChartWriter.plotThreeSeries(data.chartPrefix, "OSWg_OS_IO_WPS.gif", data.ioTimes, topWrites.series1, topWrites.series2,
                           topWrites.series3, topWrites.name1, topWrites.name2, topWrites.name3, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     DataSet topBusy = selectTopEntriesOfKind(4,data.avgPercentBusy,data.diskStats);
                     label = "OSWatcher  IO: Devices With Highest Percent Busy";
                     if(topBusy.count == 1) {
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_PB.gif", data.ioTimes, topBusy.series1,
                           topBusy.name1, label, true, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topBusy.count == 2) {
                        ChartWriter.plotTwoSeries(data.chartPrefix, "OSWg_OS_IO_PB.gif", data.ioTimes, topBusy.series1, topBusy.series2,
                           topBusy.name1, topBusy.name2, label, true, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topBusy.count == 3) {
                        ChartWriter.plotThreeSeries(data.chartPrefix, "OSWg_OS_IO_PB.gif", data.ioTimes, topBusy.series1, topBusy.series2,
                           topBusy.series3, topBusy.name1, topBusy.name2, topBusy.name3, label, true, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     // topBusyThroughput holds busy and throughput pairs: series1/series2 for the first device,
                     // series3/series4 for the second and series5/series6 for the third. The
                     // second and third graphs are drawn only when the archive has more than one
                     // or two devices.
                     DataSet topBusyThroughput = selectTopEntries(data.avgPercentBusy,data.diskStats);
                     // The first busy versus throughput chart is drawn for any non-empty disk map;
                     // the second and third need more than one and more than two devices.
                     label = "OSWatcher  IO:Top 3 Devices With Highest Percent Busy vs Throughput: "+topBusyThroughput.name1;
                     ChartWriter.plotDualAxis(data.chartPrefix, "OSWg_OS_IO_PBTP_1.gif", data.ioTimes, topBusyThroughput.series1, topBusyThroughput.series2,
                        "Percent Busy", "Throughput", label, true, true,
                        data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);

                     if(data.diskStats.size() > 1) {
                        label = "OSWatcher  IO:Top 3 Devices With Highest Percent Busy vs Throughput: "+topBusyThroughput.name2;
                        ChartWriter.plotDualAxis(data.chartPrefix, "OSWg_OS_IO_PBTP_2.gif", data.ioTimes, topBusyThroughput.series3, topBusyThroughput.series4,
                           "Percent Busy", "Throughput", label, true, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     if(data.diskStats.size() > 2) {
                        label = "OSWatcher  IO:Top 3 Devices With Highest Percent Busy vs Throughput: "+topBusyThroughput.name3;
                        ChartWriter.plotDualAxis(data.chartPrefix, "OSWg_OS_IO_PBTP_3.gif", data.ioTimes, topBusyThroughput.series5, topBusyThroughput.series6,
                           "Percent Busy", "Throughput", label, true, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     DataSet topThroughput = selectTopEntriesOfKind(5,data.avgThroughput,data.diskStats);
                     label = "OSWatcher  IO: Devices With Highest THROUGHPUT Per Second";
                     if(topThroughput.count == 1) {
                        ChartWriter.plotSingleSeries(data.chartPrefix, "OSWg_OS_IO_TPS.gif", data.ioTimes, topThroughput.series1,
                           topThroughput.name1, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, true, isUnixPlatform);
                     }
                     else if(topThroughput.count == 2) {
                        ChartWriter.plotTwoSeries(data.chartPrefix, "OSWg_OS_IO_TPS.gif", data.ioTimes, topThroughput.series1, topThroughput.series2,
                           topThroughput.name1, topThroughput.name2, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }
                     else if(topThroughput.count == 3) {
                        ChartWriter.plotThreeSeries(data.chartPrefix, "OSWg_OS_IO_TPS.gif", data.ioTimes, topThroughput.series1, topThroughput.series2,
                           topThroughput.series3, topThroughput.name1, topThroughput.name2, topThroughput.name3, label, false, true,
                           data.startIndex, data.endIndex, gifDir, profileInProgress, false, isUnixPlatform);
                     }

                     // <device_name_tbl>
                     w.write("\n<device_name_tbl>");
                     // The device table repeats the option 5 listing: devices with an average
                     // service time above 0, rounded to two decimals.
                     Set set = data.avgServiceTimes.entrySet();
                     Iterator itr = set.iterator();
                     String justDev = padRight("Device",data.nameWidth);
                     w.write("\n"+justDev+"  Average Service Times in Milliseconds");
                     w.write("\n");

                     while(itr.hasNext()) {
                        Map.Entry entry = (Map.Entry)itr.next();
                        Double value = (Double)entry.getValue();
                        String key = (String) entry.getKey();
                        String justKey = padRight(key,data.nameWidth);
                        double avgServ = value.doubleValue();
                        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
                        String serviceTime = Double.toString(Double.valueOf(decimalFormat.format(avgServ)).doubleValue());
                        if(avgServ > 0) {
                           w.write("\n"+justKey+"  "+serviceTime);
                        }
                     }
                     w.write("\n</device_name_tbl>");
                  }

                  // restore the gif directory
                  gifDir = tempGifDir;
                  profileInProgress = false;

                  // The root element is closed last, after the device table.
                  w.write("\n</OSW_data>");
                  w.close();

               } catch(IOException e) {
                  System.out.println("Exception encountered when trying to create new file under profile.");
               }
            }

            // Option D sets both indexes to 0, the default graph time scale, without reparsing.
            if(currentInput.equals("D")) {
               data.startIndex = 0;
               data.endIndex = 0;
            }

            if(batchRun) {
               // In batch mode every pass ends as if Q had been entered; the loop itself ends at
               // the first missing entry.
               currentInput = "Q";
            }

            // Q ends the loop only in interactive mode; batch mode ends at the first missing
            // entry.
            if(currentInput.equals("Q") && !batchRun) {
               quit = true;
            }
         } catch(Exception e) {
            // The stack trace follows the message, and main returns without calling System.exit.
            System.out.println(">>> Input Error: "+e.getMessage());
            e.printStackTrace();
            return;
         }

         // entryIndex advances after every completed pass, so batch entries are read in the order
         // 0, 1, 2 and so on.
         entryIndex = entryIndex + 1;
      }

      // Reached when quit is set, after a Q, a missing batch entry or an empty parse.
      System.exit(0);
   }

   // copies a file of the src directory into the given directory
   private static void copySourceFile(String name, String targetDir) throws IOException {
      // Paths resolve against the working directory: src/<name> is copied to <targetDir>/<name>,
      // replacing an existing copy. A missing source throws an IOException, which each caller
      // catches and reports.
      Files.copy(Paths.get("src", name), Paths.get(targetDir, name), StandardCopyOption.REPLACE_EXISTING);
   }

  /**
   * Each of the first three entries of d, in insertion order, fills a fixed slot: its key goes to
   * name1, name2 or name3, and its utilization and totalKb go to series1/series2,
   * series3/series4 or series5/series6.
   */
  private static DataSet selectTopEntries(LinkedHashMap d, Map f) {
      // Get the top 3 values of d based on f
      DataSet returnValues = new DataSet();
      // counter is the slot of the current entry. It advances for every entry of d until it
      // reaches 3, whether or not f holds that key.
      int counter = 0;
      Iterator iterator = d.entrySet().iterator();
      Map.Entry e = null;
      String s;
      DiskStats iosri = null;

      // iCounter caps the filled slots at three, or fewer when d is smaller.
      int iCounter = d.size();
      if (iCounter>3) { iCounter = 3; }
      while (iterator.hasNext()) {
        e = (Map.Entry)iterator.next();
        s = (String)(e.getKey());
        // A key of d missing from f leaves its slot empty: with keys a, b and c and b absent from
        // f, name1 is a, name2 stays null and name3 is c.
        if (f.containsKey(s)) {
          iosri = (DiskStats)f.get(s);
          if (counter < iCounter) {
            if (counter==0) {
              returnValues.name1 = s;
              returnValues.series1 = iosri.utilization;
              returnValues.series2 = iosri.totalKb;
            }
            else
            if (counter==1) {
              returnValues.name2 = s;
              returnValues.series3 = iosri.utilization;
              returnValues.series4 = iosri.totalKb;
            }
            else
            if (counter==2) {
              returnValues.name3 = s;
              returnValues.series5 = iosri.utilization;
              returnValues.series6 = iosri.totalKb;
            }
          }
        }
        if (counter < 3) {
          counter++;
        }
      }
      // count is the number of entries of d capped at 3, counting slots left empty: 2 for a
      // two-device map and 3 for five devices.
      returnValues.count = counter;
      return (returnValues);
  }

  /**
   * Same slot walk as the other overload, but each slot takes one series: series1, then series2,
   * then series3. A whichOne outside 1..5 fills the labels and leaves those series unset.
   */
  private static DataSet selectTopEntriesOfKind(int whichOne, LinkedHashMap d, Map f) {
      // Get the top 3 values of d based on f; whichOne (1..5) selects the statistic taken from each entry
      DataSet returnValues = new DataSet();
      // Slot positions work as in selectTopEntries: counter advances for each entry up to 3, and
      // iCounter limits the filled slots.
      int counter = 0;
      Iterator iterator = d.entrySet().iterator();
      Map.Entry e = null;
      String s;
      DiskStats iosri = null;

      int iCounter = d.size();
      if (iCounter>3) { iCounter = 3; }
      while (iterator.hasNext()) {
        e = (Map.Entry)iterator.next();
        s = (String)(e.getKey());
        if (f.containsKey(s)) {
          iosri = (DiskStats)f.get(s);
          if (counter < iCounter) {
            if (counter==0) {
              returnValues.name1 = s;
              // whichOne picks the DiskStats list: 1 service times, 2 read rates, 3 write rates, 4
              // utilization, 5 total KB.
              if (whichOne==1) { returnValues.series1 = iosri.serviceTimes; }
              else if (whichOne==2) { returnValues.series1 = iosri.readRates; }
              else if (whichOne==3) { returnValues.series1 = iosri.writeRates; }
              else if (whichOne==4) { returnValues.series1 = iosri.utilization; }
              else if (whichOne==5) { returnValues.series1 = iosri.totalKb; }
            }
            else
            if (counter==1) {
              returnValues.name2 = s;
              if (whichOne==1) { returnValues.series2 = iosri.serviceTimes; }
              else if (whichOne==2) { returnValues.series2 = iosri.readRates; }
              else if (whichOne==3) { returnValues.series2 = iosri.writeRates; }
              else if (whichOne==4) { returnValues.series2 = iosri.utilization; }
              else if (whichOne==5) { returnValues.series2 = iosri.totalKb; }
            }
            else
            if (counter==2) {
              returnValues.name3 = s;
              if (whichOne==1) { returnValues.series3 = iosri.serviceTimes; }
              else if (whichOne==2) { returnValues.series3 = iosri.readRates; }
              else if (whichOne==3) { returnValues.series3 = iosri.writeRates; }
              else if (whichOne==4) { returnValues.series3 = iosri.utilization; }
              else if (whichOne==5) { returnValues.series3 = iosri.totalKb; }
            }
          }
        }
        if (counter < 3) {
          counter++;
        }
      }
      // count is again the number of entries of d capped at 3; callers use it to choose between
      // one, two and three series charts.
      returnValues.count = counter;
      return (returnValues);
  }

  // Truncates toward zero to a long first. Values below 1000 are written as a decimal, values
  // below a million in thousands with K, and larger ones in millions with M, with up to two
  // decimals in the default locale. So 999.9 gives 999.0, 1500 gives 1.5K, 1234 gives 1.23K and
  // 2345678 gives 2.35M.
  private static String formatCount(double d) {
    String returnValue = null;
    long ld = (long)d;
    DecimalFormat decimalFormat = new DecimalFormat("###.##");

    if (ld < 1000L)
      returnValue = Double.toString((double) ld);
    if (ld >= 1000L && ld < 1000000L)
      returnValue = decimalFormat.format((double) ld / 1000) + "K";
    if (ld >= 1000000L)
      returnValue = decimalFormat.format((double) ld / 1000000) + "M";
    return (returnValue);
  }


  // Appends spaces until s has n characters; a string already n or longer comes back unchanged.
  // padRight("ab", 5) gives ab followed by three spaces.
  public static String padRight(String s,int n) {
    int padding = n - s.length();
    for (int i=0; i < padding; i++) {
      s = (s + " ");
    }
    return (s);
  }

  // Prefixes spaces up to n characters, so padLeft("7", 3) gives two spaces and then 7; longer
  // strings are returned unchanged.
  public static String padLeft(String s,int n) {
    String rv="";
    for (int i=0; i < (n - s.length()); i++) {
      rv = (rv + " ");
    }
    rv = (rv + s);
    return (rv);
  }
}
