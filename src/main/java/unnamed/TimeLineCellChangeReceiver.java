/*
 * Listens for the "action_is_act_time_change" broadcast and regroups the cell screen's items by
 * day. It then notifies at once or, while paused, only sets mDataChanged. Broadcasts with any
 * other action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.TimeLineCellActivity;

public class TimeLineCellChangeReceiver extends BroadcastReceiver {
    final TimeLineCellActivity activity;

    private TimeLineCellChangeReceiver(TimeLineCellActivity activity) {
        this.activity = activity;
    }

    public TimeLineCellChangeReceiver(TimeLineCellActivity activity, TimeLineCellChangeReceiver timeLineCellChangeReceiver) {
        this(activity);
    }

    public void onReceive(Context context, Intent intent) {
        if ("action_is_act_time_change".equals(intent.getAction())) {
            this.activity.mergeDays();
            if (this.activity.mPause) {
                this.activity.mDataChanged = true;
            } else {
                this.activity.notifyDataChanged();
            }
        }
    }
}
