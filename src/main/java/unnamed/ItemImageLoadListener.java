/*
 * Receives a finished thumbnail load for a liked item and reposts it through
 * ItemImageLoadRunnable, so the activity is updated on its UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;

public class ItemImageLoadListener implements OnLoadedListener {
    final MallUserLikeListActivity activity;
    private final long itemId;
    public ItemImageLoadListener(final MallUserLikeListActivity activity, final long lItemId) {
        this.activity = activity;
        this.itemId = lItemId;
    }

    public void onLoad(Object tag, String url, int transId, Bitmap bitmap) {
        // The loader's transfer id is passed as the runnable's position argument.
        activity.runOnUiThread(new ItemImageLoadRunnable(this, itemId, transId, bitmap));
    }

    public void onProgress(String url, int progress, int total) {}
}
