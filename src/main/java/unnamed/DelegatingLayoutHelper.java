/*
 * Passes each layout step straight to the matching static method of GravityHelper2, so this class
 * holds no state and adds no rules of its own.
 */
package unnamed;

import android.graphics.Rect;

public class DelegatingLayoutHelper implements LayoutListener {

    @Override
    public int getSpanCount(int gravity, int layoutDirection) {
        // The returned span count is whatever GravityHelper2.absoluteGravity gives for this
        // gravity and layout direction; nothing else goes into it.
        int absoluteGravity = GravityHelper2.absoluteGravity(gravity, layoutDirection);
        return absoluteGravity;
    }

    @Override
    public void layoutHeader(int gravity, int headerWidthSpec, int headerHeightSpec, Rect headerRect, Rect header, int layoutDirection) {
        // Places the header by forwarding every argument unchanged, in the same order.
        GravityHelper2.apply(gravity, headerWidthSpec, headerHeightSpec, headerRect, header, layoutDirection);
    }

    @Override
    public void layoutItems(int gravity, int measuredWidth, int measuredHeight, Rect contentRect, int childWidth, int childHeight, Rect frame, int layoutDirection) {
        // Item frames come from applyWithAdjust, which receives the measured size, the content
        // rect and the child size together.
        GravityHelper2.applyWithAdjust(gravity, measuredWidth, measuredHeight, contentRect, childWidth, childHeight, frame, layoutDirection);
    }

    @Override
    public void layoutFooter(int gravity, Rect contentRect, Rect footer, int layoutDirection) {
        // The footer gets only the content rect to place against, with no size specs.
        GravityHelper2.applyDisplay(gravity, contentRect, footer, layoutDirection);
    }

}
