package unnamed;

import java.util.ArrayList;

/**
 * Samples of one disk device, one Double per iostat snapshot in each list.
 */
public final class DiskStats {
    public ArrayList readRates    = new ArrayList();
    public ArrayList writeRates   = new ArrayList();
    public ArrayList serviceTimes = new ArrayList();
    public ArrayList utilization  = new ArrayList();
    public ArrayList awaitTimes   = new ArrayList();
    public ArrayList readKb       = new ArrayList();
    public ArrayList writeKb      = new ArrayList();
    public ArrayList totalKb      = new ArrayList();

    public DiskStats() { }
}
