/*
 * Avatar-load callback for the message list that hands each finished load to the UI thread as a
 * MsgListImageRunnable; progress is ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.MsgListBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class MsgListImageLoadListener implements ImageLoader.OnLoadedListener {
    final MsgListBaseActivity activity;

    private final long itemId;

    public MsgListImageLoadListener(MsgListBaseActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onLoad(Object data, String url, int status, Bitmap bitmap) {
        // The loader's status value fills the runnable's index parameter.
        activity.runOnUiThread(new MsgListImageRunnable(this, itemId, status, bitmap));
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }
}
