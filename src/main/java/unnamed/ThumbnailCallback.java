/*
 * Folder-cover callback for FolderListView, created for one list position. onImageLoaded builds
 * the bitmap on the calling thread, sized to the list's thumbnail width and height, then posts
 * only the finished bitmap to the list's handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mediapicker.FolderListView;
import com.dw.btime.shopping.mediapicker.IImage;
import com.dw.btime.shopping.mediapicker.ImageGallery;

/**
 * Makes a folder's cover from its newest item on the loader's thread and hands it to the folder
 * list on the UI thread.
 */
public class ThumbnailCallback {
    final FolderListView listView;
    final int position;

    public ThumbnailCallback(FolderListView listView, int position) {
        this.listView = listView;
        this.position = position;
    }

    public void onImageLoaded(IImage image) {
        final Bitmap bitmap = ImageGallery.makeMiniThumbBitmap(FolderListView.readThumbnailWidth(listView),
                FolderListView.readThumbnailHeight(listView), image);
        // The position was captured at construction, so the result goes to the row it was
        // requested for.
        listView.handler.post(new Runnable() {
            @Override
            public void run() {
                // The mini thumbnail is already turned upright.
                FolderListView.onThumbnailLoaded(listView, position, bitmap, 0);
            }
        });
    }
}
