/*
 * Handles a search reply for the topic list, using only a reply whose requestId matches the
 * activity's nonzero load-more id. Gson parses each SearchItem's JSON data into a Topic, and the
 * parsed topics are appended along with a more-pages flag. On failure an error is shown unless
 * paused, and null is appended.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.commons.api.SearchItem;
import com.bravero.webser.forum.api.ForumSearchItemListRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ForumTopicSearchMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicListActivity activity;

    public ForumTopicSearchMessageListener(ForumTopicListActivity forumtopiclistactivity) {
        activity = forumtopiclistactivity;
    }

    public void onMessage(Message message) {
        List<SearchItem> list;
        Bundle bundle = message.getData();
        int i = bundle.getInt("requestId", 0);
        // The load state is reset before the id check, so stale replies still end it.
        ForumTopicListActivity.changeState(activity, 0, false, false);
        if (ForumTopicListActivity.getLoadMoreRequestId(activity) != 0L && ForumTopicListActivity.getLoadMoreRequestId(activity) == (long)i) {
            if (ForumTopicListActivity.isMessageOK(message)) {
                ForumSearchItemListRes forumsearchitemlistres = (ForumSearchItemListRes)message.obj;
                if (forumsearchitemlistres != null)
                    list = forumsearchitemlistres.getList();
                else
                    list = null;
            } else {
                if (!ForumTopicListActivity.isPaused(activity))
                    CommonUI.showError(activity, message.arg1);
                list = null;
            }
            List<Topic> list1;
            if (list != null) {
                // list1 stays null until a topic parses, so a page with nothing parseable appends
                // null rather than an empty list.
                list1 = null;
                Gson gson = GsonUtil.createGson();
                int j = 0;
                do {
                    if (j >= list.size())
                        break;
                    SearchItem searchitem = list.get(j);
                    if (searchitem != null && !TextUtils.isEmpty(searchitem.getData())) {
                        Topic topic = null;
                        // A malformed item is skipped: the exception is swallowed and topic stays
                        // null.
                        try {
                            topic = gson.fromJson(searchitem.getData(), Topic.class);
                        }
                        catch (Exception exception) { }
                        if (topic != null) {
                            if (list1 == null)
                                list1 = new ArrayList<Topic>();
                            list1.add(topic);
                        }
                    }
                    j++;
                } while (true);
            } else {
                list1 = null;
            }
            // more pages are assumed when a full page of search items came back
            int count = bundle.getInt("count", 0);
            boolean flag1;
            // The flag uses the raw item count, not the parsed topics: count 20 with 20 items, 3
            // of them unparsable, still gives true.
            if (list != null)
                flag1 = list.size() >= count;
            else
                flag1 = false;
            // This also runs on failure, with null and false.
            ForumTopicListActivity.appendTopics(activity, list1, flag1);
        }
    }
}
