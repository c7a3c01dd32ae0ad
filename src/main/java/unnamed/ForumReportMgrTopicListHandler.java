/*
 * Handles a topic-list reply on the report-management screen, and the load state is reset first. A
 * reply counts as the pending load-more result only when three things hold: the forum_scope extra
 * is exactly report, the body is non-null, and the request id equals the non-zero pending id. Such
 * a reply gives setTopics the list and an end flag. Any other successful reply only refreshes the
 * current topic items and does not use the returned list. A failure shows the empty view, or the
 * error from arg1 when items exist and the screen is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

import java.util.List;

public class ForumReportMgrTopicListHandler implements OnMessageListener {
    final ForumReportMgrActivity activity;

    public ForumReportMgrTopicListHandler(final ForumReportMgrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle args = msg.getData();
        String scope = args.getString(
                "forum_scope");
        int requestId = args.getInt("requestId", 0);

        ForumReportMgrActivity.applyLoadState(activity, 0, false, false);
        List<Topic> topicList = null;
        boolean topicListEnd = false;
        boolean matched = false;
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            // Scope is tested first, so a reply for any other scope can never match the pending
            // request.
            if (!TextUtils.isEmpty(scope) && scope.equals(
                    "report")) {
                TopicListRes res = (TopicListRes) msg.obj;
                if (res != null) {
                    topicList = res.getList();
                    if (ForumReportMgrActivity.getPendingRequestId(activity) != 0 &&
                            ForumReportMgrActivity.getPendingRequestId(activity) == requestId) {
                        matched = true;
                        int count = args.getInt("count", 0);
                        // End flag example: with count 15, a reply of 15 or more topics gives true
                        // and a reply of 9 gives false.
                        if (topicList != null && topicList.size() >= count) {
                            topicListEnd = true;
                        }
                    }
                }
            }

            if (matched) {
                ForumReportMgrActivity.setTopics(activity, topicList, topicListEnd);
            } else {
                ForumReportMgrActivity.refreshTopicItems(activity);
            }
        } else {
            if (ForumReportMgrActivity.getItems(activity) == null ||
                    ForumReportMgrActivity.getItems(activity).isEmpty()) {
                ForumReportMgrActivity.updateEmptyView(activity, true, true);
            } else {
                if (!ForumReportMgrActivity.isPaused(activity)) {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
