/*
 * Handles the result message of a report action. The wait dialog is always hidden first. On
 * success the affected item is removed and a success tip is shown; on failure the error in
 * msg.arg1 is shown, unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumReportMgrActivity activity;

    public ReportMessageListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            long tid = data.getLong("forum_topic_id", 0);
            long pid = data.getLong("forum_post_id", 0);
            // A positive topic id takes priority; otherwise the post id is used. For example, tid
            // 0 and pid 42 remove item 42. Missing keys read as 0.
            long id = tid > 0 ? tid : pid;
            ForumReportMgrActivity.removeItem(activity, id);
            CommonUI.showTipInfo(activity, R.string.str_result_ok);
        } else if (!ForumReportMgrActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
