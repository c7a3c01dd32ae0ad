/*
 * Carries one loaded bitmap with its info tag and index onto the UI thread. There it hands them to
 * FirstTimeActivity.onAvatarBitmapLoaded, using the activity held by the posting listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.FirstTimeActivity;

class FirstTimeImageRunnable implements Runnable {
    final FirstTimeImageLoadListener listener;
    private final Object tag;
    private final int index;
    private final Bitmap bitmap;

    FirstTimeImageRunnable(FirstTimeImageLoadListener listener, Object obj, int imgIndex, Bitmap bitmap) {
        this.listener = listener;
        this.tag = obj;
        this.index = imgIndex;
        this.bitmap = bitmap;
    }

    public void run() {
        FirstTimeActivity.onAvatarBitmapLoaded(listener.activity, this.tag, this.index, this.bitmap);
    }
}
