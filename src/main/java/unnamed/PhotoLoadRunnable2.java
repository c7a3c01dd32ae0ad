/*
 * Task posted by PhotoLoadListener2. When the handler runs it, it delivers the captured item id,
 * loader state and bitmap to the adapter's onPhotoLoaded.
 */
package unnamed;

import android.graphics.Bitmap;

class PhotoLoadRunnable2 implements Runnable {
    final PhotoLoadListener2 listener;
    private final long itemId;
    private final int state;
    private final Bitmap bitmap;

    PhotoLoadRunnable2(PhotoLoadListener2 listener, long itemId, int state, Bitmap bitmap) {
        this.listener = listener;
        this.itemId = itemId;
        this.state = state;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.adapter.onPhotoLoaded(itemId, state, bitmap);
    }
}
