package unnamed;

/**
 * What OswDataParser.scanArchive finds in the oswvmstat directory of an archive.
 */
public final class ArchiveInfo {
    public String  version;
    public boolean compressed;
    public boolean hasFiles;
    public String  fileFormat;
    public boolean multipleNodes;
    public String  archiveName;
}
