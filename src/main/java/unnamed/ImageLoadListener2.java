/*
 * Receives image loader callbacks for one url and moves each loaded result onto the activity's UI
 * thread, where an ImageDoneRunnable calls the activity's loadImageDone; progress callbacks are
 * ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallOrderBaseActivity;

public class ImageLoadListener2 implements ImageLoader.OnLoadedListener {
    final MallOrderBaseActivity activity;
    private final String url;

    public ImageLoadListener2(MallOrderBaseActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onProgress(String url, int loaded, int total) {
    }

    @Override
    public void onLoad(Object obj, String url, int state, Bitmap bitmap) {
        // The url stored at construction is passed rather than the callback's url, and the
        // callback's state goes in as the index.
        activity.runOnUiThread(new ImageDoneRunnable(this, this.url, state, bitmap));
    }
}
