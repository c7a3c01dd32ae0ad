/*
 * Switches the topic list to the "latest_reply" scope only when the load state is 0 and that scope
 * is not already current. A tap while a load is running or on the active tab does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListLatestReplyClickListener implements View.OnClickListener {


	public TopicListLatestReplyClickListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ForumGroupTopicListActivity.getLoadState(activity) == 0
				&& ForumGroupTopicListActivity.getScope(activity) != "latest_reply") {
			ForumGroupTopicListActivity.changeScope(activity, "latest_reply");
		}
	}

	final ForumGroupTopicListActivity activity;
}
