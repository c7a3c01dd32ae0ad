/*
 * Deferred task posted by DetailImageHandlerListener. When run, it passes the item id, loader
 * state and bitmap to the base activity's detail-photo callback for the listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

class DetailImageHandlerRunnable implements Runnable {
    final DetailImageHandlerListener listener;
    private final long itemId;
    /**
     * The loader's status code, forwarded unchanged.
     */
    private final int state;
    private final Bitmap bitmap;

    DetailImageHandlerRunnable(DetailImageHandlerListener listener, long itemId, int state, Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallMommyBuyItemDetailBaseActivity.onDetailPhotoLoaded(listener.activity, itemId, state, bitmap);
    }
}
