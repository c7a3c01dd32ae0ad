/*
 * Carries one avatar result (load id, the value passed as index, and the bitmap) and on the UI
 * thread calls callOnAvatarLoaded with the activity read from the owning listener's field at run
 * time.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeSelectListActivity;

class RelativeSelectListImageRunnable  implements Runnable {
    private final long       loadId;
    private final int        index;
    private final Bitmap     bitmap;
    final RelativeSelectListImageListener owner;

    RelativeSelectListImageRunnable(final RelativeSelectListImageListener owner, final long loadId, int index, final Bitmap bitmap) {
        this.owner  = owner;
        this.loadId = loadId;
        this.index  = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        RelativeSelectListActivity.callOnAvatarLoaded(this.owner.activity, this.loadId, this.index, this.bitmap);
    }
}
