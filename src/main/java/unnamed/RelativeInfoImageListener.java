/*
 * Relays image-loader results for a RelativeInfo screen onto its UI thread by wrapping the load
 * status and bitmap in a RelativeInfoImageRunnable; progress callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;

public class RelativeInfoImageListener implements OnLoadedListener {
    final RelativeInfo info;

    public RelativeInfoImageListener(final RelativeInfo activity) {
        this.info = activity;

    }

    @Override
    public void onLoad(Object key, String url, int status, Bitmap bitmap) {
        this.info.runOnUiThread(new RelativeInfoImageRunnable(this, status, bitmap));
    }

    @Override
    public void onProgress(String url, int progress, int status) {
    }
}
