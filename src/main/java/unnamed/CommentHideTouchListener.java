/*
 * Touch listener for ActiListActivity that hides the full comment view on each ACTION_DOWN and
 * consumes every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dw.btime.shopping.ActiListActivity;

/**
 * Implementation of the listener fired when a touch event occurs
 *
 */
public class CommentHideTouchListener implements OnTouchListener {

    final ActiListActivity activity;

    public CommentHideTouchListener(ActiListActivity activiy) {
        activity = activiy;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Called with false and a null second argument.
            activity.setCommentViewAllVisible(false, null);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_CANCEL:
            break;
        }
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
