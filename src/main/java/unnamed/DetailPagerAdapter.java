/*
 * Supplies the two pages of the vertical pager on the item detail screen: position 0 is a list
 * view of the goods detail and position 1 is a web view, both built for the activity's mNumId.
 * Page views are created lazily and cached in the activity's detail-view array. A page removed by
 * destroyItem is therefore reattached later rather than rebuilt, which keeps its state.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallMommyBuyItemDetailActivity;
import com.dw.btime.shopping.mall.view.MallDetailListView;
import com.dw.btime.shopping.mall.view.MallDetailWebView;
import com.dw.btime.shopping.view.verticalviewpager.PagerAdapter;
import com.dw.btime.shopping.view.verticalviewpager.VerticalViewPager;

public class DetailPagerAdapter extends PagerAdapter {
    final MallMommyBuyItemDetailActivity activity;

    private DetailPagerAdapter(MallMommyBuyItemDetailActivity activity) {
        this.activity = activity;
    }

    public DetailPagerAdapter(MallMommyBuyItemDetailActivity activity, DetailPagerAdapter adapter) {
        this(activity);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, matching the two-slot detail-view array allocated in
        // instantiateItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View v = null;
        // The array is allocated on first use, so the position lookup below finds a slot.
        if (MallMommyBuyItemDetailActivity.getDetailViews(activity) == null) {
            MallMommyBuyItemDetailActivity.setDetailViews(activity, new View[2]);
        }
        if (MallMommyBuyItemDetailActivity.getDetailViews(activity) != null && position >= 0
                && position < MallMommyBuyItemDetailActivity.getDetailViews(activity).length) {
            v = MallMommyBuyItemDetailActivity.getDetailViews(activity)[position];
        }

        // A view is built only when its slot is empty; a cached view is re-added as it is.
        if (v == null) {
            if (position == 0) {
                // The list page is wired to the activity's handler, screen width and mNumId, and
                // the activity listens for banner events.
                v = new MallDetailListView(activity);
                ((MallDetailListView) v).onCreate(activity, activity.mHandler, activity.mScreenWidth, activity.mNumId);
                ((MallDetailListView) v).setBannerListener(activity);
            } else if (position == 1) {
                v = new MallDetailWebView(activity, activity.mNumId);
            }
            MallMommyBuyItemDetailActivity.getDetailViews(activity)[position] = v;
        }

        // The same view object is returned as the page key, which is what isViewFromObject
        // compares against.
        if (v != null) {
            ((VerticalViewPager) container).addView(v);
        }

        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        // The view is only detached from the container and stays in the array, so the next
        // instantiateItem reuses it.
        if (MallMommyBuyItemDetailActivity.getDetailViews(activity) != null && position >= 0
                && position < MallMommyBuyItemDetailActivity.getDetailViews(activity).length) {
            View v = MallMommyBuyItemDetailActivity.getDetailViews(activity)[position];
            if (v != null) {
                ((VerticalViewPager) container).removeView(v);
            }
        }
    }
}
