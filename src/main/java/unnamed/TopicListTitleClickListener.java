/*
 * Scrolls the topic list back to its first row when the title is tapped. A null list view is
 * skipped, and any exception from the scroll is swallowed, so the tap cannot crash the screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListTitleClickListener implements TitleBar.OnClickTitleListener {


	public TopicListTitleClickListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickTitle(View v) {
		try {
			if (ForumGroupTopicListActivity.getTopicListView(activity) != null) {
				ForumGroupTopicListActivity.getTopicListView(activity).setSelection(0);
			}
		} catch (Exception e) {
		}
	}

	final ForumGroupTopicListActivity activity;
}
