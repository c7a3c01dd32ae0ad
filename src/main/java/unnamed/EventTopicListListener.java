/*
 * Keeps the all topic list up to date from paged replies. When refresh is set, onResponse calls
 * deleteAll on the topic table and stores the reply's topics under all, and afterResponse replaces
 * the cached all list. A later page is appended to the cached list only, so storage keeps just the
 * first page. A count of 20 goes into params on every call.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.EventTopicListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.engine.dao.EventTopicDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTopicListListener implements CloudCommand.OnResponseListener {
    private final boolean refresh;
    final EventMgr eventMgr;
    public EventTopicListListener(EventMgr eventMgr1, boolean refresh1) {
        super();
        eventMgr = eventMgr1;
        refresh = refresh1;
    }

    @Override
    public void onResponse(int msgId, int code, Object data) {
        if (code == 0) {
            EventTopicListRes resp = (EventTopicListRes) data;
            if (resp != null) {
                List<EventTopic> list = resp.getList();
                if (refresh) {
                    // deleteAll is called rather than a delete by scope, and the topics are then
                    // inserted under the all scope.
                    EventTopicDao.Instance().deleteAll();
                    EventTopicDao.Instance().insertTopics("all", list);
                }
            }
        }
    }

    @Override
    public void afterResponse(int msgId, int code, Object data, Bundle params) {
        if (code == 0) {
            EventTopicListRes resp = (EventTopicListRes) data;
            if (resp != null) {
                List<EventTopic> list = resp.getList();
                if (refresh) {
                    if (EventMgr.getTopicCache(eventMgr) == null) {
                        EventMgr.setTopicCache(eventMgr, new HashMap<String, List<EventTopic>>());
                    }
                    EventMgr.getTopicCache(eventMgr).remove("all");
                    // On refresh the reply's list is put as it is, so a null list is cached under
                    // all.
                    EventMgr.getTopicCache(eventMgr).put("all", list);
                } else {
                    if (list != null) {
                        if (EventMgr.getTopicCache(eventMgr) == null) {
                            EventMgr.setTopicCache(eventMgr, new HashMap<String, List<EventTopic>>());
                        }
                        // If all is not cached yet, a new list is started; a cached list of 20
                        // plus a page of 20 gives 40.
                        List<EventTopic> allList = EventMgr.getTopicCache(eventMgr).get("all");
                        if (allList == null)
                            allList = new ArrayList<>();
                        allList.addAll(list);
                        EventMgr.getTopicCache(eventMgr).remove("all");
                        EventMgr.getTopicCache(eventMgr).put("all", allList);
                    }
                }
            }
        }
        // Set whatever the code.
        params.putInt("count", 20);
    }
}
