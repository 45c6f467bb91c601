package unnamed;

/**
 * After construction no text field is null: each holds "UNKNOWN", and both version numbers are 1.
 */
public final class DefaultInfo {
    /**
     * Creates a new DefaultInfo.
     */
    public DefaultInfo() {
        reset();
    }

    private void reset() {
        name = "UNKNOWN";
        type = "UNKNOWN";
        source = "UNKNOWN";
        status = "UNKNOWN";
        majorVersion = 1;
        minorVersion = 1;
    }

    String name;
    String type;
    String source;
    String status;
    int majorVersion;
    int minorVersion;
}
