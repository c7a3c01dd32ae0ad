/*
 * Carries one loaded banner bitmap with its item id and position. When run, it passes them through
 * applyLoadedBitmapOf to the banner of the listener that created it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.view.MallBannerView;

class BannerImageLoadRunnable implements Runnable {
    final BannerImageLoadListener owner;
    private final long itemId;
    private final int position;
    private final Bitmap bitmap;
    BannerImageLoadRunnable(final BannerImageLoadListener owner, final long lItemId, final int lPosition, final Bitmap bitmap) {
        this.owner = owner;
        this.itemId = lItemId;
        this.position = lPosition;
        this.bitmap = bitmap;
    }

    public void run() {
        MallBannerView.applyLoadedBitmapOf(owner.view, itemId, position, bitmap);
    }
}
