/*
 * Handles the result of a topic action on the report screen. It hides the wait dialog, then either
 * removes the item keyed by the message's topic id on success, or shows msg.arg1 unless the
 * activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportTopicMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumReportMgrActivity activity;

    public ReportTopicMessageListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            // A missing topic id reads as 0 and is still passed to removeItem.
            long tid = data.getLong("forum_topic_id", 0);
            ForumReportMgrActivity.removeItem(activity, tid);
        } else if (!ForumReportMgrActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
