/*
 * On a successful unread update, adds the topic and post unread counts that ForumMgr holds for the
 * current group and shows the total on the badge. A failed message leaves the badge unchanged.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListUnReadListener implements BTMessageLooper.OnMessageListener {


	public TopicListUnReadListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMessage(Message msg) {
		if (ForumGroupTopicListActivity.isMessageOK(msg)) {
			ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
			int count = 0;
			// For 3 unread topics and 4 unread posts, the badge gets 7.
			count = forumMgr.getTopicUnReadCount(ForumGroupTopicListActivity.getGroupId(activity)) + forumMgr.getPostUnReadCount(ForumGroupTopicListActivity.getGroupId(activity));
			ForumGroupTopicListActivity.refreshUnreadBadge(activity, count);
		}
	}

	final ForumGroupTopicListActivity activity;
}
