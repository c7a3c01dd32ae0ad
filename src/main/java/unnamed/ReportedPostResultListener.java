/*
 * Engine reply handler for actions on reported posts: it hides the wait dialog and shows a success
 * or failure tip depending on isMessageOK.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

public class ReportedPostResultListener implements BTMessageLooper.OnMessageListener {

    final ForumReportedPostListActivity reportedPostActivity;

    public ReportedPostResultListener(ForumReportedPostListActivity reportedPostActivity) {
        this.reportedPostActivity = reportedPostActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // 显示结果
        reportedPostActivity.hideWaitDialog();
        // No request id is checked, so every message delivered to this listener produces one of
        // the two tips.
        if(ForumReportedPostListActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(reportedPostActivity, R.string.str_report_ok_tip);
        } else {
            CommonUI.showTipInfo(reportedPostActivity, R.string.str_report_ok_fail);
        }
    }
}
