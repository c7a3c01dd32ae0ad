/*
 * Removes a deleted activity from the timeline list when the engine reports success. It finds the
 * first type-0 entry with the matching id, removes it and calls mergeDays, then either refreshes
 * the adapter or, while paused, only marks the data as changed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

public class ActivityRemoveListener implements OnMessageListener {
	final TimeLineActivity activity;

	public ActivityRemoveListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        if (TimeLineActivity.isMessageOK(message)) {
            Bundle arg = message.getData();
            long actId = arg.getLong("actid", 0);
            if (this.activity.mItems != null) {
                int i = 0;
                // The index advances only on a non-match; a match removes the item and ends the
                // loop, so at most one item is removed.
                while (i < this.activity.mItems.size()) {
                    // The type test comes first because only type-0 entries are cast to
                    // ActiListItem.
                    if (((Common.Item) this.activity.mItems.get(i)).type == 0 && ((ActiListItem) this.activity.mItems.get(i)).actId == actId) {
                        this.activity.mItems.remove(i);
                        this.activity.mergeDays();
                        if (this.activity.mPause) {
                            this.activity.mDataChanged = true;
                                break;
                        } else {
                                TimeLineActivity.refreshAdapter(this.activity, true);
                                break;
                        }
                    } else {
                        i++;
                    }
                }
            }
            // Runs on every successful message, even when no item matched or mItems is null.
            TimeLineActivity.refreshUploadState(this.activity);
        }
    }
}
