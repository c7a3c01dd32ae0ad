/*
 * Applies a finished cover load on the UI thread. With a bitmap, the cover view shows it and the
 * background view shows a box-blurred copy. Without one, the cover gets a solid color and the
 * background a default drawable. Each view is null-checked on its own, so either may be absent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.OutOfMemoryException;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;
import com.dw.btime.shopping.util.Utils;

class AlbumBlurRunnable implements Runnable {
    final AlbumImageLoadListener2 owner;
    private final Bitmap bitmap;

    AlbumBlurRunnable(AlbumImageLoadListener2 owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            if (TreasuryAlbumActivity.getCoverImage(owner.activity) != null) {
                TreasuryAlbumActivity.getCoverImage(owner.activity).setImageBitmap(this.bitmap);
            }
            if (TreasuryAlbumActivity.getBlurBackground(owner.activity) != null) {
                try {
                    // The blur can run out of memory. The exception is logged, and the cover stays
                    // set while the background is left as it was.
                    TreasuryAlbumActivity.getBlurBackground(owner.activity).setImageBitmap(Utils.BoxBlurFilter(this.bitmap));
                    return;
                } catch (OutOfMemoryException e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        // Reached only when the bitmap is null.
        if (TreasuryAlbumActivity.getCoverImage(owner.activity) != null) {
            TreasuryAlbumActivity.getCoverImage(owner.activity).setImageDrawable(new ColorDrawable(-986896));
        }
        if (TreasuryAlbumActivity.getBlurBackground(owner.activity) != null) {
            TreasuryAlbumActivity.getBlurBackground(owner.activity).setImageResource(R.drawable.ic_treasury_item_bg);
        }
    }
}
