/*
 * Formats a count of seconds as HH:MM:SS, with a day count in front once the magnitude reaches one
 * day, either plainly or through a caller-supplied MessageFormat pattern chosen by sign.
 */
package unnamed;

import java.text.MessageFormat;

public final class DurationFormatter
{
  private static int secondsPerMinute = 60;
  private static int secondsPerHour = secondsPerMinute * secondsPerMinute;
  private static int secondsPerDay = secondsPerHour * 24;
  
  public static String formatDuration(String formatPos, String formatNeg, double timeSeconds) {
    // The value is rounded to whole seconds. The remainder modulo one day keeps its sign, so each
    // field is printed through Math.abs and the sign is applied once at the end.
    long totalSecondsLong = Math.round(timeSeconds);
    long fractionalSeconds = totalSecondsLong % secondsPerDay;
    StringBuffer b = new StringBuffer();
    
    long hours = fractionalSeconds / secondsPerHour;
    // Single digits are padded to two places, so 7 becomes 07.
    if (Math.abs(hours) <= 9L) {
      b.append("0");
    }
    b.append(Long.toString(Math.abs(hours)));
    fractionalSeconds %= secondsPerHour;
    
    b.append(":");
    
    long minutes = fractionalSeconds / secondsPerMinute;
    if (Math.abs(minutes) <= 9L) {
      b.append("0");
    }
    b.append(Long.toString(Math.abs(minutes)));
    fractionalSeconds %= secondsPerMinute;
    
    b.append(":");
    
    if (Math.abs(fractionalSeconds) <= 9L) {
      b.append("0");
    }
    b.append(Long.toString(Math.abs(fractionalSeconds)));
    
    String tail = b.toString();
    
    boolean isNegative = false;
    if (totalSecondsLong < 0L) {
      isNegative = true;
    }
    // Example: 90061 seconds gives day 1 and tail 01:01:01, which is returned as "1 01:01:01" when
    // the chosen pattern is null.
    if (Math.abs(totalSecondsLong) >= secondsPerDay)
    {
      long day = totalSecondsLong / secondsPerDay;
      String dayString = Long.toString(Math.abs(day));
      
      String msgString = null;
      if (isNegative) {
        msgString = formatNeg;
      } else {
        msgString = formatPos;
      }
      if (msgString == null) {
        if (isNegative) {
          return new StringBuffer().append("-").append(dayString).append(" ").append(tail).toString();
        }
        
        return new StringBuffer().append("").append(dayString).append(" ").append(tail).toString();
      }
      

      // In the pattern, {0} is the unsigned day count and {1} is the HH:MM:SS tail, so any minus
      // sign must come from the negative pattern itself.
      return formatMessage(msgString, new Object[] { dayString, tail });
    }
    
    // Under one day, -3661 seconds yields "-01:01:01".
    if (isNegative) {
      return new StringBuffer().append("-").append(tail).toString();
    }
    return tail;
  }
  
  private static String formatMessage(String patternString, Object[] argsList) {
    MessageFormat mf = new MessageFormat(patternString);
    return mf.format(argsList);
  }
}
