/*
 * Image-loader callback for SKU images that posts the result to the activity's handler, reached
 * through the holder. It sends a SkuImageSetRunnable carrying the target ImageView, the load key
 * and the bitmap; the loader state is not passed on.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dw.btime.shopping.engine.ImageLoader;
import com.dw.btime.shopping.mall.MallMommyBuyItemDetailBaseActivity;

public class SkuImageLoadListener implements ImageLoader.OnLoadedListener {
    final MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder;
    private final ImageView imageView;

    public SkuImageLoadListener(MallMommyBuyItemDetailBaseActivity.SkuViewHolder holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onProgress(String url, int progress, int max) {

    }

    @Override
    public void onLoad(final Object key, final String url, int state, final Bitmap bitmap) {

        // With no handler the result is dropped and the view keeps its current image.
        if (MallMommyBuyItemDetailBaseActivity.SkuViewHolder.getActivity(holder).mHandler != null) {
            MallMommyBuyItemDetailBaseActivity.SkuViewHolder.getActivity(holder).mHandler
                    .post(new SkuImageSetRunnable(this, imageView, key, bitmap));
        }
    }
}
