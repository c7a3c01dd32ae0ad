/*
 * Carries one finished image load (the loader's status, passed in as index, plus the bitmap) and,
 * when run on the UI thread, hands both with the owning listener's RelativeInfo to
 * RelativeInfo.onAvatarLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeInfo;

class RelativeInfoImageRunnable implements Runnable {
    private final int        index;
    private final Bitmap     bitmap;
    final RelativeInfoImageListener owner;

    RelativeInfoImageRunnable(final RelativeInfoImageListener owner, final int index, final Bitmap bitmap) {
        this.owner  = owner;
        this.index  = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        RelativeInfo.onAvatarLoaded(this.owner.info, this.index, this.bitmap);
    }
}
