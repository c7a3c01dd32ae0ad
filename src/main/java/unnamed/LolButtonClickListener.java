/*
 * Starts the quick-like sequence for the lol button. It fades out the operation bar, attaches a
 * LolAnimationEndListener to the activity's shared operation-bar animation, and plays that
 * animation on the lol button.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class LolButtonClickListener implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public LolButtonClickListener(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    public void onClick(final View v) {
        AddActiCommentBaseActivity.fadeOutOperBar(activity);
        // The listener is attached before starting, overwriting whatever listener an earlier
        // button tap left on the shared animation.
        AddActiCommentBaseActivity.getOperBarAnim(activity)
                .setAnimationListener(new LolAnimationEndListener(this));
        activity.mLolBtn.startAnimation(AddActiCommentBaseActivity.getOperBarAnim(activity));
    }
}
