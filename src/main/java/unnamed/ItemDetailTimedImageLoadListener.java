/*
 * Passes each loaded photo, with the item id captured at construction and the loader's index
 * argument, to the UI thread, where callSetPhotoBitmap receives it. The key object and url are
 * unused, and progress is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailTimedImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallItemDetailActivity activity;
    private final long itemId;

    public ItemDetailTimedImageLoadListener(MallItemDetailActivity outer, long itemId) {
        activity = outer;
        this.itemId = itemId;
    }

    @Override
    public void onLoad(Object object, String url, int index, final Bitmap bitmap) {
        activity.runOnUiThread(new ItemDetailTimedImageLoadRunnable(this, itemId,
                index, bitmap));
    }

    @Override
    public void onProgress(String imageUrl, int now, int total) {
    }
}
