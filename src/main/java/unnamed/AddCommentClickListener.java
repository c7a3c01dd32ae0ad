/*
 * Forwards a click on its view to the comment activity's addComment method. The clicked view is
 * ignored, so one instance can serve several views.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class AddCommentClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public AddCommentClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        activity.addComment();
    }
}
