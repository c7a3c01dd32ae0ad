/*
 * After a join from the topic list, tells the user how many more groups they can join and, when
 * isReply is set, goes on to topic creation.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

import java.util.List;

class TopicListLimitTipRunnable implements Runnable {


	TopicListLimitTipRunnable(TopicListReplyListener listener, boolean isReply) {
		this.listener = listener;
		this.isReply = isReply;
	}

	@Override
	public void run() {
		// if current joinGroupCount >= max(20), show the following tip.
		ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
		List<ForumGroup> groupJoined = forumMgr.getGroupsByTag(-1);
		// A null group list from ForumMgr counts as zero joined groups.
		int joinGroupCount = 0;
		if (groupJoined != null) {
			joinGroupCount = groupJoined.size();
		}
		// With 15 groups joined, the formatted tip carries 20 - 15 = 5. From 20 up, the fixed
		// limit tip is shown instead.
		if (joinGroupCount >= 20) {
			CommonUI.showTipInfo(listener.activity, R.string.str_forum_max_limit_not_join);
		} else {
			CommonUI.showTipInfo(listener.activity, listener.activity.getResources()
					.getString(R.string.str_forum_join_limit, 
							20 - joinGroupCount));
		}
		// Topic creation starts only after the tip, whichever tip was shown.
		if (isReply) {
			ForumGroupTopicListActivity.createTopic(listener.activity);
		}
	}

	private final boolean isReply;
	final TopicListReplyListener listener;
}
