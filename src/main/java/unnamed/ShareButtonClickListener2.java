/*
 * Share-button click for AddActiCommentBaseActivity. It fades the operation bar, then plays the
 * shared bar animation on the share button with a ShareAnimationEndListener attached.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.AddActiCommentBaseActivity;

public class ShareButtonClickListener2 implements View.OnClickListener {
    final AddActiCommentBaseActivity activity;

    public ShareButtonClickListener2(final AddActiCommentBaseActivity a) {
        activity = a;
    }

    /**
     * Binds the share end listener to the shared animation before starting it, so the share bar
     * opens only after the animation.
     */
    public void onClick(final View v) {
        AddActiCommentBaseActivity.fadeOutOperBar(activity);
        // setAnimationListener replaces whatever listener the shared animation object held before.
        AddActiCommentBaseActivity.getOperBarAnim(activity)
                .setAnimationListener(new ShareAnimationEndListener(this));
        activity.mShareBtn.startAnimation(AddActiCommentBaseActivity.getOperBarAnim(activity));
    }
}
