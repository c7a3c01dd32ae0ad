/*
 * Image-loader callback for one thumbnail that carries its baby and item ids. It posts each
 * finished bitmap through ImageLoadedRunnable, which forwards it to the list view's onThumbLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.engine.ImageLoader;

public class AlbumImageLoadListener implements ImageLoader.OnLoadedListener {
    private final long babyId;
    private final long itemId;
    final AlbumStatisListView albumView;

    public AlbumImageLoadListener(AlbumStatisListView view, long l, long l2) {
        albumView = view;
        babyId = l;
        itemId = l2;
    }

    public void onLoad(Object obj, String s, int i, Bitmap bitmap) {
        // The bitmap is posted to the host activity's UI thread rather than applied here. It is
        // dropped when the list view has no host activity.
        if (AlbumStatisListView.getHostActivity(albumView) != null) {
            AlbumStatisListView.getHostActivity(albumView).runOnUiThread(new ImageLoadedRunnable(this, babyId, itemId, i, bitmap));
        }
    }

    public void onProgress(String s, int i, int j) {
    }
}
