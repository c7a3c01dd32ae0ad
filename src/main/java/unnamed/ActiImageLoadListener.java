/*
 * Receives image-load results for one list entry and hands them to the UI thread. onLoad wraps the
 * baby id and position captured at construction, with the loaded value and bitmap, in an
 * ActiImageSetRunnable that runs through runOnUiThread. Progress callbacks do nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class ActiImageLoadListener implements ImageLoader.OnLoadedListener {
    private final long babyId;
    private final int position;
    final ActiListActivity activity;

    public ActiImageLoadListener(final ActiListActivity a, final long bid, final int position) {
        activity = a;
        babyId = bid;
        this.position = position;
    }

    public void onLoad(final Object data, final String url, final int value, final Bitmap bitmap) {
        activity.runOnUiThread(new ActiImageSetRunnable(this, babyId, position, value, bitmap));
    }

    public void onProgress(final String url, final int totalSize, final int loadedSize) {
    }
}
