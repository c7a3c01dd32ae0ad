/*
 * On a successful clear message, empties the slot in FirstTimeActivity's list that holds the
 * message's actid, which reads as 0 when absent. Each FTListItem row has two slots, acti1/type1
 * and acti2/type2. Rows are scanned in order, and the first matching slot gets a null activity and
 * type 0. The list then redraws at once, or a reload is flagged while paused; non-OK messages
 * change nothing.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.FirstTimeActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.FTListItem;

public class FirstTimeActiClearListener implements BTMessageLooper.OnMessageListener {
    final FirstTimeActivity activity;

    public FirstTimeActiClearListener(FirstTimeActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        if (FirstTimeActivity.isMessageOK(msg)) {
            long actId = msg.getData().getLong("actid", 0L);
            if (FirstTimeActivity.getItems(activity) != null) {
                for (int i = 0; i < FirstTimeActivity.getItems(activity).size(); i++) {
                    FTListItem item = (FTListItem) FirstTimeActivity.getItems(activity).get(i);
                    if (item != null) {
                        // A null or non-matching first slot falls through to test the second slot
                        // of the same row.
                        if (item.acti1 == null || item.acti1.actId != actId) {
                            if (item.acti2 != null && item.acti2.actId == actId) {
                                item.acti2 = null;
                                item.type2 = 0;
                                // While paused the adapter is not notified; only the
                                // reload-pending flag is set.
                                if (FirstTimeActivity.isPaused(activity)) {
                                    FirstTimeActivity.setReloadPending(activity, true);
                                    return;
                                } else if (FirstTimeActivity.getAdapter(activity) != null) {
                                    FirstTimeActivity.getAdapter(activity).notifyDataSetChanged();
                                    return;
                                } else {
                                    // Every branch returns after one clear, so a later row holding
                                    // the same actId is left as it is.
                                    return;
                                }
                            }
                        } else {
                            item.acti1 = null;
                            item.type1 = 0;
                            if (FirstTimeActivity.isPaused(activity)) {
                                FirstTimeActivity.setReloadPending(activity, true);
                                return;
                            } else if (FirstTimeActivity.getAdapter(activity) != null) {
                                FirstTimeActivity.getAdapter(activity).notifyDataSetChanged();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
