/*
 * Moves a page indicator's focused dot to each page that a ScrollLayout reports as selected.
 */
package unnamed;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.view.Indicator;
import com.dw.btime.shopping.view.ScrollLayout;

public class IndicatorPageListener2 implements ScrollLayout.OnPageSelectedListener {
    final TreasuryArtCommentActivity activity;
    private final Indicator indicator;

    public IndicatorPageListener2(final TreasuryArtCommentActivity activity, final Indicator indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(final int page) {
        // The selected page gets the focused drawable and the indicator's other pages get the
        // unfocused one.
        this.indicator.setCurrentPage(page, R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
    }
}
