/*
 * All three callbacks are empty, so attaching this listener has no effect on the animation. The
 * activity reference is stored but not read here.
 */
package unnamed;

import android.view.animation.Animation;

import com.dw.btime.shopping.LargeViewActivity;

/**
 * Listens to the description's fade when it is hidden; once the fade ends the bars stay as the
 * tap left them, so nothing more is done.
 */
public class LargeViewAnimationListener implements Animation.AnimationListener {
    final LargeViewActivity activity;

    public LargeViewAnimationListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
