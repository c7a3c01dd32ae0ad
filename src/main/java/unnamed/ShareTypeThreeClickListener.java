/*
 * Calls AddActiCommentBaseActivity.shareActiToQqStatic with type 3, then hides the share bar. The
 * type value is passed through without any check.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareTypeThreeClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ShareTypeThreeClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.shareActiToQqStatic(activity, 3);
        activity.setShareBarVisible(false);
    }
}
