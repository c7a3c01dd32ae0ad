/*
 * Image-loader callback for the sale thumbnail. It keeps a width and height and posts each loaded
 * bitmap with them to the UI thread through CategoryThumbRunnable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;

public class CategoryThumbLoadListener implements ImageLoader.OnLoadedListener
{
    final MallCrazyCategoryActivity activity;
    private final int width;
    private final int height;

    public CategoryThumbLoadListener(MallCrazyCategoryActivity activity, int w, int h)
    {
        this.activity = activity;
        this.width = w;
        this.height = h;
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }

    @Override
    public void onLoad(Object item, String url, int flag, Bitmap bmp) {
        // The sizes given at construction are passed on, not the bitmap's own dimensions.
        activity.runOnUiThread(new CategoryThumbRunnable(this, bmp, width, height));
    }
}
