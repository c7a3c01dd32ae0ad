/*
 * UI-thread task that carries one loaded thumbnail result and passes it to
 * AlbumListView.onThumbnailLoaded with the act id, item id, index value and bitmap captured at
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.album.AlbumListView;

    class AlbumThumbnailRunnable implements Runnable {
        /**
         * Supplies the list view to notify.
         */
        final AlbumThumbnailLoadListener listener;
        private final long actId;
        private final long itemId;
        private final int index;
        private final Bitmap bitmap;

        AlbumThumbnailRunnable(AlbumThumbnailLoadListener listener, long actId, long itemId, int index, Bitmap bitmap) {
            this.listener = listener;
            this.actId = actId;
            this.itemId = itemId;
            this.index = index;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            AlbumListView.onThumbnailLoaded(listener.albumListView, this.actId, this.itemId, this.index, this.bitmap);
        }
    }
