/*
 * Handles the result of a post action on the report screen. After the wait dialog is hidden,
 * success removes the item keyed by the message's post id, with no tip; failure shows msg.arg1,
 * unless the activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

public class ReportPostMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumReportMgrActivity activity;

    public ReportPostMessageListener(ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            Bundle data = msg.getData();
            // A missing post id reads as 0 and is still passed to removeItem.
            long pid = data.getLong("forum_post_id", 0);
            ForumReportMgrActivity.removeItem(activity, pid);
        } else if (!ForumReportMgrActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
