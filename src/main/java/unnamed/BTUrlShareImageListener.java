/*
 * Waits for a share image to finish loading, then moves to the UI thread with a
 * BTUrlShareImageRunnable, which fills the chosen share item and starts sharing. Progress is
 * ignored.
 */
package unnamed;

import com.dw.btime.shopping.engine.ImageLoader;
import android.graphics.Bitmap;

import com.dw.btime.shopping.BTUrlBaseActivity;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class BTUrlShareImageListener implements ImageLoader.OnLoadedListener{

    final BTUrlBaseActivity activity;
    private final int shareType;
    private final String imageUrl;

    public BTUrlShareImageListener(BTUrlBaseActivity activity,int shareType,String imageUrl){
        this.activity = activity;
        this.shareType = shareType;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onProgress(String url, int current, int total) {

    }

    @Override
    public void onLoad(Object item, final String url, final int resultCode, final Bitmap bitmap) {
        // Only the result code reaches the runnable, together with the constructor's shareType and
        // imageUrl. The loaded bitmap and the callback url are not passed.
        activity.runOnUiThread(new BTUrlShareImageRunnable(this, resultCode, shareType, imageUrl));
    }
}
