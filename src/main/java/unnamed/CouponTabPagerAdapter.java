/*
 * Supplies the two pages of the coupon tab pager and caches each created view in the activity's
 * page array, so a page is built once and reused. instantiateItem builds the two-slot array on
 * first use. It then creates the active view for position 0 or the history view for position 1
 * only when that slot is empty, and adds the view to the pager. destroyItem detaches the cached
 * view from the pager but leaves it in the array. CouponTabMessageListener reads the same array to
 * forward messages to the pages.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.btime.shopping.mall.MallCouponTabActivity;
import com.dw.btime.shopping.mall.view.MallCouponActiveView;
import com.dw.btime.shopping.mall.view.MallCouponHistoryView;

public class CouponTabPagerAdapter extends PagerAdapter {

    final MallCouponTabActivity activity;

    private CouponTabPagerAdapter(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    // Public entry point used by the activity; the second argument is ignored.
    public CouponTabPagerAdapter(MallCouponTabActivity activity, CouponTabPagerAdapter ignored) {
        this(activity);
    }

    @Override
    public int getCount() {
        // Fixed at two, which matches the size of the page array built in instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page view is returned as its own key, so a plain identity check is enough.
        return (arg0 == arg1);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = null;
        if (MallCouponTabActivity.getPageViews(activity) == null) {
            MallCouponTabActivity.setPageViews(activity, new View[2]);
        }

        if (MallCouponTabActivity.getPageViews(activity) != null && (position >= 0 && position < MallCouponTabActivity.getPageViews(activity).length)) {
            view = MallCouponTabActivity.getPageViews(activity)[position];
        }

        if (view == null) {
            if (position == 0) {
                view = new MallCouponActiveView(activity);
            } else if (position == 1) {
                view = new MallCouponHistoryView(activity);
                MallCouponHistoryView couponview = (MallCouponHistoryView) view;
                // The activity itself becomes the history page's order listener.
                couponview.setOnGetOrderListener(activity);
            }

            MallCouponTabActivity.getPageViews(activity)[position] = view;
        }
        if (view != null) {
            ((ViewPager) container).addView(view, 0);
        }
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // The view is removed from the pager only. It stays cached, so the next instantiateItem
        // for this position adds the same view again.
        if (MallCouponTabActivity.getPageViews(activity) != null && (position >= 0 && position < MallCouponTabActivity.getPageViews(activity).length)) {
            View view = MallCouponTabActivity.getPageViews(activity)[position];
            if (view != null) {
                ((ViewPager) container).removeView(view);
            }
        }
    }
}
