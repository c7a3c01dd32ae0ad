/*
 * Relays a finished image load to the UI thread, tagged with the side flag given at construction
 * so showSideBitmap knows which card side the bitmap is for.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallIDCardActivity activity;
    private final boolean front;

    public IDCardImageLoadListener(MallIDCardActivity outer, boolean front) {
        activity = outer;
        this.front = front;
    }

    @Override
    public void onLoad(Object key, String url, int columnWidth, final Bitmap bitmap) {
        activity.runOnUiThread(new IDCardImageLoadRunnable(this, bitmap, front));
    }

    /**
     * Progress reports are ignored; only the finished bitmap matters.
     */
    @Override
    public void onProgress(String imageUrl, int now, int total) {
    }
}
