/*
 * Hides the share bar on a press that reaches it. Every touch event is consumed, so this view's
 * own touch handling never runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareBarTouchListener implements View.OnTouchListener {
    final AddActiCommentBaseActivity activity;

    public ShareBarTouchListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.setShareBarVisible(false);
                break;
        }
        return true;
    }
}
