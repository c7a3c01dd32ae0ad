/*
 * Receives the event_ui_change broadcast for EventPostListActivity. When the activity's type value
 * is 2 and its help flag is set, it refreshes the post list, sets state 2 and shows the wait
 * dialog; if the user has not joined it also refreshes the topic and marks loading done. The help
 * flag is then cleared, so later broadcasts do nothing until it is set again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.event.EventPostListActivity;

public class EventPostListUiChangeReceiver extends BroadcastReceiver {
    final EventPostListActivity activity;

    private EventPostListUiChangeReceiver(EventPostListActivity activity) {
        this.activity = activity;
    }

    /**
     * The second argument is not stored; construction goes through the private one-argument
     * constructor.
     */
    public EventPostListUiChangeReceiver(EventPostListActivity activity,EventPostListUiChangeReceiver r) {
        this(activity);
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("event_ui_change")) {
            if (EventPostListActivity.getTypeValue(activity)== 2 &&
                    EventPostListActivity.isHelpClicked(activity)) {
                // Only the not-joined branch refreshes the topic itself and sets the load-done
                // flag; both branches refresh the list with the same arguments.
                if (!activity.mHasJoined) {
                    BTEngine.singleton().getEventMgr().refreshEventTopicOnly(EventPostListActivity.getTopicId(activity),EventPostListActivity.getTopicSecret(activity));
                    BTEngine.singleton().getEventMgr().refreshEventPostList(EventPostListActivity.getTopicId(activity), EventPostListActivity.getScopeValue(activity), 0L, true);
                    activity.setState(2, true, false);
                    activity.showWaitDialog();
                    EventPostListActivity.setLoadDone(activity,true);
                } else {
                    BTEngine.singleton().getEventMgr().refreshEventPostList(EventPostListActivity.getTopicId(activity), EventPostListActivity.getScopeValue(activity), 0L, true);
                    activity.setState(2, true, false);
                    activity.showWaitDialog();
                }
                EventPostListActivity.setHelpClicked(activity,false);
            }
        }
    }
}
