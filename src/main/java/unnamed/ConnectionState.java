package unnamed;

public final class ConnectionState {
    public String startFile;
    public String stopFile;
    public boolean startFileFound;

    private void reset() {
        startFile = null;
        // stopFile starts as the literal "none", never null; startFile starts null.
        stopFile = "none";
        startFileFound = false;
    }

    public ConnectionState() { reset(); }
}
