/*
 * Switches the report screen to tab 0 when it is tapped, but only when the load state is 0 and tab
 * 0 is not already selected, then refreshes the tabs.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportTabZeroClickListener implements View.OnClickListener {
    final ForumReportMgrActivity activity;

    public ReportTabZeroClickListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero load state makes the tap do nothing.
        if (ForumReportMgrActivity.getLoadState(activity) == 0) {
            if (ForumReportMgrActivity.getReportType(activity) != 0) {
                ForumReportMgrActivity.setReportType(activity, 0);
                ForumReportMgrActivity.updateTabs(activity, ForumReportMgrActivity.getReportType(activity));
            }
        }
    }
}
