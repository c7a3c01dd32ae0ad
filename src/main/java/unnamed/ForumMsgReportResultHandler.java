/*
 * Handles report replies for a ForumMsgListView. The wait dialog is closed on every reply. A done
 * or failed tip appears only when the reply's requestId equals the nonzero pending value on the
 * view.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumMsgListView;

public class ForumMsgReportResultHandler implements OnMessageListener {
    final ForumMsgListView msgListView;

    public ForumMsgReportResultHandler(ForumMsgListView tempListView) {
        this.msgListView = tempListView;
    }

    public void onMessage(Message msg) {
        // Closed before the id check, so a reply to another request also closes the dialog.
        ForumMsgListView.accessDismissWaitDlg(this.msgListView);
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        // Zero means nothing is pending: with pending 42, a reply with requestId 42 shows a tip,
        // while one with 41 or a missing id (read as 0) shows nothing.
        if (ForumMsgListView.accessPendingCount(this.msgListView) != 0 && ForumMsgListView.accessPendingCount(this.msgListView) == requestId) {
            if (ErrorCode.isOK(msg.arg1)) {
                CommonUI.showTipInfo(ForumMsgListView.accessActivity(this.msgListView), R.string.str_forum_report_done);
            } else {
                CommonUI.showTipInfo(ForumMsgListView.accessActivity(this.msgListView), R.string.str_forum_report_failed);
            }
        }
    }
}
