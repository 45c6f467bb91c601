package unnamed;

import java.awt.Image;
import java.util.Date;

/**
 * A span of time shaded as a band on the time axis.
 */
public final class DateInterval {

    private final Date start;
    private final Date end;

    public DateInterval(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public final Date start() {
        return start;
    }

    public final Date end() {
        return end;
    }

    /**
     * Returns the image drawn in the band; these bands have none.
     *
     * @return Image, always null
     */
    public final Image getImage() {
        return null;
    }
}
