package unnamed;

import java.util.Date;

public final class Transaction {
    public String code;
    public String label;
    public String note;
    public int    mode;
    public double val1;
    public double val2;
    public String name;
    public Date   createdAt;

    /**
     * Only these fields are set; code, label, note, createdAt stay null, val1 zero.
     */
    private void reset() {
        mode  = 0;
        val2  = 0;
        // name starts empty rather than null, unlike the other strings.
        name  = "";
    }

    public Transaction() { reset(); }
}
