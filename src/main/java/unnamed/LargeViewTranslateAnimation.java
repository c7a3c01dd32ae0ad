/*
 * Translate animation that reports it changes only the transformation matrix and never the view's
 * bounds.
 */
package unnamed;

import android.view.animation.TranslateAnimation;

public class LargeViewTranslateAnimation extends TranslateAnimation {

    public LargeViewTranslateAnimation(int fromXType, float fromXValue, int toXType,
                                       float toXValue, int fromYType, float fromYValue, int toYType,
                                       float toYValue) {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
    }

    @Override
    public boolean willChangeTransformationMatrix() {
        return true;
    }

    /**
     * The false answer here differs from the base Animation default of true; the matrix answer
     * matches it.
     */
    @Override
    public boolean willChangeBounds() {
        return false;
    }
}
