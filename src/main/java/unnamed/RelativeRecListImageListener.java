/*
 * Image-loader callback for RelativeRecListActivity that keeps the load id given at construction
 * and, for each finished load, posts that id, the loader's index and the bitmap to the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class RelativeRecListImageListener implements OnLoadedListener{
    private final long loadId;
    RelativeRecListActivity activity;

    public RelativeRecListImageListener(final RelativeRecListActivity activity, long loadId) {
        this.activity = activity;
        // The id is fixed here, so every result from this listener reaches onAvatarLoaded with the
        // same load id.
        this.loadId = loadId;
    }

    @Override
    public void onLoad(Object object, String url, int index, Bitmap bm) {
        this.activity.runOnUiThread(new RelativeRecListImageRunnable(this, this.loadId, index, bm));
    }

    @Override
    public void onProgress(String url, int progress, int max) {
    }

}
