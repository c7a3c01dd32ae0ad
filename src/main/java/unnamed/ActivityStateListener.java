/*
 * Applies a state change from an engine message to the first type-0 timeline item whose actId
 * matches. It does not check the message result: it writes the new status, refreshes the adapter
 * or marks data changed while paused, and in most cases refreshes the upload state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class ActivityStateListener implements OnMessageListener {
	final TimeLineActivity activity;

	public ActivityStateListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        Bundle arg = message.getData();
        long actId = arg.getLong("actid", 0);
        // A missing "status" key gives 0, which is still written to the matched item.
        int status = arg.getInt("status", 0);
        boolean updateInviteBar = arg.getBoolean("update_invite_bar", false);
        if (this.activity.mItems != null) {
            ActiListItem item;
            int i = 0;
            while (i < this.activity.mItems.size()) {
                // The type test runs first so only type-0 items are cast; the cast result is kept
                // in item for the write below.
                if (((Common.Item) this.activity.mItems.get(i)).type == 0 && (item = (ActiListItem) this.activity.mItems.get(i)).actId == actId) {
                    item.actState = status;
                    if (this.activity.mPause) {
                        this.activity.mDataChanged = true;
                    } else {
                        TimeLineActivity.refreshAdapter(this.activity, true);
                    }
                    // Status 5 without the update_invite_bar flag skips refreshUploadState; any
                    // other status, or 5 with the flag set, refreshes it.
                    if (status == 5 && !updateInviteBar) {
                        break;
                    }
                    TimeLineActivity.refreshUploadState(this.activity);
                    break;
                }
                i++;
            }
        }
    }
}
