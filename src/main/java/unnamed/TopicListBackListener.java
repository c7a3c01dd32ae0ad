/*
 * Sends the topic list's title bar back action to ForumGroupTopicListActivity.leave, so that
 * method decides how the screen closes.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListBackListener implements TitleBar.OnBackListener {


	public TopicListBackListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBack(View v) {
		ForumGroupTopicListActivity.leave(activity);
	}

	final ForumGroupTopicListActivity activity;
}
