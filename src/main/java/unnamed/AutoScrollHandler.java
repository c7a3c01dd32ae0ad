/*
 * Drives repeated auto-scrolling of an AutoScrollViewPager from messages whose what is 0; other
 * codes are ignored. The pager is held weakly, so a queued message does not keep it reachable, and
 * once the pager is collected the cycle ends.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.mall.view.AutoScrollViewPager;

import java.lang.ref.WeakReference;

public class AutoScrollHandler extends Handler {
    private final WeakReference<AutoScrollViewPager> pagerRef;
    public AutoScrollHandler(final AutoScrollViewPager pager) {
        this.pagerRef = new WeakReference<AutoScrollViewPager>(pager);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AutoScrollViewPager pager = this.pagerRef.get();
                if (pager != null) {
                    // The speed factor has to be on the scroller before scrollOnce, because
                    // FixedSpeedScroller applies it when a scroll starts. Afterwards the scroller
                    // is switched back to the duration factor.
                    AutoScrollViewPager.getScroller(pager).setScrollFactor(AutoScrollViewPager.getSpeedFactor(pager));
                    pager.scrollOnce();
                    AutoScrollViewPager.getScroller(pager).setScrollFactor(AutoScrollViewPager.getDurationFactor(pager));
                    // The next run waits for the interval plus this scroll's duration; for
                    // example, 3000 + 500 = 3500 ms.
                    AutoScrollViewPager.scheduleNextScroll(pager, AutoScrollViewPager.getInterval(pager) +
                            AutoScrollViewPager.getScroller(pager).getDuration());
                }
                break;
            default:
                break;
        }
    }
}
