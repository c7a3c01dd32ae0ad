/*
 * Image-loader callback that reports a finished load to the base activity's avatar callback. It
 * switches threads with runOnUiThread rather than a handler, so unlike DetailImageHandlerListener
 * it does not depend on mHandler being set.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

public class DetailImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallMommyBuyItemDetailBaseActivity activity;
    private final long itemId;

    public DetailImageLoadListener(MallMommyBuyItemDetailBaseActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(String url, int progress, int max) {

    }

    @Override
    public void onLoad(Object key, final String url, final int state, final Bitmap bitmap) {

        // The key and url are not forwarded; the item id from construction identifies the target.
        activity.runOnUiThread(new DetailImageLoadRunnable(this, itemId, state, bitmap));
    }
}
