/*
 * Image-loader callback for one recommendation item. It keeps the item id and list position, and
 * hands each finished bitmap to the UI thread through CategoryImageRunnable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryItemLoadListener implements ImageLoader.OnLoadedListener {
    final MallCrazyCategoryActivity activity;
    private final long itemId;
    private final int position;

    public CategoryItemLoadListener(MallCrazyCategoryActivity activity, long itemId, int position)
    {
        this.activity = activity;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }

    @Override
    public void onLoad(Object item, String url, int flag, Bitmap bmp) {
        // Posting with runOnUiThread keeps the view update on the main thread, whichever thread
        // delivers onLoad. The loader's flag is passed on as the kind.
        activity.runOnUiThread(new CategoryImageRunnable(this, itemId, flag, bmp, position));
    }
}
