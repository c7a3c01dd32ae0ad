/*
 * Runs when the share button's animation ends. It hides the operation bar with false as the second
 * argument. If the reply activity is local only, it shows a failed-to-share tip instead of opening
 * the share bar; otherwise it shows the share bar.
 */
package unnamed;

import android.view.animation.Animation;

import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;

class ShareAnimationEndListener implements Animation.AnimationListener {
    final ShareButtonClickListener2 owner;

    ShareAnimationEndListener(final ShareButtonClickListener2 owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(final Animation animation) {
        owner.activity.setOperBarVisible(false, false);
        if (AddActiCommentBaseActivity.isReplyActLocal(owner.activity)) {
            CommonUI.showTipInfo(owner.activity, R.string.failed_to_share);
        } else {
            owner.activity.setShareBarVisible(true);
        }
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
