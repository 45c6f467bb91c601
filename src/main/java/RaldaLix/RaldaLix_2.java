package RaldaLix;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import unnamed.DiskStats;
import unnamed.DataSet;
import unnamed.ScheduleWindow;

public class RaldaLix_2
{

  static private boolean debug_mode = false;
  static private boolean blAppletMode = false;
  static private boolean blInputFromMenu = false;
  static private boolean excelMode = false;
  static private boolean dataFileFound = false;
  static private boolean blBatchMode = false;
  static private boolean quiet = false;
  static private boolean isUnixPlatform = true;
  static private boolean swErrorOccured = false;
  static private String inputFileName = null;
  static private BufferedReader console_reader = new BufferedReader( new InputStreamReader( System.in ) );
  static private Date dtArchiveDataBeginDate, dtArchiveDataEndDate;
  static private Date dtBegintimeJTextArea, dtEndtimeJTextArea;
  static private Date dtAnalysisBeginDate, dtAnalysisEndDate;
  static private Date dtBegintimeParsed = null;
  static private Date dtEndtimeParsed = null;
  static private String gifDir = null;
  static private String hostname = null;
  static private String analysisFileName = null;
  static private String alternateGifDir = null;
  static private String analysisDirName = null;
  static private String strArchiveDirName = null;
  static private String logFile = null;
  static private String strBegintimeJTextArea = null;
  static private String strEndtimeJTextArea = null;
  static private String currentGifSubdirectory = null;

  static private Map hsReportFiles = new HashMap();
  static private boolean swIostat = true;
  static private boolean swTop = true;
  static private boolean swNetstat = true;
  static private boolean swPs = true;
  static private boolean swFilteredProfileMode = true;
  static private boolean swColorfulGantChart = false;
  static private boolean swCompactMode = false;
  static private boolean analysisRequested = false;
  static private boolean profileRequested = false;
  static private boolean swReformatData = false;
  static private boolean swDeviceDataCached = false;
  static private boolean swCreateGif = false;
  static private boolean swCreateScp = false;
  static private boolean swMultipleTops = false;
  static private boolean swDuplicatesFound = true;
  static private int multipleTopCount = 0;
  static private ScheduleWindow scheduleWindow = new ScheduleWindow();

  /**
   * Each of the first three entries of d, in insertion order, fills a fixed slot: its key goes to
   * name1, name2 or name3, and its utilization and totalKb go to series1/series2,
   * series3/series4 or series5/series6.
   */
  private static DataSet selectTopEntries(LinkedHashMap d, Map f) {
      // Get the top 3 values of d based on f
      DataSet returnValues = new DataSet();
      int counter = 0;
      Iterator iterator = d.entrySet().iterator();
      Map.Entry e = null;
      String s;
      DiskStats iosri = null;

      // At most three slots, fewer when d is smaller; an empty d leaves every slot unset and count
      // 0.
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
        // The slot advances for every entry of d, even one missing from f, so that slot stays
        // unset while count still includes it. count always ends at min(d.size(), 3).
        if (counter < 3) {
          counter++;
        }
      }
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
      returnValues.count = counter;
      return (returnValues);
  }

  private static String formatCount(double d) {
    String returnValue = null;
    // The fraction is dropped before scaling, so 1234.9 gives "1.23K" and 999.7 gives "999.0".
    long ld = (long)d;
    // At most two decimals, with trailing zeros dropped: 2500000 gives "2.5M".
    DecimalFormat decimalFormat = new DecimalFormat("###.##");

    // The three ranges cover every long, so a value is always returned, and negatives fall in the
    // first one.
    if (ld < 1000L)
      returnValue = Double.toString((double) ld);
    if (ld >= 1000L && ld < 1000000L)
      returnValue = decimalFormat.format((double) ld / 1000) + "K";
    if (ld >= 1000000L)
      returnValue = decimalFormat.format((double) ld / 1000000) + "M";
    return (returnValue);
  }


  /**
   * Strings already n characters or longer come back unchanged, never cut. A null s throws.
   */
  public static String padRight(String s,int n) {
    int padding = n - s.length();
    for (int i=0; i < padding; i++) {
      s = (s + " ");
    }
    return (s);
  }

  /**
   * Adds spaces in front until the length reaches n. Longer strings are returned as they are.
   */
  public static String padLeft(String s,int n) {
    String rv="";
    for (int i=0; i < (n - s.length()); i++) {
      rv = (rv + " ");
    }
    rv = (rv + s);
    return (rv);
  }

}
