/*
 * Touch listener for the gallery that asks the screen to exit as soon as a finger goes down,
 * without waiting for it to lift.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.PhotoGalleryViewActivity;

// ============================================
// UI Listener
// ============================================

public class GalleryTouchListener implements View.OnTouchListener {
    final PhotoGalleryViewActivity activity;

    public GalleryTouchListener(PhotoGalleryViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PhotoGalleryViewActivity.requestExit(this.activity);
                break;
        }

        // Returning true consumes every event, including moves and ups, so views underneath never
        // receive this touch stream.
        return true;
    }
}
