/*
 * When the pager selects a page, this maps the position to a title bar tab by comparing it with
 * the activity's sale, global and mamiyin tab indexes. It then refreshes the current list, syncs
 * the child tabs, saves the page index and logs the tab switch, in that order.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

public class CrazyBuyPageListener implements ViewPager.OnPageChangeListener {

    final MallCrazyBuyActivity activity;

    public CrazyBuyPageListener(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Without a title bar, none of the follow-up steps run, including the refresh and the
        // logging.
        if (MallCrazyBuyActivity.getTitleBar(activity) != null) {
            // Title bar tabs are numbered 1 to 3. A position that matches none of the indexes
            // leaves the title bar tab unchanged but still runs the steps below.
            if (position == MallCrazyBuyActivity.getSaleTabIndex(activity)) {
                MallCrazyBuyActivity.getTitleBar(activity).setCurrentTab(1);
            } else if (position == MallCrazyBuyActivity.getGlobalTabIndex(activity)) {
                MallCrazyBuyActivity.getTitleBar(activity).setCurrentTab(2);
            } else if (position == MallCrazyBuyActivity.getMamiyinTabIndex(activity)) {
                MallCrazyBuyActivity.getTitleBar(activity).setCurrentTab(3);
            }


            MallCrazyBuyActivity.callRefreshCurrentList(activity);
            MallCrazyBuyActivity.callSyncChildTabs(activity);
            MallCrazyBuyActivity.saveMallPageIndexOf(activity);
            MallCrazyBuyActivity.callLogTabSwitch(activity);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
