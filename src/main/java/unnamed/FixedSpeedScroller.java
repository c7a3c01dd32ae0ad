/*
 * A Scroller that scales every scroll duration by a settable factor; AutoScrollHandler switches
 * the factor between the pager's speed and duration values.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dw.btime.shopping.mall.view.AutoScrollViewPager;

public class FixedSpeedScroller extends Scroller {
    final AutoScrollViewPager pager;
    /**
     * The default factor of 2 doubles each duration.
     */
    private double scrollFactor = 2;
    public FixedSpeedScroller(final AutoScrollViewPager pager, Context context,
            Interpolator interpolator) {
        super(context, interpolator);
        this.pager = pager;
    }

    public void setScrollFactor(double lScrollFactor) {
        this.scrollFactor = lScrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The scaled duration is truncated to an int. For example, 250 ms at factor 1.5 becomes
        // 375 ms, and a factor of 0 gives zero duration.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
