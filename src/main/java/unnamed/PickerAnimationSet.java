/*
 * Passing true to AnimationSet makes every added child follow the set's interpolator.
 */
package unnamed;

import android.view.animation.AnimationSet;

/**
 * The picker's bar animations: alpha and slide sharing one interpolator.
 */
public class PickerAnimationSet extends AnimationSet {

    public PickerAnimationSet() {
        super(true);
    }
}
