/*
 * Keeps a page indicator in step with a ScrollLayout. Each page selection marks that index as
 * current, passing the focused and unfocused drawables for the indicator to use.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;
import com.dw.btime.shopping.view.ScrollLayout.OnPageSelectedListener;

public class IndicatorPageListener implements ScrollLayout.OnPageSelectedListener {
    final ForumTopicDetailActivity activity;
    /**
     * The indicator is fixed at construction; this listener never reads its activity reference.
     */
    private final Indicator indicator;

    public IndicatorPageListener(ForumTopicDetailActivity activity, Indicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int index) {
        this.indicator.setCurrentPage(index, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }

}
