/*
 * Runnable that hands one loaded bitmap, keyed by itemId and two ints, to
 * TreasuryBaseActivity.applyLoadedBitmap for the owner's activity when run.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

class ImageSetTask implements Runnable {
    final ItemImageLoadListener2 owner;
    private final long itemId;
    private final int arg1;
    private final int arg2;
    private final Bitmap bitmap;

    ImageSetTask(ItemImageLoadListener2 owner, final long itemId, int arg1, int arg2, Bitmap bitmap) {
        this.owner = owner;
        this.itemId = itemId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The activity is read from the owner at run time rather than stored in this task.
        TreasuryBaseActivity.applyLoadedBitmap(this.owner.activity, this.itemId, this.arg1, this.arg2, this.bitmap);
    }
}
