/*
 * Receives image loader callbacks for one baby's avatar and passes each loaded bitmap to the
 * activity on the UI thread via AvatarUpdateRunnable, tagged with babyId.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.SettingBabyNewsActivity;
import com.dw.btime.shopping.engine.ImageLoader;

public class AvatarLoadListener2 implements ImageLoader.OnLoadedListener {
    final SettingBabyNewsActivity activity;
    private final long babyId;

    public AvatarLoadListener2(SettingBabyNewsActivity activity, long babyId) {
        this.activity = activity;
        this.babyId = babyId;
    }

    @Override
    public void onProgress(String key, int loaded, int count) {
        //do nothing.
    }

    @Override
    public void onLoad(Object clientData, String key, int count,
                       final Bitmap bitmap) {
        // The loader's count argument goes into the runnable's index slot, so notifyImageLoaded
        // receives it as the index.
        activity.runOnUiThread(new AvatarUpdateRunnable(this, babyId, count, bitmap));
    }
}
