/*
 * UI-thread task that passes one loaded avatar bitmap to MsgListBaseActivity.setLoadedAvatar for
 * the given item id.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.MsgListBaseActivity;

class MsgListImageRunnable implements Runnable {
    final MsgListImageLoadListener listener;
    private final long itemId;
    /**
     * Receives the status value from the image loader callback.
     */
    private final int index;
    private final Bitmap bitmap;

    MsgListImageRunnable(MsgListImageLoadListener listener, long itemId, int index, Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MsgListBaseActivity.setLoadedAvatar(listener.activity, itemId, index, bitmap);
    }
}
