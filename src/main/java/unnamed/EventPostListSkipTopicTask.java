/*
 * Applies a fetched topic to EventPostListActivity on the handler's thread. It reads the topic for
 * the current topic id from EventMgr, stores and binds it, refreshes the join state, and hides the
 * header for topic status 1 or 2.
 */
package unnamed;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventTopic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.EventPostListActivity;

import java.util.List;

class EventPostListSkipTopicTask implements Runnable {
    final  EventPostListSkipTopicListener owner;

    EventPostListSkipTopicTask(EventPostListSkipTopicListener owner) {
        this.owner = owner;
    }

    public void run() {
        EventMgr eventMgr = BTEngine.singleton().getEventMgr();
        EventTopic topic = eventMgr.getSkipEventTopic(EventPostListActivity.getTopicId(owner.activity));
        // The topic is applied before the status check, so getTopicStatus reads the value from
        // this topic.
        EventPostListActivity.applyTopicFrom(owner.activity,topic);
        if (EventPostListActivity.getTopicStatus(owner.activity) == 1 || EventPostListActivity.getTopicStatus(owner.activity) == 2) {
            EventPostListActivity.setHeaderVisibleFrom(owner.activity,false);
        }
        EventPostListActivity.updateJoinStateFrom(owner.activity);
        EventPostListActivity.bindTopicFrom(owner.activity,topic);
        // While loading is not done, the cached posts for the topic and scope are shown at once.
        if (!EventPostListActivity.isLoadDone(owner.activity)) {
            List<EventPost> posts = eventMgr.getEventPosts(EventPostListActivity.getTopicId(owner.activity),EventPostListActivity.getScopeValue(owner.activity));
            owner.activity.updateList(posts);
        }
    }
}
