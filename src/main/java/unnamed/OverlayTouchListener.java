/*
 * Touch listener that hides the overlay on the first finger-down and consumes every event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.CommentActivity;

/**
 * Touching the comment overlay of the activity detail hides it.
 */
public class OverlayTouchListener implements View.OnTouchListener {

    final CommentActivity activity;

    public OverlayTouchListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            CommentActivity.showOverlay(activity, false, null);
        }
        // Returning true for every action keeps the touches from reaching the views behind the
        // overlay.
        return true;
    }
}
