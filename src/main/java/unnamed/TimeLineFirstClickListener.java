/*
 * When merging is possible, opens the timeline for the first merge bid with flags true and false;
 * otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.MainTabActivity;

public class TimeLineFirstClickListener implements View.OnClickListener {
    final MainTabActivity activity;

    public TimeLineFirstClickListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (MainTabActivity.isCanMergeOf(activity)) {
            // Needs at least one entry in the merge bids array.
            activity.toTimeLine(MainTabActivity.getMergeBids(activity)[0], true, false);
        }
    }
}
