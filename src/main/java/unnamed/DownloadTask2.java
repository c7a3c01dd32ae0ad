/*
 * Immutable record of one download's ids, address, target path, album flag and listener. Every
 * field is final and is set once in the constructor.
 */
package unnamed;

import com.dw.btime.shopping.engine.MusicDownloadMgr;

/**
 * One queued music download: the remote address (key, also the url fetched) and the local file
 * it is written to, for a song and, when isAlbum, its album.
 */
public class DownloadTask2 {
    public final int musicId;
    public final int albumId;
    public final String key;
    public final String url;
    public final String filePath;
    public final boolean isAlbum;
    public final MusicDownloadMgr.OnDownloadListener listener;

    public DownloadTask2(int musicId, int albumId, String key, String filePath, boolean isAlbum,
                         MusicDownloadMgr.OnDownloadListener listener) {
        // musicId and albumId are stored as given, and nothing here checks them.
        this.musicId = musicId;
        this.albumId = albumId;
        this.key = key;
        // url is always the same string as key, because the constructor takes no separate url.
        this.url = key;
        this.filePath = filePath;
        this.isAlbum = isAlbum;
        this.listener = listener;
    }
}
