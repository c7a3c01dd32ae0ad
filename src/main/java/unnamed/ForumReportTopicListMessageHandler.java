/*
 * Handles a topic-list reply on the report topic list and picks its path by request id, after
 * resetting state first. On success, topics are read only when the reply's scope equals the
 * activity's scope. The reply then appends when its id matches the non-zero load request id,
 * replaces when it matches the non-zero refresh id, and is dropped otherwise. A failure shows the
 * empty state when there are no items, or the error from arg1 when items exist and the screen is
 * not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportTopicListActivity;

import java.util.List;

public class ForumReportTopicListMessageHandler implements OnMessageListener {
    final ForumReportTopicListActivity activity;

    public ForumReportTopicListMessageHandler(final ForumReportTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle args = msg.getData();
        String scope = args.getString(
                "forum_scope");
        int requestId = args.getInt("requestId", 0);
        ForumReportTopicListActivity.setState(activity, 0, false, false);

        List<Topic> topicList = null;
        boolean topicListEnd = false;
        if (ForumReportTopicListActivity.isMessageOK(msg)) {
            if (!TextUtils.isEmpty(scope) && scope.equals(
                    ForumReportTopicListActivity.getScope(activity))) {
                TopicListRes res = (TopicListRes) msg.obj;
                if (res != null) {
                    topicList = res.getList();
                    int count = args.getInt("count", 0);
                    // End flag example: with count 20, a reply of 20 topics gives true and a reply
                    // of 7 gives false.
                    if (topicList != null && topicList.size() >= count) {
                        topicListEnd = true;
                    }
                }
            }

            // The load id is tested before the refresh id, so if both equal the request id the
            // list is appended. A scope mismatch still reaches these calls, with a null list and a
            // false end flag.
            if (ForumReportTopicListActivity.getLoadRequestId(activity) != 0 &&
                    ForumReportTopicListActivity.getLoadRequestId(activity) == requestId) {
                ForumReportTopicListActivity.appendTopics(activity, topicList, topicListEnd);
            } else if (ForumReportTopicListActivity.getRefreshRequestId(activity) != 0 &&
                    ForumReportTopicListActivity.getRefreshRequestId(activity) == requestId) {
                ForumReportTopicListActivity.replaceTopics(activity, topicList);
            }
        } else {
            if (ForumReportTopicListActivity.getItems(activity) == null ||
                    ForumReportTopicListActivity.getItems(activity).isEmpty()) {
                ForumReportTopicListActivity.updateEmptyState(activity, true);
            } else {
                if (!ForumReportTopicListActivity.isPaused(activity)) {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
