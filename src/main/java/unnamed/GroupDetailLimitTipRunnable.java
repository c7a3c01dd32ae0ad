/*
 * After a successful join, redraws the detail screen's join button and tells the user how many
 * more groups they can join. The count of joined groups comes from the list ForumMgr returns for
 * tag -1.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumGroupDetailActivity;

import java.util.List;

class GroupDetailLimitTipRunnable implements Runnable {

	GroupDetailLimitTipRunnable(GroupDetailJoinResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		ForumGroupDetailActivity.refreshJoinButton(listener.activity);
		// if current joinGroupCount >= max(20), show the following tip.
		ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
		List<ForumGroup> groupJoined = forumMgr.getGroupsByTag(-1);
		int joinGroupCount = 0;
		// A null list counts as zero joined groups.
		if (groupJoined != null) {
			joinGroupCount = groupJoined.size();
		}
		// With 17 groups joined, the tip is formatted with 20 - 17 = 3. At 20 or more, the fixed
		// limit message is shown instead.
		if (joinGroupCount >= 20) {
			CommonUI.showTipInfo(listener.activity, R.string.str_forum_max_limit_not_join);
		} else {
			CommonUI.showTipInfo(listener.activity, 
					listener.activity.getResources().getString(R.string.str_forum_join_limit, 20 - joinGroupCount));
		}
	}

	final GroupDetailJoinResultListener listener;
}
