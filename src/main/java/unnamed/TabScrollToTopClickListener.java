/*
 * Handles a tab click that either scrolls the current tab's activity to top or switches tabs. With
 * a tab activity manager and a non-empty current tag, a baby list, timeline or pregnancy activity
 * scrolls to top and refreshes; an empty tag does nothing. Otherwise it switches tabs: index 0
 * when timeline-first is off, else 5 for a pregnancy bid and 1 for other bids.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.util.Utils;

public class TabScrollToTopClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public TabScrollToTopClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainTabActivity.getTabActivityManager(activity) != null) {
            String tag = MainTabActivity.getCurrentTabTagOf(activity);
            if (!TextUtils.isEmpty(tag)) {
                // The activity is looked up by the current tab's tag and may be null when no
                // activity is registered under it.
                Activity ac = MainTabActivity.getTabActivityManager(activity).getActivity(tag);
                if (ac != null) {
                    // Each of the three types has its own scrollToTopAndRefresh, so each needs its
                    // own cast.
                    if (ac instanceof BabyListActivity) {
                        ((BabyListActivity) ac).scrollToTopAndRefresh();
                    } else if (ac instanceof TimeLineActivity) {
                        ((TimeLineActivity) ac).scrollToTopAndRefresh();
                    } else if (ac instanceof PgntMainActivity) {
                        ((PgntMainActivity) ac).scrollToTopAndRefresh();
                    } else {
                        // Another activity type falls back to a tab switch, and here the pregnancy
                        // case passes true.
                        if (MainTabActivity.isTimelineFirstOf(activity)) {
                            if (Utils.isPregnancy(MainTabActivity.getCurBidOf(activity))) {
                                MainTabActivity.switchTabOf(activity, 5, true);
                            } else {
                                MainTabActivity.switchTabOf(activity, 1, true);
                            }
                        } else {
                            MainTabActivity.switchTabOf(activity, 0, true);
                        }
                    }
                } else {
                    // With no activity for the tag, the pregnancy case passes false; e.g.
                    // timeline-first on with a pregnancy bid gives switchTabOf(activity, 5,
                    // false).
                    if (MainTabActivity.isTimelineFirstOf(activity)) {
                        if (Utils.isPregnancy(MainTabActivity.getCurBidOf(activity))) {
                            MainTabActivity.switchTabOf(activity, 5, false);
                        } else {
                            MainTabActivity.switchTabOf(activity, 1, true);
                        }
                    } else {
                        MainTabActivity.switchTabOf(activity, 0, true);
                    }
                }
            }
        } else {
            // Without a manager the same choice applies as when no activity is found, including
            // false for index 5.
            if (MainTabActivity.isTimelineFirstOf(activity)) {
                if (Utils.isPregnancy(MainTabActivity.getCurBidOf(activity))) {
                    MainTabActivity.switchTabOf(activity, 5, false);
                } else {
                    MainTabActivity.switchTabOf(activity, 1, true);
                }
            } else {
                MainTabActivity.switchTabOf(activity, 0, true);
            }
        }
    }
}
