package unnamed;

import java.util.Date;

public final class Transaction {
    public String user;
    public String command;
    public String status;
    public int    snapIndex;
    public double cpu;
    public double idleCpu;
    public String pid;
    public Date   snapTime;

    /**
     * Only these fields are set; user, command, status, snapTime stay null, cpu zero.
     */
    private void reset() {
        snapIndex = 0;
        idleCpu = 0;
        // pid starts empty rather than null, unlike the other strings.
        pid   = "";
    }

    public Transaction() { reset(); }
}
