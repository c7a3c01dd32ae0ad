/*
 * Keeps the coupon tab activity's current tab index in step with the pager by passing each newly
 * selected position to setCurrentTab. The scroll callbacks do nothing.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.mall.MallCouponTabActivity;

public class CouponTabPageListener implements ViewPager.OnPageChangeListener {

    final MallCouponTabActivity activity;

    public CouponTabPageListener(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MallCouponTabActivity.setCurrentTab(activity, position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
