/*
 * Writes a new state into one activity entry of the cell screen's list, matched by "actid". It
 * then refreshes the adapter or, while paused, only marks mDataChanged. The message status is
 * never checked, so every message updates the entry from its bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common.Item;

public class TimeLineCellActStateHandler implements OnMessageListener {
    final TimeLineCellActivity activity;

    public TimeLineCellActStateHandler(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        long actId = bundle.getLong("actid", 0);
        // A missing "status" key yields 0, and that 0 is then written as the state.
        int state = bundle.getInt("status", 0);
        if (this.activity.mItems != null) {
            for (int i = 0; i < this.activity.mItems.size(); i++) {
                // Only type 0 entries are cast to ActiListItem and compared; other types are
                // skipped.
                if (((Item) this.activity.mItems.get(i)).type == 0) {
                    ActiListItem acti = (ActiListItem) this.activity.mItems.get(i);
                    if (acti.actId == actId) {
                        // The entry is changed in place and the list keeps its size, so the loop
                        // just stops at the first match.
                        acti.actState = state;
                        if (this.activity.mPause) {
                            this.activity.mDataChanged = true;
                            return;
                        }
                        TimeLineCellActivity.notifyAdapterIfChanged(this.activity, true);
                        return;
                    }
                }
            }
        }
    }
}
