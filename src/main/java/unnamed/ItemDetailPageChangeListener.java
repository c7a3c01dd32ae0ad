/*
 * Keeps a page indicator in step with a ViewPager by handing each selected position, with the
 * selected and unselected drawables, to the indicator's setCurrentPage.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.R;
import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.Indicator;

public class ItemDetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final MallItemDetailActivity activity;
    private final Indicator indicator;

    public ItemDetailPageChangeListener(MallItemDetailActivity outer, Indicator indicator) {
        activity = outer;
        this.indicator = indicator;
    }

    /**
     * Scroll callbacks are left empty, so the indicator moves only once a page is actually
     * selected, not during a drag.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentPage(position, R.drawable.bg_indicator_select,
                R.drawable.bg_indicator);
    }
}
