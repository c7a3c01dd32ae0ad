/*
 * Listens for the "action_is_act_time_change" broadcast on the main timeline and redoes day
 * merging. It then notifies at once or, while paused, only sets mDataChanged. Other actions are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.TimeLineActivity;

public class TimeLineChangeReceiver extends BroadcastReceiver {
    final TimeLineActivity activity;

    private TimeLineChangeReceiver(TimeLineActivity activity) {
        this.activity = activity;
    }

    public TimeLineChangeReceiver(TimeLineActivity activity, TimeLineChangeReceiver timeLineChangeReceiver) {
        this(activity);
    }

    public void onReceive(Context context, Intent intent) {
        if ("action_is_act_time_change".equals(intent.getAction())) {
            this.activity.mergeDays();
            if (this.activity.mPause) {
                this.activity.mDataChanged = true;
                return;
            }
            this.activity.notifyDataChanged();
        }
    }
}
