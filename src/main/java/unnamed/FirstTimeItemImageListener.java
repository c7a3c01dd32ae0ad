/*
 * Image-load callback for one list item of FirstTimeActivity. The activity id and list index are
 * fixed at construction. Each finished load is posted to the UI thread through
 * FirstTimeItemImageRunnable together with the loader's position. The info tag and progress
 * updates are ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class FirstTimeItemImageListener implements ImageLoader.OnLoadedListener {
    final FirstTimeActivity activity;
    private final long actId;
    private final int index;

    public FirstTimeItemImageListener(FirstTimeActivity activity, long actId, int index) {
        this.activity = activity;
        this.actId = actId;
        this.index = index;
    }

    public void onLoad(Object info, String url, int position, Bitmap bitmap) {
        activity.runOnUiThread(new FirstTimeItemImageRunnable(this, this.actId, this.index, position, bitmap));
    }

    public void onProgress(String url, int loaded, int total) {
    }
}
