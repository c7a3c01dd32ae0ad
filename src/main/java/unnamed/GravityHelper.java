/*
 * Implements GravityImpl by forwarding to the android.view.Gravity methods that take no layout
 * direction, so the layoutDirection argument of every method here is ignored.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;

public class GravityHelper implements GravityImpl {
    // Drops the relative-direction flag; the layout direction is not used here.
    @Override
    public int getAbsoluteGravity(int gravity, int layoutDirection) {
        // Only that one bit is cleared and all others are kept: 8388613 & ~8388608 gives 5.
        return ~8388608 & gravity;
    }

    @Override
    public void apply(int i, int i2, int i3, Rect rect, Rect rect2, int layoutDirection) {
        Gravity.apply(i, i2, i3, rect, rect2);
    }

    @Override
    public void apply(int i, int i2, int i3, Rect rect, int i4, int i5, Rect rect2, int layoutDirection) {
        Gravity.apply(i, i2, i3, rect, i4, i5, rect2);
    }

    @Override
    public void applyDisplay(int i, Rect rect, Rect rect2, int layoutDirection) {
        Gravity.applyDisplay(i, rect, rect2);
    }
}
