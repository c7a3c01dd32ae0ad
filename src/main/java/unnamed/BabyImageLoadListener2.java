/*
 * Receives avatar bitmaps from the image loader for one baby and posts them to the UI thread,
 * where BabyImageUpdateRunnable hands them to the activity; progress callbacks are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyListBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class BabyImageLoadListener2 implements ImageLoader.OnLoadedListener {
    private final long babyId;
    final BabyListBaseActivity activity;

    public BabyImageLoadListener2(BabyListBaseActivity activity, long babyId) {
        this.activity = activity;
        this.babyId = babyId;
    }

    @Override
    public void onLoad(Object holder, String aKey, int aIndex, Bitmap bmp) {
        // runOnUiThread keeps the view update on the UI thread whatever thread delivered the
        // bitmap; the holder and key are dropped here.
        this.activity.runOnUiThread(new BabyImageUpdateRunnable(this, this.babyId, aIndex, bmp));
    }

    @Override
    public void onProgress(String key, int aIndex, int progress) {
    }
}
