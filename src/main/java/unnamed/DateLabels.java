package unnamed;

import java.awt.FontMetrics;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public final class DateLabels
{

    public String pattern;
    public int calendarField;
    public int secondField;
    public int style;
    public int currentValue;
    public int otherValue;
    public java.lang.String[] names;
    int fieldWidth = 2;
    boolean visible = true;
    public int count = 1;
    int offset = 0;
    // Special case when dealing with the AM_PM field
    String[] amPmNames;
    public int index = 0;
    public Locale locale;

    /**
     * Constructor
     */
    public DateLabels(String pattern, int calendarField, int style)
    {
        this.pattern = pattern;
        this.calendarField = calendarField;
        this.style = style;
    }

    /**
     * Constructor
     */
    public DateLabels()
    {
        this.calendarField = 0;
        this.secondField = 0;
        this.style = 0;
        this.currentValue = 0;
        this.otherValue = 0;
        this.names = null;
    }

    /**
     * Update the label value given a calendar field
     *
     * @param calendar Calendar to read from
     */
    public final void updateValue(Calendar calendar)
    {
        // With the no-arg constructor calendarField is 0, which Calendar reads as ERA.
        this.currentValue = calendar.get(this.calendarField);
    }

    /**
     * Use the calendar to extract the value for the secondary field of this
     * date label instruction
     *
     * @param calendar The calendar to extract the value from
     */
    public final void updateOtherValue(Calendar calendar)
    {
        this.otherValue = calendar.get(this.secondField);
    }

    /**
     * Load the names of the am/pm
     *
     */
    public final void loadAmPm()
    {
        // This requires locale to be set, because DateFormatSymbols rejects a null locale.
        this.amPmNames = new DateFormatSymbols(this.locale).getAmPmStrings();
    }

    /**
     * Load the abbreviated month names
     *
     */
    public final void loadShortMonths()
    {
        // Names of length one or less are kept as they are; for example, "Jan" becomes "J".
        this.names = new DateFormatSymbols(this.locale).getShortMonths();

        // Reduce each name to its initial
        for (int i = 0; i < this.names.length; i++)
            if (this.names[i].length() > 1)
                this.names[i] = this.names[i].substring(0, 1);
    }

    /**
     * Fit the weekdays to the space available by using full, abbreviated or
     * initial weekday names
     *
     * @param availableWidth space available
     * @param fm FontMetrics to use
     */
    public final void fitWeekdays(int availableWidth, FontMetrics fm)
    {
        DateFormatSymbols symbols = new DateFormatSymbols(this.locale);

        // Try the full names first
        int actualWidth = 0;
        boolean tooLarge = false;
        // getWeekdays is indexed by Calendar.SUNDAY to SATURDAY (1 to 7), so slot 0 is skipped.
        java.lang.String[] texts = symbols.getWeekdays();

        // We start at index 1, weekdays are shifted by one
        for (int i = 1; i < texts.length; i++)
        {
            int width = fm.stringWidth(texts[i]);
            // Only a new maximum is tested against the limit. The loop stops at the first name
            // wider than availableWidth.
            if (actualWidth < width)
            {
                actualWidth = width;
                if (width > availableWidth)
                {
                    tooLarge = true;
                    break;
                }
            }
        }

        // Try abbreviated names
        boolean abbreviated = false;
        // There are three tiers: full names, then short names, then initials once even a short
        // name is too wide.
        if (tooLarge)
        {
            actualWidth = 0;
            texts = symbols.getShortWeekdays();

            // We start at index 1, weekdays are shifted by one
            for (int i = 1; i < texts.length; i++)
            {
                int width = fm.stringWidth(texts[i]);
                if (actualWidth < width)
                {
                    actualWidth = width;
                    if (width > availableWidth)
                    {
                        abbreviated = true;
                        break;
                    }
                }
            }
            // names keeps the 1-based layout of DateFormatSymbols, so it is indexed by Calendar
            // day constants.
            this.names = texts;
        }
        else
            this.names = texts;

        // Check if we still have a problem, fall back to initials
        if (tooLarge && abbreviated)
            for (int i = 0; i < this.names.length; i++)
                if (this.names[i].length() > 1)
                    this.names[i] = this.names[i].substring(0, 1);
    }

    /**
     * Load symbol list from a DateFormatSymbols object
     *
     */
    public final void loadNames()
    {
        DateFormatSymbols symbols = new DateFormatSymbols(this.locale);

        // Styles 4 and 61 both reduce short month names to initials, 62 keeps them whole, and any
        // other style leaves names unchanged.
        switch (this.style)
        {
            // LONG MONTH names
            case 6:
                this.names = symbols.getMonths();
                break;

            // SHORT MONTH names
            case 4:
                this.loadShortMonths();
                break;

            case 62:
                this.names = symbols.getShortMonths();
                break;

            case 61:
                this.loadShortMonths();
                break;
        }
    }
}
