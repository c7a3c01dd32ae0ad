/*
 * Starts the quick-like sequence for the happy button. It fades out the operation bar, attaches a
 * HappyAnimationEndListener to the activity's shared operation-bar animation, and plays that
 * animation on the happy button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class HappyButtonClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public HappyButtonClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.fadeOutOperBar(activity);
        // The listener goes on before the animation starts, replacing any listener left by another
        // button's tap.
        AddActiCommentBaseActivity.getOperBarAnim(activity).setAnimationListener(new HappyAnimationEndListener(this));
        activity.mHappyBtn.startAnimation(AddActiCommentBaseActivity.getOperBarAnim(activity));
    }
}
