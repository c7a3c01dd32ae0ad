/*
 * Switches the report screen to tab 1 when it is tapped, but only when the load state is 0 and tab
 * 1 is not already selected, then refreshes the tabs.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportTabOneClickListener implements View.OnClickListener {
    final ForumReportMgrActivity activity;

    public ReportTabOneClickListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any non-zero load state makes the tap do nothing.
        if (ForumReportMgrActivity.getLoadState(activity) == 0) {
            if (ForumReportMgrActivity.getReportType(activity) != 1) {
                ForumReportMgrActivity.setReportType(activity, 1);
                ForumReportMgrActivity.updateTabs(activity, ForumReportMgrActivity.getReportType(activity));
            }
        }
    }
}
