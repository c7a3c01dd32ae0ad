/*
 * Carries one loaded thumbnail with its baby id, item id and loader index onto the UI thread. run
 * passes them to the list view's onThumbLoaded through the listener's albumView.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.album.AlbumStatisListView;

class ImageLoadedRunnable implements Runnable {
    final AlbumImageLoadListener listener;
    private final Bitmap bitmap;
    private final int index;
    private final long babyId;
    private final long itemId;

    ImageLoadedRunnable(AlbumImageLoadListener listener, long babyId, long itemId,
            int index, Bitmap bitmap) {
        this.listener = listener;
        this.babyId = babyId;
        this.itemId = itemId;
        this.index = index;
        this.bitmap = bitmap;
    }

    public void run() {
        AlbumStatisListView.onThumbLoaded(listener.albumView, babyId, itemId,
                index, bitmap);
    }
}
