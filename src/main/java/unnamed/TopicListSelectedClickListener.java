/*
 * Switches the topic list to the "selected" scope only when the load state is 0 and that scope is
 * not already current. A tap during a load or on the active tab does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListSelectedClickListener implements View.OnClickListener {


	public TopicListSelectedClickListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (ForumGroupTopicListActivity.getLoadState(activity) == 0
				&& ForumGroupTopicListActivity.getScope(activity) != "selected") {
			ForumGroupTopicListActivity.changeScope(activity, "selected");
		}
	}

	final ForumGroupTopicListActivity activity;
}
