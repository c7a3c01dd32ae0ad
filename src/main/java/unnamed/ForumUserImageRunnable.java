/*
 * Runs on the handler's thread to pass one loaded bitmap, its index and key to the activity's
 * deliverAvatar, reaching the activity through the listener that posted it.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.forum.ForumUserActivity;

class ForumUserImageRunnable implements Runnable {
    final ForumUserImageLoadListener owner;
    private final Bitmap bitmap;
    private final String key;
    private final int index;

    ForumUserImageRunnable(ForumUserImageLoadListener forumuserimageloadlistener, int i, Bitmap bitmap1, String s) {
        owner = forumuserimageloadlistener;
        index = i;
        bitmap = bitmap1;
        key = s;
    }

    public void run() {
        ForumUserActivity.deliverAvatar(owner.activity, index, bitmap, key);
    }
}
