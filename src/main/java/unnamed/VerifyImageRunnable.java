/*
 * Delivers one image-load result, its bitmap and the listener's imageUrl to
 * AlreadyVertify.onAvatarLoaded, on the thread that runs the activity's handler. The activity is
 * reached through the listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.AlreadyVertify;

class VerifyImageRunnable implements  Runnable{

    final VerifyImageLoadListener listener;
    private final int resultCode;
    private final Bitmap bitmap;
    private final String imageUrl;

    VerifyImageRunnable(VerifyImageLoadListener listener, int resultCode, Bitmap bitmap, String imageUrl) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }
    @Override
    public void run() {
        AlreadyVertify.onAvatarLoaded(listener.activity, resultCode, bitmap, imageUrl);
    }
}
