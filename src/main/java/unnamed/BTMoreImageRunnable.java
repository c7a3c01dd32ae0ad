/*
 * Carries one image-load result from BTMoreImageLoadListener to BTMoreActivity.onAvatarLoaded,
 * running on whichever thread runs the activity's handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BTMoreActivity;

class BTMoreImageRunnable implements  Runnable{

    final BTMoreImageLoadListener listener;
    private final int resultCode;
    private final Bitmap bitmap;
    private final String imageUrl;

    BTMoreImageRunnable(BTMoreImageLoadListener listener, int resultCode, Bitmap bitmap, String imageUrl) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }
    @Override
    public void run() {
        // The target activity is read through the listener, so the runnable keeps no activity
        // reference of its own.
        BTMoreActivity.onAvatarLoaded(listener.activity, resultCode, bitmap, imageUrl);
    }
}
