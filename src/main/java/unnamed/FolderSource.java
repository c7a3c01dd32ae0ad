/*
 * Immutable description of one fixed folder entry. All four values are set once in the constructor
 * and never change.
 */
package unnamed;

/**
 * A fixed folder of the media picker's folder list: which media it takes, from which bucket
 * (null for all) and the string resource of its name.
 */
public class FolderSource {
    public final int type;
    public final int mediaTypes;
    public final String bucketId;
    public final int nameRes;

    public FolderSource(int type, int mediaTypes, String bucketId, int nameRes) {
        this.type = type;
        this.mediaTypes = mediaTypes;
        this.bucketId = bucketId;
        this.nameRes = nameRes;
    }
}
