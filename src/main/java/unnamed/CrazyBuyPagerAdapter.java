/*
 * Builds a fresh list view for each crazy buy pager page. The list type is chosen by matching the
 * position against the activity's sale, global and mamiyin tab indexes. The activity is wired in
 * as the list's UI-change listener and URL-click listener. The page count comes from the activity.
 * destroyItem calls the list's onDestroy before removing it from the pager.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuyActivity;
import com.dw.btime.shopping.mall.view.MallCrazyBuyBaseListView;
import com.dw.btime.shopping.mall.view.MallCrazyBuyMommyList;
import com.dw.btime.shopping.mall.view.MallCrazyBuyOverseaList;
import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;

public class CrazyBuyPagerAdapter extends PagerAdapter {

    final MallCrazyBuyActivity activity;

    private CrazyBuyPagerAdapter(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    // Public entry point used by the activity; the second argument is ignored.
    public CrazyBuyPagerAdapter(MallCrazyBuyActivity activity, CrazyBuyPagerAdapter ignored) {
        this(activity);
    }

    @Override
    public int getCount() {
        return MallCrazyBuyActivity.getTabCount(activity);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        MallCrazyBuyBaseListView listView = null;
        if (position == MallCrazyBuyActivity.getSaleTabIndex(activity)) {
            listView = new MallCrazyBuySpecilList(activity);
            // Tags 1, 2 and 3 are the same numbers that CrazyBuyPageListener passes to the title
            // bar for the matching index.
            listView.setTag(1);
        } else if (position == MallCrazyBuyActivity.getGlobalTabIndex(activity)) {
            listView = new MallCrazyBuyOverseaList(activity);
            listView.setTag(2);
        } else if (position == MallCrazyBuyActivity.getMamiyinTabIndex(activity)) {
            listView = new MallCrazyBuyMommyList(activity);
            listView.setTag(3);
        }
        listView.onCreate(activity);
        listView.setOnUIChangedListener(activity);
        listView.setOnQBB6UrlClickListener(activity);
        if (listView != null) {
            ((ViewPager) container).addView(listView, 0);
        }
        return listView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as gone, so notifyDataSetChanged destroys and rebuilds
        // all pages from the activity's current tab indexes.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (object != null) {
            // Any exception from onDestroy is swallowed, so the view is still removed from the
            // pager.
            try {
                ((MallCrazyBuyBaseListView) object).onDestroy();
            } catch (Exception exception) {

            }
            ((ViewPager) container).removeView((View) object);
        }
    }
}
