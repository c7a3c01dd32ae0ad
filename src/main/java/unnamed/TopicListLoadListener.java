/*
 * Handles topic list replies. It clears the loading state and, from a successful reply whose scope
 * matches the current one, takes the topics and group info. It then appends a load-more page or
 * rebuilds the list for a refresh, depending on which stored request id equals the reply's
 * requestId.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

import java.util.List;

public class TopicListLoadListener implements BTMessageLooper.OnMessageListener {


	public TopicListLoadListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		Bundle bundle = msg.getData();
		String scope = bundle.getString("forum_scope");
		int requestId = bundle.getInt("requestId", 0);

		List<Topic> topics = null;
		// The loading state is reset before any check, so even a reply that is otherwise ignored
		// ends the load.
		ForumGroupTopicListActivity.updateLoadState(activity, 0, false, false);
		if (ForumGroupTopicListActivity.isMessageOK(msg)) {
			// A reply for a scope other than the current one leaves topics null, so a stale tab's
			// data is not shown. The request id routing below still runs.
			if (!TextUtils.isEmpty(scope) && scope.equals(ForumGroupTopicListActivity.getScope(activity))) {
				TopicListRes res = (TopicListRes) msg.obj;
				if (res != null) {
					topics = res.getList();
					ForumGroupTopicListActivity.updateGroupState(activity, res.getGroup());
					ForumGroupTopicListActivity.refreshGroupInfo(activity, res.getGroup());
				}
			}
		} else {
			// With no items on screen, a failure shows the empty view and returns before the
			// request id routing. With items on screen, the error is shown unless the activity is
			// paused, and the list is kept.
			if (ForumGroupTopicListActivity.getItems(activity) == null || ForumGroupTopicListActivity.getItems(activity).isEmpty()) {
				ForumGroupTopicListActivity.updateEmptyVisible(activity, true, true);
				return;
			} else {
				if (!ForumGroupTopicListActivity.isPaused(activity)) {
					CommonUI.showError(activity, msg.arg1);
				}
			}
		}

		if (ForumGroupTopicListActivity.getLoadMoreRequestId(activity) != 0l && ForumGroupTopicListActivity.getLoadMoreRequestId(activity) == requestId) {
			int count = bundle.getInt("count", 0);
			boolean more = false;
			if (topics != null) {
				// more is true when the page is full: 20 topics for a count of 20 means another
				// page may follow, while 12 means the end. A null list gives false.
				more = topics.size() >= count;
			}
			ForumGroupTopicListActivity.appendTopics(activity, topics, more);
		} else if (ForumGroupTopicListActivity.getRefreshRequestId(activity) != 0l && ForumGroupTopicListActivity.getRefreshRequestId(activity) == requestId) {
			// A refresh calls rebuildTopicItems without the topics read here; the list is rebuilt
			// from the activity's own state.
			ForumGroupTopicListActivity.rebuildTopicItems(activity);
		}
	}

	final ForumGroupTopicListActivity activity;
}
