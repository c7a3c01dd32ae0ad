/*
 * Image-loader callback for one item in a recommendation list. It remembers the item id it was
 * given at construction and ignores progress updates.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.MallRecommBaseListActivity;

public class RecommImageLoadListener implements ImageLoader.OnLoadedListener{
    private final long itemId;
    final MallRecommBaseListActivity activity;

    public RecommImageLoadListener(MallRecommBaseListActivity activity,long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onLoad(Object data, String url, final int resultCode, final Bitmap bmp) {
        // The result is handed to the UI thread through runOnUiThread, carrying the item id, the
        // loader's result code and the bitmap.
        activity.runOnUiThread(new RecommImageRunnable(this,itemId, resultCode,
                bmp));
    }

    @Override
    public void onProgress(String url, int current, int total) {
    }
}
