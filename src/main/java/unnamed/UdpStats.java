package unnamed;

/**
 * One snapshot of the cumulative UDP counters of netstat -s. Each parser sets the counters its
 * system prints; the rest stay 0.
 */
public final class UdpStats {
    public double datagramsReceived;
    public double datagramsOutput;
    public double receiveErrors;
    public double udpOutErrors;
    public double socketOverflows;
    public double checksumErrors;
    public double droppedNoSocket;
    public double broadcastDropped;

    public UdpStats() { }
}
