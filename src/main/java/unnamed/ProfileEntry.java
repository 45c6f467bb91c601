package unnamed;

/**
 * One line of a batch file: the switches and values given on it.
 */
public final class ProfileEntry {
    public String  beginTime;
    public String  endTime;
    public String  profileName;
    public String  alternateGifDir;
    public boolean option6;
    public boolean profileRequested;
    public boolean analysisRequested;
    public boolean option8;
    public boolean option7;
    public boolean exportRequested;
}
