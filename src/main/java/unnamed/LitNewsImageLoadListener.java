/*
 * Image-load callback for one news article that hands the loaded bitmap to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.LitNewsActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class LitNewsImageLoadListener implements ImageLoader.OnLoadedListener {
    final LitNewsActivity activity;
    private final int index;

    /**
     * index fixes which article this listener updates.
     */
    public LitNewsImageLoadListener(LitNewsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onLoad(Object data, String url, final int progress, final Bitmap bitmap) {
        // The bitmap is applied on the UI thread, with progress passed on as the runnable's
        // position; onProgress is ignored.
        activity.runOnUiThread(new LitNewsImageRunnable(this, index, progress, bitmap));
    }

    @Override
    public void onProgress(String url, int total, int progress) {

    }
}
