/*
 * Opens editing for the activity that the comment bar is replying to (mReplyActId). It then hides
 * the operation bar, passing true as the second argument.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class EditActivityClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public EditActivityClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        activity.editActivity(activity.mReplyActId);
        activity.setOperBarVisible(false, true);
    }
}
