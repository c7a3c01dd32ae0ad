/*
 * Image-load callback for TreasuryWebActivity that ignores progress. On load, it queues an
 * ImageLoadedTask on the UI thread with the result code plus the URL and index given at
 * construction. The bitmap and URL passed to onLoad are not forwarded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class ImageLoadListener3 implements ImageLoader.OnLoadedListener {
    final TreasuryWebActivity activity;
    private final String imageUrl;
    private final int imageIndex;

    public ImageLoadListener3(TreasuryWebActivity a, String imageUrl, int index) {
        activity = a;
        this.imageUrl = imageUrl;
        imageIndex = index;
    }

    @Override
    public void onProgress(String uri, int current, int total) {
    }

    @Override
    public void onLoad(Object objTag, String url, int result, Bitmap bitmap) {
        activity.runOnUiThread(new ImageLoadedTask(this, result, this.imageUrl, this.imageIndex));
    }
}
