/*
 * Scrolls the report list back to its first row when the title bar's title is tapped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportTitleClickListener implements TitleBar.OnClickTitleListener {
    final ForumReportMgrActivity activity;

    public ReportTitleClickListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickTitle(View v) {
        // A null list view is skipped, and any exception from selecting the first row is caught
        // and ignored.
        try {
            if (ForumReportMgrActivity.getListView(activity) != null) {
                ForumReportMgrActivity.getListView(activity).setSelection(0);
            }
        } catch (Exception e) {

        }
    }
}
