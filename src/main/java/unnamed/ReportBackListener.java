/*
 * Closes the report management screen through ForumReportMgrActivity.close when the title bar's
 * back control is tapped.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportBackListener implements TitleBar.OnBackListener {
    final ForumReportMgrActivity activity;

    public ReportBackListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        ForumReportMgrActivity.close(activity);
    }
}
