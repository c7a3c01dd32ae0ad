/*
 * Calls AddActiCommentBaseActivity.shareActiToWxStatic with type 1, then hides the share bar. The
 * type value is passed through without any check.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareTypeOneClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ShareTypeOneClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.shareActiToWxStatic(activity, 1);
        activity.setShareBarVisible(false);
    }
}
