/*
 * Animation listener that acts only at the end of the animation, where it stops the PersonInfo
 * screen's LargeView; start and repeat are ignored.
 */
package unnamed;

import android.view.animation.Animation;

import com.dw.btime.shopping.PersonInfo;
import com.dw.btime.shopping.view.LargeView;

/**
 * End of the PersonInfo avatar overlay's out animation: the large view stops and drops its tiles,
 * since the overlay is gone until it is opened again.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    final PersonInfo info;

    public AnimationEndListener(PersonInfo info) {
        this.info = info;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The large view is fetched when the animation ends, not when the listener is built. It
        // may be null, and then the end of the animation is ignored.
        LargeView largeView = PersonInfo.getLargeView(info);
        if (largeView != null) {
            largeView.stop();
        }
    }
}
