package unnamed;

import java.util.Date;

public final class ScheduleWindow {
    public int     startHour;
    public Date    start;
    public int     endHour;
    public Date    end;
    public boolean validated;
    public boolean active;

    /**
     * Sets each field to its Java default; no code here links startHour or endHour with start or
     * end.
     */
    private void reset() {
        start     = null;
        end       = null;
        startHour = 0;
        endHour   = 0;
        validated = false;
        active    = false;
    }

    public ScheduleWindow() { reset(); }
}
