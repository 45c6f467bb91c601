package unnamed;

import java.util.Date;

/**
 * The flags raised for one sample, and for a gap between samples its size and time. A new record
 * has every flag false.
 */
public final class SlowdownRecord {
    public boolean highRunQueue;
    public boolean veryHighRunQueue;
    public boolean highCpu;
    public boolean veryHighCpu;
    public boolean highSys;
    public boolean veryHighSys;
    public boolean highRootProcess;
    public boolean highOracleBackground;
    public boolean highScanRate;
    public boolean veryHighScanRate;
    public boolean highPagingIn;
    public boolean processesSwapped;
    public boolean highPercentBusy;
    public boolean veryHighPercentBusy;
    public boolean highServiceTime;
    public boolean veryHighServiceTime;
    public boolean ioHigh;
    public double  variance;
    public int     seconds;
    public Date    snapTime;
    public int     snapIndex;

    public SlowdownRecord() { }
}
