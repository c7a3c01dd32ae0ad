/*
 * Starts the quick-like sequence for the bud button. It fades out the operation bar, attaches a
 * BudAnimationEndListener to the activity's shared operation-bar animation, and plays that
 * animation on the bud button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class BudButtonClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public BudButtonClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.fadeOutOperBar(activity);
        // The listener is set before startAnimation so that the end callback records the like.
        // Setting it replaces whatever listener another button left on the shared animation.
        AddActiCommentBaseActivity.getOperBarAnim(activity).setAnimationListener(new BudAnimationEndListener(this));
        activity.mBudBtn.startAnimation(AddActiCommentBaseActivity.getOperBarAnim(activity));
    }
}
