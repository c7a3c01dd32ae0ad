/*
 * Holds one finished avatar load (the listener's load id, the index and the bitmap) and, when run,
 * calls RelativeRecListActivity.onAvatarLoaded with the activity reached through the owning
 * listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.RelativeRecListActivity;

class RelativeRecListImageRunnable implements Runnable {
    private final long loadId;
    private final int        index;
    private final Bitmap     bitmap;
    final RelativeRecListImageListener owner;

    RelativeRecListImageRunnable(final RelativeRecListImageListener owner, final long loadId, final int index, final Bitmap bitmap) {
        this.owner  = owner;
        this.loadId = loadId;
        this.index  = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        RelativeRecListActivity.onAvatarLoaded(this.owner.activity, this.loadId, this.index, this.bitmap);
    }
}
