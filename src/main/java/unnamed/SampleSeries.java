package unnamed;

import java.util.ArrayList;

/**
 * Counter history of one network interface, one Double per netstat snapshot in each list. The
 * SunOS, AIX and HP-UX parsers fill the first three, the Linux parser the six rx/tx lists.
 */
public final class SampleSeries {
    public ArrayList inputErrors  = new ArrayList();
    public ArrayList outputErrors = new ArrayList();
    public ArrayList collisions   = new ArrayList();
    public ArrayList rxErrors     = new ArrayList();
    public ArrayList rxDrops      = new ArrayList();
    public ArrayList rxOverruns   = new ArrayList();
    public ArrayList txErrors     = new ArrayList();
    public ArrayList txDrops      = new ArrayList();
    public ArrayList txOverruns   = new ArrayList();

    public SampleSeries() { }
}
