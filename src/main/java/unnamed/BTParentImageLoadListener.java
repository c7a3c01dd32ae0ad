/*
 * Moves ImageLoader results for a BTParentActivity onto its UI thread by wrapping each in a
 * BTParentImageRunnable, which calls onEventImageLoaded. Progress is ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BTParentActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class BTParentImageLoadListener implements ImageLoader.OnLoadedListener{

    final BTParentActivity activity;

    public BTParentImageLoadListener(BTParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(Object object, final String url, final int resultCode, final Bitmap bitmap) {
        // runOnUiThread runs the runnable immediately when already on the UI thread, and otherwise
        // queues it.
        activity.runOnUiThread(new BTParentImageRunnable(this, resultCode, bitmap));
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }
}
