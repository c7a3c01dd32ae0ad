/*
 * Task queued by DetailImageLoadListener onto the UI thread. It forwards the captured item id,
 * loader state and bitmap to onAvatarLoaded for the listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

class DetailImageLoadRunnable implements Runnable {
    final DetailImageLoadListener listener;
    private final long itemId;
    private final int state;
    private final Bitmap bitmap;

    DetailImageLoadRunnable(DetailImageLoadListener listener, long itemId, int state, Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallMommyBuyItemDetailBaseActivity.onAvatarLoaded(listener.activity, itemId, state, bitmap);
    }
}
