/*
 * Forwards each loaded image, with the page index fixed at construction, to the UI thread, where
 * callSetCoverBitmap places it. The loader's key, url and width arguments are unused, and progress
 * is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallItemDetailActivity activity;
    private final int pageIndex;

    public ItemDetailImageLoadListener(MallItemDetailActivity outer, int pageIndex) {
        activity = outer;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoad(Object object, String url, int width, final Bitmap bitmap) {
        activity.runOnUiThread(new ItemDetailImageLoadRunnable(this,
                bitmap, pageIndex));
    }

    @Override
    public void onProgress(String imageUrl, int now, int total) {
    }
}
