/*
 * Handles the response to a topic-list request. It clears the refresh state first. On success it
 * copies the cloud event times into the local config times, then replaces the topics when the
 * reply matches the current refresh request id, or otherwise rebuilds the list from current items.
 * On failure it shows the empty view when nothing is listed, or the error for msg.arg1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.event.EventTopicListActivity;

import java.util.List;

public class EventTopicListMessageListener implements BTMessageLooper.OnMessageListener {
    final EventTopicListActivity activity;

    public EventTopicListMessageListener(EventTopicListActivity eventTopicListActivity) {
        this.activity = eventTopicListActivity;
    }

    @Override
    public void onMessage(Message msg) {
        List<EventTopic> arr = null;
        Bundle bd = msg.getData();
        int requestId = bd.getInt("requestId", 0);
        // Cleared before the result check, so a failed reply also ends the refresh state.
        EventTopicListActivity.setRefreshState(this.activity, 0, false, false);
        if (EventTopicListActivity.isMessageOK(msg)) {
            Config config = BTEngine.singleton().getConfig();
            // The cloud-to-local copy happens on every successful reply, even when res is null or
            // the list is only rebuilt.
            config.setEventLocalTime(config.getEventCloudTime());
            config.setEventFlagLocalTime(config.getEventFlagCloudTime());
            EventTopicListRes res = (EventTopicListRes) msg.obj;
            if (res != null) {
                arr = res.getList();
            }
            boolean refresh = false;
            boolean hasMore = false;
            // A refresh id of 0 means no refresh is pending. Refresh id 3 with requestId 3
            // replaces the list, while a reply to any other request only rebuilds it.
            if (!(EventTopicListActivity.getRefreshRequestId(this.activity) == 0 || EventTopicListActivity.getRefreshRequestId(this.activity) != ((long) requestId))) {
                refresh = true;
                int count = bd.getInt("count", 0);
                // hasMore is set when at least count topics came back: with count 10, 10 topics
                // set it, while 4 topics or a null list do not.
                if (!(arr == null || arr.size() < count)) {
                    hasMore = true;
                }
            }
            if (refresh) {
                EventTopicListActivity.updateTopicList(this.activity, arr, hasMore);
            } else {
                EventTopicListActivity.rebuildTopicList(this.activity);
            }
        } else if (EventTopicListActivity.getItems(this.activity) == null || EventTopicListActivity.getItems(this.activity).size() == 0) {
            EventTopicListActivity.showEmptyView(this.activity, true, true);
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
