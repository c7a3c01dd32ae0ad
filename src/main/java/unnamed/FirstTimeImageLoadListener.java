/*
 * Image-load callback for FirstTimeActivity. Each finished bitmap, with its info tag and index, is
 * posted with runOnUiThread through FirstTimeImageRunnable so that onAvatarBitmapLoaded runs on
 * the UI thread. Progress updates are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class FirstTimeImageLoadListener implements ImageLoader.OnLoadedListener {
    final FirstTimeActivity activity;

    public FirstTimeImageLoadListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onProgress(String url, int loaded, int total) {
    }

    public void onLoad(Object info, String url, int index, Bitmap bitmap) {
        activity.runOnUiThread(new FirstTimeImageRunnable(this, info, index, bitmap));
    }
}
