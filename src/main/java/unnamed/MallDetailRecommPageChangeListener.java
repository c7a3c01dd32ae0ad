/*
 * Keeps the recommendation view's page indicator in step with the pager. Each newly selected page
 * index is passed to the indicator, and scroll events are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.mall.view.MallDetailRecommItemView;

public class MallDetailRecommPageChangeListener implements ViewPager.OnPageChangeListener {
    final MallDetailRecommItemView recommView;

    public MallDetailRecommPageChangeListener(MallDetailRecommItemView mallDetailRecommItemView) {
        this.recommView = mallDetailRecommItemView;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // If the view has no indicator, the selection change is simply not shown.
        if (MallDetailRecommItemView.getIndicator(this.recommView) != null) {
            MallDetailRecommItemView.getIndicator(this.recommView).setCurrentPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
