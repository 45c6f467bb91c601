package unnamed;

import java.util.ArrayList;

/**
 * Sample positions of one device in the high and very high bands; multiSnap holds the flagged
 * samples whose predecessor was flagged too.
 */
public final class DeviceFindings {
    public ArrayList high;
    public ArrayList veryHigh;
    public ArrayList multiSnap;
}
