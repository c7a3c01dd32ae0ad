/*
 * ContentObserver that refreshes whichever picker list is on screen; the handler passed to the
 * constructor decides the thread onChange runs on, and other states change nothing.
 */
package unnamed;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.dw.btime.shopping.mediapicker.FolderListView;
import com.dw.btime.shopping.mediapicker.MediaPicker;

/**
 * Reloads the list the picker shows when the media store changes; the large view keeps its
 * list until it is closed.
 */
public class MediaStoreObserver extends ContentObserver {
    final MediaPicker picker;

    public MediaStoreObserver(MediaPicker picker, Handler handler) {
        super(handler);
        this.picker = picker;
    }

    @Override
    public void onChange(boolean selfChange) {
        int state = MediaPicker.stateOf(picker);
        if (state == MediaPicker.STATE_IN_FOLDER) {
            FolderListView list = MediaPicker.folderListOf(picker);
            // Calling onStop then onStart makes the folder list go through its stop and start work
            // again, instead of handling an intent as the gallery does.
            list.onStop();
            list.onStart();
        } else if (state == MediaPicker.STATE_IN_GALLERY) {
            // A scanner-finished intent is built here so the gallery reuses its broadcast handling
            // for the change.
            MediaPicker.galleryOf(picker).handleMediaIntent(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED));
        }
    }
}
