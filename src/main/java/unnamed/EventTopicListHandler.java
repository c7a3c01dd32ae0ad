/*
 * Handler that drives a repeating tick for the topic list. Each message with what == 1 raises the
 * red-dot show count and schedules the next tick. When the count reaches 4, the ticking is
 * cancelled. Other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.event.EventTopicListActivity;

public class EventTopicListHandler extends Handler {
    final EventTopicListActivity activity;

    public EventTopicListHandler(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            EventTopicListActivity.incrementRedDotShowCount(this.activity);
            EventTopicListActivity.scheduleRefreshTick(this.activity);
            // The cancel runs after scheduling, so on the fourth tick it removes the tick that was
            // just queued.
            if (EventTopicListActivity.getRedDotShowCount(this.activity) == 4) {
                EventTopicListActivity.cancelRefreshTick(this.activity);
            }
        }
    }
}
