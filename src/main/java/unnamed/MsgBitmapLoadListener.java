/*
 * Image-load callback for the message list that hands each finished load to the UI thread as a
 * MsgBitmapRunnable; progress updates are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.MsgListBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class MsgBitmapLoadListener implements ImageLoader.OnLoadedListener {
    final MsgListBaseActivity activity;
    private final long itemId;
    private final boolean shouldRefresh;

    public MsgBitmapLoadListener(MsgListBaseActivity activity, long itemId, boolean shouldRefresh) {
        this.activity = activity;
        this.itemId = itemId;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onLoad(Object data, String url, int status, Bitmap bitmap) {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise; the loader status goes into the runnable's index argument.
        activity.runOnUiThread(new MsgBitmapRunnable(this, itemId, status, bitmap, shouldRefresh));
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }
}
