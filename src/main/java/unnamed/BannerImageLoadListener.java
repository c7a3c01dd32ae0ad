/*
 * Receives a finished image load for a banner item and posts the bitmap to the banner's handler.
 * The banner then applies it on that handler's thread through BannerImageLoadRunnable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.engine.ImageLoader.OnLoadedListener;
import com.dw.btime.shopping.mall.view.MallBannerView;

public class BannerImageLoadListener implements OnLoadedListener {
    final MallBannerView view;
    private final long itemId;
    public BannerImageLoadListener(final MallBannerView view, final long lItemId) {
        this.view = view;
        this.itemId = lItemId;
    }

    @Override
    public void onLoad(Object tag, String fileName, final int transId, final Bitmap bitmap) {
        // When the banner has no handler, the loaded bitmap is dropped.
        if (MallBannerView.getHandlerOf(view) != null) {
            // The loader's transfer id is passed as the runnable's position argument.
            MallBannerView.getHandlerOf(view).post(new BannerImageLoadRunnable(this, itemId, transId, bitmap));
        }
    }

    @Override
    public void onProgress(String url, int progress, int total) {}
}
