/*
 * Receives thumbnail load results from the image loader. It passes each bitmap, together with the
 * request id given at construction and the loader's index, to the activity on the UI thread
 * through SearchImageRunnable. Progress reports are ignored.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;

public class SearchImageLoadListener implements ImageLoader.OnLoadedListener {

    final MallCrazyBuySearchActivity activity;
    private final long requestId;

    public SearchImageLoadListener(MallCrazyBuySearchActivity activity, long requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void onProgress(String fileName, int progress, int total) {
    }

    @Override
    public void onLoad(Object tag, String fileName, int i, final Bitmap bitmap) {
        activity.runOnUiThread(new SearchImageRunnable(this, requestId, i, bitmap));
    }
}
