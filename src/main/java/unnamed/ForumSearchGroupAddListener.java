/*
 * Handles the engine message that answers the search screen's group-add request. The reply is
 * matched by request id. Success sets the activity's refresh flag and posts a tip about the
 * remaining group slots to the UI thread, while failure shows the error code.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchGroupAddListener implements BTMessageLooper.OnMessageListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchGroupAddListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // The wait dialog is hidden for every message, before the id check, so even unrelated
        // replies dismiss it.
        searchActivity.hideWaitDialog();
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        // A stored id of 0 means no request is pending, and a missing requestId also defaults to
        // 0, so it never matches; replies to other requests are ignored.
        if (ForumSearchListActivity.getGroupAddRequestId(searchActivity) != 0
                && ForumSearchListActivity.getGroupAddRequestId(searchActivity) == requestId) {
            // Code 9009 is accepted as success alongside ErrorCode.isOK.
            if (ErrorCode.isOK(msg.arg1)
                    || msg.arg1 == 9009) {
                ForumSearchListActivity.setRefreshing(searchActivity, true);
                searchActivity.runOnUiThread(new ForumSearchGroupCountTipRunnable(this));
            } else {
                CommonUI.showError(searchActivity, msg.arg1);
            }
        }
    }
}
