/*
 * Runs on the UI thread and passes one loaded cover bitmap and the page index it was requested for
 * to the activity's static callSetCoverBitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

class ItemDetailImageLoadRunnable implements Runnable {
    final ItemDetailImageLoadListener owner;
    private final Bitmap bitmap;
    private final int pageIndex;

    ItemDetailImageLoadRunnable(ItemDetailImageLoadListener object,
                                       Bitmap bitmap, int pageIndex) {
        owner = object;
        this.bitmap = bitmap;
        this.pageIndex = pageIndex;
    }

    @Override
    public void run() {
        MallItemDetailActivity.callSetCoverBitmap(owner.activity, bitmap, pageIndex);
    }
}
