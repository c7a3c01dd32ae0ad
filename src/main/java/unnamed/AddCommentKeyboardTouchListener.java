/*
 * Dismisses comment input on a press. A down event hides the soft keyboard and the expression
 * panel. In timeline mode it then hides the comment bar while saving the draft for the reply
 * activity; otherwise it just hides the bar.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class AddCommentKeyboardTouchListener implements View.OnTouchListener {
    final AddActiCommentBaseActivity activity;

    public AddCommentKeyboardTouchListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.hideSoftKeyBoard(activity.mCommentEt);
                activity.setExpressionVisible(false);
                if (activity.isTimeline()) {
                    activity.hideCommentBarSaveComment(true, activity.mReplyActId);
                } else {
                    activity.setCommentBarVisible(false);
                }
                break;
        }
        // Every event is consumed, including moves and ups, so the touched view never handles them
        // itself.
        return true;
    }
}
