package unnamed;

public final class ConnectionState {
    public String token;
    public String status;
    public boolean active;

    private void reset() {
        token  = null;
        // status starts as the literal "none", never null; token starts null.
        status = "none";
        active = false;
    }

    public ConnectionState() { reset(); }
}
