/*
 * Image-loader callback for detail photos that passes each finished load to the activity's
 * handler. The result is then applied on that handler's thread through DetailImageHandlerRunnable,
 * using the item id captured at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

public class DetailImageHandlerListener implements ImageLoader.OnLoadedListener {
    final MallMommyBuyItemDetailBaseActivity activity;
    private final long itemId;

    public DetailImageHandlerListener(MallMommyBuyItemDetailBaseActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onProgress(String s, int i, int i2) {

    }

    @Override
    public void onLoad(Object o, final String s, final int i, final Bitmap bitmap) {
        // With no handler the result is dropped and the photo is not updated.
        if (activity.mHandler != null) {

            activity.mHandler.post(new DetailImageHandlerRunnable(this, itemId, i, bitmap));
        }
    }
}
