/*
 * Calls AddActiCommentBaseActivity.shareActiToQqStatic with type 4, then hides the share bar. The
 * type value is passed through without any check.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareTypeFourClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ShareTypeFourClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.shareActiToQqStatic(activity, 4);
        activity.setShareBarVisible(false);
    }
}
