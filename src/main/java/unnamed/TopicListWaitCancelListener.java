/*
 * Hides the topic list's wait dialog when it is cancelled. The pending join id is not cleared, so
 * a later matching reply is still processed.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

public class TopicListWaitCancelListener implements DialogInterface.OnCancelListener {


	public TopicListWaitCancelListener(ForumGroupTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.hideWaitDialog();
	}

	final ForumGroupTopicListActivity activity;
}
