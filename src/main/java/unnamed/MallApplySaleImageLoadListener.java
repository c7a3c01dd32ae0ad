/*
 * Receives a bitmap from the image loader and posts it to the UI thread together with the item id
 * given at construction, so the bitmap is reported under that id. Progress updates do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleImageLoadListener implements OnLoadedListener {
    final MallApplySaleActivity activity;
    private final long itemId;

    public MallApplySaleImageLoadListener(MallApplySaleActivity mallApplySaleActivity, long j) {
        this.activity = mallApplySaleActivity;
        this.itemId = j;
    }

    @Override
    public void onLoad(Object obj, String str, int i, Bitmap bitmap) {
        this.activity.runOnUiThread(new MallApplySaleImageRunnable(this, this.itemId, bitmap));
    }

    @Override
    public void onProgress(String str, int i, int i2) {
    }
}
