package unnamed;

/**
 * After construction no text field is null: each holds "UNKNOWN", and cpuCount and sampleInterval are 1.
 */
public final class DefaultInfo {
    /**
     * Creates a new DefaultInfo.
     */
    public DefaultInfo() {
        reset();
    }

    private void reset() {
        hostName = "UNKNOWN";
        archiveStartTime = "UNKNOWN";
        archiveStopTime = "UNKNOWN";
        archiveSourceDest = "UNKNOWN";
        cpuCount = 1;
        sampleInterval = 1;
    }

    String hostName;
    String archiveStartTime;
    String archiveStopTime;
    String archiveSourceDest;
    int cpuCount;
    int sampleInterval;
}
