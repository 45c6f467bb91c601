package unnamed;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Locale;

/**
 * Detects the hour-minute and minute-second separator characters used by a
 * locale's time format. Results are kept in public fields.
 */
public final class SeparatorProbe {

    public String hourMinuteSeparator;
    public String minuteSecondSeparator;

    public SeparatorProbe() {
        // Both separators stay "." until detectSeparators runs.
        this.hourMinuteSeparator = ".";
        this.minuteSecondSeparator = ".";
    }

    /**
     * Formats a fixed time whose minutes (22) and seconds (33) are easy to
     * find, and takes the characters just before them as the separators.
     */
    public final void detectSeparators(Locale locale) {
        // A time format shows no date, so "22" and "33" can only be the minutes and seconds. The
        // locale's LONG format must show both, each after a separator character; otherwise charAt
        // gets a negative index and throws.
        Timestamp probe = Timestamp.valueOf("2005-05-23 11:22:33.000000000");
        DateFormat format = DateFormat.getTimeInstance(DateFormat.LONG, locale);
        String text = format.format(probe);

        int hourStart = text.indexOf("22");
        char hourSeparator = text.charAt(hourStart - 1);

        int minuteStart = text.indexOf("33");
        char minuteSeparator = text.charAt(minuteStart - 1);

        hourMinuteSeparator = String.valueOf(hourSeparator);
        minuteSecondSeparator = String.valueOf(minuteSeparator);
    }
}
