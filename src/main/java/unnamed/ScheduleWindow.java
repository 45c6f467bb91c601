package unnamed;

import java.util.Date;

public final class ScheduleWindow {
    public int     startIndex;
    public Date    start;
    public int     endIndex;
    public Date    end;
    public boolean beginFound;
    public boolean endFound;

    /**
     * Sets each field to its Java default; no code here links startIndex or endIndex with start or
     * end.
     */
    private void reset() {
        start     = null;
        end       = null;
        startIndex = 0;
        endIndex   = 0;
        beginFound = false;
        endFound   = false;
    }

    public ScheduleWindow() { reset(); }
}
