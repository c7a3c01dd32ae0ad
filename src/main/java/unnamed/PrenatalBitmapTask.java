/*
 * Runnable that carries one loaded bitmap with its page id and x/y offsets. When run, it hands
 * them to the care screen held by its ImageLoadListener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCare;

class PrenatalBitmapTask implements Runnable {
    private final long pageId;
    private final Bitmap bitmap;
    final ImageLoadListener owner;
    private final int offsetX;
    private final int offsetY;

    PrenatalBitmapTask(ImageLoadListener owner, long pageId, int offsetX, int offsetY, Bitmap bitmap) {
        this.owner = owner;
        this.pageId = pageId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // owner.care is read when the task runs, not when it is created, so the bitmap reaches
        // whichever screen the listener holds at that moment.
        PgntPrenatalCare.deliverPhotoBitmap(owner.care, pageId, offsetX, offsetY, bitmap);
    }
}
