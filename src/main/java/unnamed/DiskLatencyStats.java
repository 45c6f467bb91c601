package unnamed;

/**
 * Read and write KB/s of one device over the samples of one utilization band.
 */
public final class DiskLatencyStats {
    public double count;
    public double minRead;
    public double maxRead;
    public double avgRead;
    public double minWrite;
    public double maxWrite;
    public double avgWrite;
}
