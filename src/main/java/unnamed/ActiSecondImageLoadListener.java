/*
 * Receives image-load results for one list entry and forwards them to the UI thread. onLoad packs
 * the baby id and position fixed at construction, with the loaded value and bitmap, into an
 * ActiSecondImageSetRunnable posted through runOnUiThread. Progress callbacks are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class ActiSecondImageLoadListener implements ImageLoader.OnLoadedListener {
    private final long babyId;
    private final int position;
    final ActiListActivity activity;

    public ActiSecondImageLoadListener(final ActiListActivity a, final long bid, final int position) {
        activity = a;
        babyId = bid;
        this.position = position;
    }

    public void onLoad(final Object data, final String url, final int value, final Bitmap bitmap) {
        activity.runOnUiThread(new ActiSecondImageSetRunnable(this, babyId, position, value, bitmap));
    }

    public void onProgress(final String url, final int totalSize, final int loadedSize) {
    }
}
