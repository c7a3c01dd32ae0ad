/*
 * Hides the operation bar on any press that reaches it, passing true as the second argument.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class OperBarTouchListener implements View.OnTouchListener {
    final AddActiCommentBaseActivity activity;

    public OperBarTouchListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.setOperBarVisible(false, true);
                break;
        }
        // Every touch event is consumed, not just the down event, so this view's own touch
        // handling never runs.
        return true;
    }
}
