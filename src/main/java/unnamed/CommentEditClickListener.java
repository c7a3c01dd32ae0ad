/*
 * Opens comment editing. It focuses the comment field when one exists and shows the keyboard. In
 * timeline mode it shows the comment bar and restores the saved draft for the reply activity;
 * otherwise it simply shows the bar. Last, it hides the operation bar with false as the second
 * argument.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class CommentEditClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public CommentEditClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        if (activity.mCommentEt != null) {
            activity.mCommentEt.requestFocus();
        }
        activity.showSoftKeyBoard(activity.mCommentEt);
        if (activity.isTimeline()) {
            activity.showCommentBarRestoreComment(activity.mReplyActId);
        } else {
            activity.setCommentBarVisible(true);
        }
        activity.setOperBarVisible(false, false);
    }
}
