/*
 * Runs on the UI thread to deliver one loaded image to the recommendation list activity's static
 * onImageLoaded, reaching the activity through the owning listener. The position field holds the
 * loader's result code exactly as it was passed in.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallRecommBaseListActivity;

class RecommImageRunnable implements Runnable {
    final RecommImageLoadListener owner;
    private final long itemId;
    private final int position;
    private final Bitmap bitmap;

    RecommImageRunnable(RecommImageLoadListener owner, long itemId, int position,
            Bitmap bitmap) {
        this.owner = owner;
        this.itemId = itemId;
        this.position = position;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MallRecommBaseListActivity.onImageLoaded(owner.activity, itemId, position,bitmap);
    }
}
