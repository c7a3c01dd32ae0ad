/*
 * Calls AddActiCommentBaseActivity.shareActiToWxStatic with type 0, then hides the share bar. The
 * type value is passed through without any check.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareTypeZeroClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ShareTypeZeroClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.shareActiToWxStatic(activity, 0);
        activity.setShareBarVisible(false);
    }
}
