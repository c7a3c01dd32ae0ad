/*
 * Built with shareInterpolator set to true, so child animations use the set's interpolator rather
 * than their own.
 */
package unnamed;

import android.view.animation.AnimationSet;

/**
 * The viewer's bar and description slides: alpha and translation sharing one interpolator.
 */
public class LargeViewAnimationSet extends AnimationSet {

    public LargeViewAnimationSet() {
        super(true);
    }
}
