/*
 * Delivers one image-load result code and bitmap to BTParentActivity.onEventImageLoaded, using the
 * activity held by the originating BTParentImageLoadListener. The callback's url is not carried.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.BTParentActivity;

class BTParentImageRunnable implements  Runnable{

    final BTParentImageLoadListener listener;
    private final int resultCode;
    private final Bitmap bitmap;

    BTParentImageRunnable(BTParentImageLoadListener listener, int resultCode, Bitmap bitmap) {
        this.listener = listener;
        this.resultCode = resultCode;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        BTParentActivity.onEventImageLoaded(listener.activity, resultCode, bitmap);
    }
}
