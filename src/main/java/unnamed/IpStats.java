package unnamed;

/**
 * One snapshot of the cumulative IP counters of netstat -s. Each parser sets the counters its
 * system prints; the rest stay 0.
 */
public final class IpStats {
    public double packetsSentFromHost;
    public double totalPacketsReceived;
    public double fragmentsDroppedAfterTimeout;
    public double badHeaderChecksums;
    public double fragmentsDroppedDup;
    public double fragmentsCreated;
    public double fragmentsReceived;
    public double incomingDiscarded;
    public double rawInDatagrams;
    public double rawInErrors;
    public double rawOutDatagrams;
    public double rawInCksumErrors;
    public double reasmReqds;
    public double reasmOks;
    public double reasmFails;

    public IpStats() { }
}
