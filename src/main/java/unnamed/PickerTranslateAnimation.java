/*
 * Passes all eight type and value pairs unchanged to TranslateAnimation. Each type is one of
 * Animation's ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

/**
 * Slide of the picker's bars when they hide.
 */
public class PickerTranslateAnimation extends TranslateAnimation {

    public PickerTranslateAnimation(int fromXType, float fromXValue, int toXType, float toXValue,
            int fromYType, float fromYValue, int toYType, float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }
}
