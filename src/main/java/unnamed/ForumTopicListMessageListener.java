/*
 * Handles a topic list reply. It resets the activity's load state, then, on success, if the
 * reply's forum_scope matches the current scope, it appends or replaces topics depending on which
 * stored request id matches. On failure it shows an error when rows exist and the activity is not
 * paused, or the empty view when there are none.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicListActivity;

import java.util.List;

public class ForumTopicListMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicListActivity activity;

    public ForumTopicListMessageListener(ForumTopicListActivity forumtopiclistactivity) {
        activity = forumtopiclistactivity;
    }

    public void onMessage(Message message) {
        boolean flag = false;
        Bundle bundle = message.getData();
        String s = bundle.getString("forum_scope");
        int i = bundle.getInt("requestId", 0);
        ForumTopicListActivity.changeState(activity, 0, false, false);
        if (ForumTopicListActivity.isMessageOK(message)) {
            // Replies for another scope are dropped, so a scope switch while a request is pending
            // does not mix lists.
            if (!TextUtils.isEmpty(s) && s.equals(ForumTopicListActivity.getScope(activity))) {
                List<Topic> list;
                TopicListRes topiclistres = (TopicListRes)message.obj;
                if (topiclistres != null) {
                    list = topiclistres.getList();
                    int count = bundle.getInt("count", 0);
                    if (list != null)
                        flag = list.size() >= count;
                } else {
                    list = null;
                }
                // Load-more is checked first; a reply matching neither nonzero id changes nothing.
                if (ForumTopicListActivity.getLoadMoreRequestId(activity) != 0L && ForumTopicListActivity.getLoadMoreRequestId(activity) == (long)i) {
                    ForumTopicListActivity.appendTopics(activity, list, flag);
                } else
                if (ForumTopicListActivity.getRefreshRequestId(activity) != 0L && ForumTopicListActivity.getRefreshRequestId(activity) == (long)i)
                    ForumTopicListActivity.updateTopics(activity, list);
            }
        } else
        if (ForumTopicListActivity.getItems(activity) != null && !ForumTopicListActivity.getItems(activity).isEmpty()) {
            if (!ForumTopicListActivity.isPaused(activity))
                CommonUI.showError(activity, message.arg1);
        } else {
            ForumTopicListActivity.showEmptyView(activity, true, true);
        }
    }
}
