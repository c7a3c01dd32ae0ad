/*
 * Handles the reply to a liked-item delete request delivered through the message looper.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;

public class UserLikeDeleteHandler implements OnMessageListener {
    final MallUserLikeListActivity activity;
    public UserLikeDeleteHandler(final MallUserLikeListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        // The wait dialog is closed before any check, so even a stale reply dismisses it.
        activity.hideWaitDialog();

        Bundle requestBundle = msg.getData();
        int requestId = requestBundle.getInt("requestId", 0);
        // A pending index of 0 means no delete is outstanding. A reply whose requestId differs
        // belongs to another request and is ignored.
        if (MallUserLikeListActivity.getPendingIndex(activity) == 0 ||
                requestId != MallUserLikeListActivity.getPendingIndex(activity)) {
            return;
        }
        if (MallUserLikeListActivity.isMessageOK(msg)) {
            MallUserLikeListActivity.refreshRecommList(activity);
        } else if (!MallUserLikeListActivity.isActivityPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
