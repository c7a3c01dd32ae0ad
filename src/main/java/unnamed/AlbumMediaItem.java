/*
 * Base class for album and period row items. It holds the media type, image location and loading
 * state, ids, times and data shared by the adapter, the row views and the click listener.
 */
package unnamed;

import com.dw.btime.shopping.view.Common;

/**
 * 媒体项基类
 */
public class AlbumMediaItem extends Common.Item {
    public int mediaType = 0;
    public String imageUrl;
    public String imagePath;
    public Object imageTag;
    public Object bitmapRef;
    public int loadState;
    public long fileId;
    public long createTime;
    /** When the period's statistics last changed, in milliseconds; 0 when unknown. */
    public long updateTime;
    public long duration;
    public long itemId;
    public boolean local;
    public String data;

    AlbumMediaItem(int type) {
        super(type);
    }
}
