/*
 * Scrolls a tab page indicator to a given tab, either smoothly or at once, and then clears the
 * indicator's stored scroll runnable.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.TabPageIndicator;

public class TabScrollRunnable
    implements Runnable
{

    final TabPageIndicator indicator;
    private final View tabView;
    private final boolean smooth;

    public TabScrollRunnable(TabPageIndicator tabpageindicator, View view, boolean flag)
    {
        super();
        indicator = tabpageindicator;
        tabView = view;
        smooth = flag;
    }

    @Override
    public void run()
    {
        // Scroll so that the tab ends up centred in the indicator
        int i = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        // Example: tab left 600, tab width 200 and indicator width 1000 give x 200, so the visible
        // range 200 to 1200 centres on 700, the tab's middle.
        if (smooth)
            indicator.smoothScrollTo(i, 0);
        else
            indicator.scrollTo(i, 0);
        TabPageIndicator.setScrollRunnable(indicator, null);
    }
}
