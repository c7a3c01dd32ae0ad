/*
 * Starts the quick-like sequence for the like button. It fades out the operation bar, attaches a
 * LikeAnimationEndListener to the activity's shared operation-bar animation, and plays that
 * animation on the like button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class LikeButtonClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public LikeButtonClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.fadeOutOperBar(activity);
        // The listener is attached before starting, overwriting whatever listener another button
        // set on the shared animation.
        AddActiCommentBaseActivity.getOperBarAnim(activity).setAnimationListener(new LikeAnimationEndListener(this));
        activity.mLikeBtn.startAnimation(AddActiCommentBaseActivity.getOperBarAnim(activity));
    }
}
