package unnamed;

import java.util.Date;

public final class ScheduleWindow {
    public int     startFileIndex;
    public Date    start;
    public int     endFileIndex;
    public Date    end;
    public boolean startFound;
    public boolean endFound;

    /**
     * Sets each field to its Java default; no code here links startFileIndex or endFileIndex with
     * start or end.
     */
    private void reset() {
        start     = null;
        end       = null;
        startFileIndex = 0;
        endFileIndex   = 0;
        startFound     = false;
        endFound       = false;
    }

    public ScheduleWindow() { reset(); }
}
