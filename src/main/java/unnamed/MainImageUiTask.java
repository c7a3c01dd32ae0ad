/*
 * Runnable posted by MainImageLoadListener that hands one loaded avatar bitmap, with its key,
 * width and message flag, to the main activity's avatar handler. It reaches the activity through
 * the owning listener's page.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;

class MainImageUiTask implements Runnable {
    final MainImageLoadListener owner;

    MainImageUiTask(MainImageLoadListener owner, int width, Bitmap bitmap, String key, boolean isMessage) {
        this.owner = owner;
        this.width = width;
        this.bitmap = bitmap;
        this.key = key;
        this.isMessage = isMessage;
    }

    private final int width;
    private final Bitmap bitmap;
    private final String key;
    private final boolean isMessage;

    @Override
    public void run() {
        PgntMainActivity.onAvatarLoaded(owner.page, width, bitmap, key, isMessage);
    }
}
