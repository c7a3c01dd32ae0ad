/*
 * Switches the topic list to the "latest" scope only when the load state is 0 and the current
 * scope is not already "latest". A tap during a load or on the active tab does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListLatestClickListener implements View.OnClickListener {


	public TopicListLatestClickListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ForumGroupTopicListActivity.getLoadState(activity) == 0
				&& ForumGroupTopicListActivity.getScope(activity) != "latest") {
			ForumGroupTopicListActivity.changeScope(activity, "latest");
		}
	}

	final ForumGroupTopicListActivity activity;
}
