/*
 * Data for one folder entry: its media type flags, bucket, display name and image list. It also
 * holds the cover fields, which are changed as the cover is loaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mediapicker.IImageList;

/**
 * One row of the media picker's folder list. thumbState: 0 none, 1 requested, 2 loaded,
 * 3 loaded without a picture.
 */
public class FolderItem {
    public final int mediaTypes;
    public final String bucketId;
    public final String name;
    public final IImageList images;
    /**
     * It starts at 0, the only value that makes FolderAdapter ask for a cover.
     */
    public int thumbState = 0;
    public Bitmap thumbnail;
    /**
     * Applied as the thumb view's rotation whenever the thumbnail is shown.
     */
    public int rotation;

    public FolderItem(int mediaTypes, String bucketId, String name, IImageList images) {
        this.mediaTypes = mediaTypes;
        this.bucketId = bucketId;
        this.name = name;
        this.images = images;
    }
}
