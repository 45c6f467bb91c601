package unnamed;

/**
 * One snapshot of the cumulative TCP counters of netstat -s. Each parser sets the counters its
 * system prints; the rest stay 0.
 */
public final class TcpStats {
    public double packetsReceived;
    public double packetsSent;
    public double retransmitted;
    public double connResetsReceived;
    public double resetsSent;
    public double failedConnAttempts;
    public double duplicatePackets;
    public double retransmitTimeouts;
    public double connectDropped;
    public double dataPackets;
    public double tcpInInorderSegs;
    public double tcpInUnorderSegs;
    public double tcpInInorderBytes;
    public double tcpInUnorderBytes;
    public double tcpOutDataBytes;
    public double tcpRetransBytes;

    public TcpStats() { }
}
