/*
 * Receives ImageLoader results for report thumbnails and posts each one to the UI thread as a
 * ReportImageRunnable. The runnable holds the loader's target object and the bitmap. Progress
 * callbacks are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class ReportImageLoadListener implements ImageLoader.OnLoadedListener {
    final EventCreateReportActivity activity;

    public ReportImageLoadListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(String key, int socialId, int socialType) {}

    @Override
    public void onLoad(Object obj, String key, int type, Bitmap bitmap) {
        this.activity.runOnUiThread(new ReportImageRunnable(this, obj, bitmap));
    }
}
