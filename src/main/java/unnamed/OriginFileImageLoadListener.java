/*
 * Image-loader callback for the original-file screen that ignores progress and moves each load
 * result to the UI thread, where OriginFileImageRunnable delivers it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class OriginFileImageLoadListener implements ImageLoader.OnLoadedListener {
    final OriginFileActivity activity;

    public OriginFileImageLoadListener(OriginFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String url, int total, int current) {

    }

    @Override
    public void onLoad(Object storageObject, String url, int errorCode, Bitmap bitmap) {
        // The loader's errorCode is passed on in the runnable's loadId slot.
        activity.runOnUiThread(new OriginFileImageRunnable(this, errorCode, bitmap));
    }
}
