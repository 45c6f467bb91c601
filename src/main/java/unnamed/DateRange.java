/*
 * Maps dates to fractions of a fixed start-to-end span through one shared calendar that each call
 * repositions, so a caller may also set the calendar itself and then call getFraction.
 */
package unnamed;

import java.util.Date;

public final class DateRange
{
  public Date startDate;
  public Date endDate;
  private long spanMillis = 0L;
  public long startMillis = 0L;
  public long endMillis = 0L;
  
  public TimeCalendar calendar = new TimeCalendar();
  
  public final double fractionAt(Date dateArg)
  {
    calendar.setTime(dateArg);
    return getFraction();
  }
  
  public final double getFraction()
  {
    long timeMillis = calendar.getTimeInMillis();
    // The result is linear in time: with the end ten days after the start, a date two and a half
    // days in gives 0.25, and dates outside the range give values below 0 or above 1.
    double offsetMillis = timeMillis - startMillis;
    return offsetMillis / spanMillis;
  }
  
  public DateRange() {}
  
  public DateRange(Date startDateArg, Date endDateArg)
  {
    startDate = startDateArg;
    endDate = endDateArg;
    calendar.setTime(startDate);
    startMillis = calendar.getTimeInMillis();
    calendar.setTime(endDate);
    endMillis = calendar.getTimeInMillis();
    spanMillis = (endMillis - startMillis);
  }
}
