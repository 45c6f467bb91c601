/*
 * GregorianCalendar subclass whose final getTimeInMillis only delegates to the superclass.
 */
package unnamed;

import java.util.GregorianCalendar;

public final class TimeCalendar extends GregorianCalendar
{
	public final long getTimeInMillis()
	{
		return super.getTimeInMillis();
	}
}
