/*
 * Image loader callback for one thumbnail. It keeps the thumbnail's act and item ids so the
 * finished result can be routed back to the matching cell.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.album.AlbumListView;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class AlbumThumbnailLoadListener implements OnLoadedListener {
    final AlbumListView albumListView;
    private final long actId;
    private final long itemId;

    public AlbumThumbnailLoadListener(AlbumListView albumListView, long actId, long itemId) {
        this.albumListView = albumListView;
        this.actId = actId;
        this.itemId = itemId;
    }

    public void onProgress(String url, int progress, int total) {

    }

    /**
     * The result is posted to the UI thread with runOnUiThread before any view is touched; when
     * the list view has no activity, it is dropped.
     */
    public void onLoad(Object data, String token, int error, Bitmap bitmap) {
        if (AlbumListView.getActivity(albumListView) != null) {
            AlbumListView.getActivity(albumListView).runOnUiThread(new AlbumThumbnailRunnable(this, this.actId, this.itemId, error, bitmap));
        }
    }
}
