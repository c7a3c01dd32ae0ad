/*
 * Receives image-loader callbacks on whatever thread the loader uses and reposts each finished
 * bitmap to the activity's UI thread, paired with the tag fixed at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.LitNewsBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class LitNewsImageListener implements ImageLoader.OnLoadedListener {
    final LitNewsBaseActivity activity;
    private final int tag;

    public LitNewsImageListener(LitNewsBaseActivity litNewsBaseActivity, int i) {
        this.activity = litNewsBaseActivity;
        this.tag = i;
    }

    public void onProgress(String str, int i, int i2) {
    }

    /**
     * The loader's object and string arguments are dropped; only the index and the bitmap are
     * passed on.
     */
    public void onLoad(Object obj, String str, int i, Bitmap bitmap) {
        this.activity.runOnUiThread(new LitNewsImageRunnable2(this, this.tag, i, bitmap));
    }
}
