/*
 * Handles the title bar's add button on the topic list. A member goes straight to creating a
 * topic; a non-member is shown the join dialog instead.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListAddListener implements TitleBar.OnAddListener {


	public TopicListAddListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdd(View v) {
		if (ForumGroupTopicListActivity.getHasJoined(activity)) {
			ForumGroupTopicListActivity.createTopic(activity);
		} else {
			ForumGroupTopicListActivity.showJoinDialog(activity);
		}
	}

	final ForumGroupTopicListActivity activity;
}
