/*
 * Hands each loaded page image to the UI thread as an ItemDetailPageImageRunnable built from the
 * loader's key object and the bitmap; the url and int arguments are dropped, and progress is
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailPageImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallItemDetailActivity activity;

    public ItemDetailPageImageLoadListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onLoad(Object object, String url, int index, final Bitmap bitmap) {
        activity.runOnUiThread(new ItemDetailPageImageRunnable(this, object,
                bitmap));
    }

    @Override
    public void onProgress(String imageUrl, int now, int total) {
    }
}
