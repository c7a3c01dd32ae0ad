/*
 * Keeps the page indicator in step with the scroll layout. Each selected page index is forwarded
 * unchanged to the indicator, together with the focused and unfocused drawables it should use.
 * Only the indicator is changed here.
 */
package unnamed;

import com.dw.btime.shopping.AddActiCommentBaseActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;
import com.dw.btime.shopping.view.ScrollLayout.OnPageSelectedListener;

public class ScrollPageIndicatorListener implements ScrollLayout.OnPageSelectedListener {
    private final Indicator indicator;
    final AddActiCommentBaseActivity activity;

    public ScrollPageIndicatorListener(final AddActiCommentBaseActivity a, final Indicator i) {
        indicator = i;
        activity = a;
    }

    public void onPageSelected(final int page) {
        indicator.setCurrentPage(page, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }
}
