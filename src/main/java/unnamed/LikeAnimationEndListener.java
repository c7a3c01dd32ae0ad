/*
 * Completes the like button's animation. When it ends, it records a quick like of type 2 on the
 * owning click listener's activity, then hides the operation bar, passing true as the second
 * argument.
 */
package unnamed;

import android.view.animation.Animation;

class LikeAnimationEndListener implements Animation.AnimationListener {
    final LikeButtonClickListener owner;

    LikeAnimationEndListener(final LikeButtonClickListener owner) {
        this.owner = owner;
    }

    public void onAnimationEnd(final Animation animation) {
        owner.activity.addQuickLike(2);
        owner.activity.setOperBarVisible(false, true);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}
