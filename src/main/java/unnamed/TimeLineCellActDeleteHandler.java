/*
 * Removes the deleted activity from the cell screen's shared mItems list when a successful delete
 * message arrives. It then re-runs day merging. After that it either refreshes the adapter or,
 * while the screen is paused, only sets mDataChanged.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common.Item;

public class TimeLineCellActDeleteHandler implements OnMessageListener {
    final TimeLineCellActivity activity;

    public TimeLineCellActDeleteHandler(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (TimeLineCellActivity.isMessageOK(msg) && TimeLineCellActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            // A missing "actid" key reads as 0, which can then only match an entry whose actId is
            // 0.
            long actId = bundle.getLong("actid", 0);
            if (this.activity.mItems != null) {
                for (int i = 0; i < this.activity.mItems.size(); i++) {
                    Item item = (Item) this.activity.mItems.get(i);
                    // The cast below is made only for type 0 entries; entries of any other type
                    // are passed over.
                    if (item.type == 0) {
                        ActiListItem acti = (ActiListItem) this.activity.mItems.get(i);
                        if (acti.actId == actId) {
                            // Returning straight after the removal means the shifted indices are
                            // never walked, and any later entry with the same id stays in the
                            // list.
                            this.activity.mItems.remove(i);
                            // mergeDays runs after the removal so it works on the shortened list.
                            this.activity.mergeDays();
                            // While paused, only the flag is set and the adapter is not notified.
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
}
