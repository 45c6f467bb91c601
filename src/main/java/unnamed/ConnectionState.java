package unnamed;

public final class ConnectionState {
    public String pulse;
    public String status;
    public boolean active;

    private void reset() {
        pulse  = null;
        // status starts as the literal "none", never null; pulse starts null.
        status = "none";
        active = false;
    }

    public ConnectionState() { reset(); }
}
