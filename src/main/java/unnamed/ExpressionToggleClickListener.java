/*
 * Switches the comment area between the expression panel and the soft keyboard.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ExpressionToggleClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ExpressionToggleClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        if (activity.mExpressionShow) {
            activity.setExpressionVisible(false);
            activity.showSoftKeyBoard(activity.mCommentEt);
        } else {
            // When mHeightDiff is above 100, only the keyboard is hidden here and the panel is not
            // shown. At 100 or below, the panel is shown directly. In both cases mExpressionShow
            // becomes true.
            if (activity.mHeightDiff > 100) {
                activity.hideSoftKeyBoard(activity.mCommentEt);
            } else {
                activity.setExpressionVisible(true);
            }
            activity.mExpressionShow = true;
        }
    }
}
