/*
 * Image-loader callback for RelativeSelectListActivity that keeps the load id given at
 * construction and posts it, with the loader's status argument and the bitmap, to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeSelectListActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class RelativeSelectListImageListener implements OnLoadedListener {
    private final long loadId;
    RelativeSelectListActivity activity;

    public RelativeSelectListImageListener(final RelativeSelectListActivity activity, long loadId) {
        this.activity = activity;
        this.loadId = loadId;
    }

    @Override
    public void onLoad(Object object, String url, int status, Bitmap bm) {
        // The status value fills the runnable's index slot.
        this.activity.runOnUiThread(new RelativeSelectListImageRunnable(this, this.loadId, status, bm));
    }

    @Override
    public void onProgress(String url, int progress, int status) {
    }
}
