/*
 * Holds one finished image load (url, index, bitmap) as a Runnable that ImageLoadListener2 posts
 * to the UI thread, where it hands the values to the owner's activity through loadImageDone.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageDoneRunnable implements Runnable {
    final ImageLoadListener2 owner;
    private final String url;
    private final int index;
    private final Bitmap bitmap;

    ImageDoneRunnable(ImageLoadListener2 owner, String url, int index, Bitmap bitmap) {
        this.owner = owner;
        this.url = url;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.activity.loadImageDone(url, index, bitmap);
    }
}
