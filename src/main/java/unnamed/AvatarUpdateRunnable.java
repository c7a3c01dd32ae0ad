/*
 * Carries a loaded avatar bitmap with its baby id and index onto the UI thread. There run hands
 * them to SettingBabyNewsActivity.notifyImageLoaded for the listener's activity.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.SettingBabyNewsActivity;

class AvatarUpdateRunnable implements Runnable {
    final AvatarLoadListener2 parent;
    private final int index;
    private final Bitmap bitmap;
    private final long babyId;

    AvatarUpdateRunnable(AvatarLoadListener2 parent, long babyId, int index, Bitmap bitmap) {
        this.parent = parent;
        this.babyId = babyId;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        SettingBabyNewsActivity.notifyImageLoaded(parent.activity, babyId, index, bitmap);
    }
}
