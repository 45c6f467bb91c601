/*
 * Maps a Calendar field constant to a fixed millisecond length for one unit, using 31-day months
 * and 365-day years.
 */
package unnamed;

import java.util.Calendar;

public final class TimeUnits
{
	private static long second = 1000;
	private static long minute = 60000;
	private static long hour = 3600000;
	private static long day = hour * 24;
	/**
	 * 31 × 86,400,000 gives 2,678,400,000 ms.
	 */
	private static long month = day * 31;
	private static long year = day * 365;

	/**
	 * Milliseconds in one unit of the given calendar field
	 * 
	 */
	public static long millisFor(int units)
	{
		switch (units)
		{
			case Calendar.YEAR:
				return year;
			case Calendar.MONTH:
				return month;
			case Calendar.DATE:
				return day;
			// HOUR and HOUR_OF_DAY share one value.
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				return hour;
			case Calendar.MINUTE:
				return minute;
			case Calendar.SECOND:
				return second;
		}
		// Any other field gets 0.
		return 0;
	}

}
