/*
 * Calls hideWaitDialog on the report management screen whenever the dialog this listener is
 * attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportCancelListener implements DialogInterface.OnCancelListener {
    final ForumReportMgrActivity activity;

    public ReportCancelListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
    }
}
