package unnamed;

import java.util.Date;

/**
 * No initializers, so valid starts false and date null until set.
 */
public final class ParsedDate {
    public boolean valid;
    public Date    date;
}
