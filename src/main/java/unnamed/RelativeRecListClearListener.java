/*
 * Handles the reply to a clear-recommendation request for RelativeRecListActivity, always hiding
 * the wait dialog first and then matching the reply's requestId against the activity's pending
 * clear id.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RelativeRecListClearListener implements OnMessageListener {

    RelativeRecListActivity activity;

    public RelativeRecListClearListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        Bundle data = msg.getData();
        // A missing requestId reads as 0, which can never match on success because that branch
        // requires a non-zero pending id.
        int requestId = data.getInt("requestId", 0);
        if (RelativeRecListActivity.isMessageOK(msg)) {
            // Only the reply to the pending clear request empties the list; the pending request id is
            // zeroed so a new clear can start.
            if (RelativeRecListActivity.getPendingClearRequestId(this.activity) != 0 && RelativeRecListActivity.getPendingClearRequestId(this.activity) == requestId) {
                RelativeRecListActivity.setPendingClearRequestId(this.activity, 0);
                RelativeRecListActivity.replaceRecommendList(this.activity, null);
                // The tip text is built by joining two string resources.
                CommonUI.showTipInfo(activity, this.activity.getResources().getString(R.string.str_msg_clear)  + this.activity.getResources().getString(R.string.str_suggestions));
            }
        } else {
            // On failure the pending id is cleared only when it matches this reply, so a stale
            // reply leaves a newer request pending; the error for msg.arg1 is shown either way.
            if (RelativeRecListActivity.getPendingClearRequestId(this.activity) == requestId) {
                RelativeRecListActivity.setPendingClearRequestId(this.activity, 0);
            }
            CommonUI.showError(activity, msg.arg1);
        }

    }

}
