/*
 * Turns dates into fractions of a DateRange, chiefly to mark weekends as pairs of fractions from a
 * Saturday midnight to the next Monday midnight. Every method moves the range's shared calendar
 * and leaves it wherever the last step put it. The two advance helpers snap the calendar forward
 * and report once it reaches the range end. At that point they clamp it to endDate, so the next
 * fraction read is 1.0.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public final class ScheduleScanner
{
  private DateRange range = null;
  
  /**
   * Only Sunday and Saturday count as weekend.
   */
  private static boolean isWeekendDay(int calendarDay)
  {
    return (calendarDay == Calendar.SUNDAY) || (calendarDay == Calendar.SATURDAY);
  }
  
  /**
   * From Sunday the calendar moves one day, otherwise 9 - day days, so it always lands on a
   * Monday. It returns true and resets to endDate once it reaches or passes the end.
   */
  private boolean advanceToMonday()
  {
    int day = range.calendar.get(Calendar.DAY_OF_WEEK);
    if (day == Calendar.SUNDAY) {
      range.calendar.add(Calendar.DATE, 1);
    } else {
      range.calendar.add(Calendar.DATE, 9 - day);
    }
    // The time is moved to midnight of that day before it is read.
    range.calendar.clear(Calendar.SECOND);
    range.calendar.clear(Calendar.MINUTE);
    range.calendar.set(Calendar.HOUR_OF_DAY, 0);
    range.calendar.clear(Calendar.MILLISECOND);
    
    long m = range.calendar.getTimeInMillis();
    if (range.endMillis <= m)
    {
      range.calendar.setTime(range.endDate);
      return true;
    }
    return false;
  }
  
  /**
   * Saturday moves a full week; every other day moves forward to Saturday.
   */
  private boolean advanceToSaturday()
  {
    // Example: Sunday (1) moves 6 days and Wednesday (4) moves 3, so both land on Saturday.
    int day = range.calendar.get(Calendar.DAY_OF_WEEK);
    if (day == Calendar.SATURDAY) {
      range.calendar.add(Calendar.DATE, 7);
    } else {
      range.calendar.add(Calendar.DATE, 7 - day);
    }
    range.calendar.clear(Calendar.SECOND);
    range.calendar.clear(Calendar.MINUTE);
    range.calendar.set(Calendar.HOUR_OF_DAY, 0);
    range.calendar.clear(Calendar.MILLISECOND);
    long m = range.calendar.getTimeInMillis();
    if (range.endMillis <= m)
    {
      range.calendar.setTime(range.endDate);
      return true;
    }
    return false;
  }
  
  public final Vector collectWeekends(AxisOptions axisArg) {
    Vector fractions = new Vector();
    double fraction = 0.0D;
    
    boolean isDone = false;
    // Fractions always come in start/end pairs, because a walk that hits the end on Saturday
    // returns before adding an unmatched start.
    range.calendar.setTime(range.startDate);
    
    int day = range.calendar.get(Calendar.DAY_OF_WEEK);
    

    // A range starting on a weekend opens its first span at 0.0, whatever the start's time of day.
    // It closes that span at the next Monday, or at 1.0 if the end comes first.
    if (isWeekendDay(day))
    {
      fraction = 0.0D;
      fractions.addElement(new Double(fraction));
      

      isDone = advanceToMonday();
      fraction = range.getFraction();
      fractions.addElement(new Double(fraction));
      
      if (isDone) {
        return fractions;
      }
    }
    // Example: a range from a Friday to the following Wednesday yields just [Saturday, Monday],
    // because the next Saturday lies past the end.
    for (;;)
    {
      if (isDone) {
        return fractions;
      }
      isDone = advanceToSaturday();
      if (isDone) {
        return fractions;
      }
      fraction = range.getFraction();
      fractions.addElement(new Double(fraction));
      

      isDone = advanceToMonday();
      fraction = range.getFraction();
      fractions.addElement(new Double(fraction));
      
      if (isDone) {
        return fractions;
      }
    }
  }
  
  public final Vector collectIntervals(DateInterval[] intervalsArg)
  {
    Vector fractions = new Vector();
    double fraction = 0.0D;
    
    // Intervals that are null or lack either date are skipped. Every other interval adds its start
    // fraction, then its end fraction, and these fall outside 0 to 1 when the dates lie outside
    // the range.
    for (int i = 0; i < intervalsArg.length; i++) {
      if ((intervalsArg[i] != null) && 
        (intervalsArg[i].start() != null) && 
        (intervalsArg[i].end() != null))
      {

        range.calendar.setTime(intervalsArg[i].start());
        fraction = range.getFraction();
        fractions.addElement(new Double(fraction));
        


        range.calendar.setTime(intervalsArg[i].end());
        fraction = range.getFraction();
        fractions.addElement(new Double(fraction)); }
    }
    return fractions;
  }
  
  public final Vector collectMarkIntervals(DecorationSpec[] specsArg) {
    Vector fractions = new Vector();
    double fraction = 0.0D;
    

    // Null specs are skipped, and each other spec adds the start and end fractions of its
    // interval, in that order.
    for (int i = 0; i < specsArg.length; i++) {
      if (specsArg[i] != null)
      {

        DateInterval di = specsArg[i].getInterval();
        

        range.calendar.setTime(di.start());
        fraction = range.getFraction();
        fractions.addElement(new Double(fraction));
        

        range.calendar.setTime(di.end());
        fraction = range.getFraction();
        fractions.addElement(new Double(fraction));
      }
    }
    return fractions;
  }
  

  public ScheduleScanner(DateRange dateRangeArg) { range = dateRangeArg; }
}
