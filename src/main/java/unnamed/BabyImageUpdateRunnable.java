/*
 * Carries one loaded avatar (baby id, index and bitmap) onto the UI thread and passes it to
 * BabyListBaseActivity.notifyAvatarLoaded, using the activity held by the originating listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BabyListBaseActivity;

class BabyImageUpdateRunnable implements Runnable {
    /**
     * The listener is kept only to reach its activity when run.
     */
    final BabyImageLoadListener2 listener;
    private final Bitmap bitmap;
    private final long babyId;
    private final int index;

    BabyImageUpdateRunnable(BabyImageLoadListener2 listener, long babyId, int aIndex, Bitmap bmp) {
        this.listener = listener;
        this.babyId = babyId;
        this.index = aIndex;
        this.bitmap = bmp;
    }

    @Override
    public void run() {
        BabyListBaseActivity.notifyAvatarLoaded(this.listener.activity, this.babyId, this.index, this.bitmap);
    }
}
