/*
 * Forwards a tap on a topic detail's author to its image click listener as onForumUser with the
 * host position. The listener is looked up at click time and, if absent, the tap is dropped.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

public class ForumTopicDetailAuthorClickListener implements OnClickListener {
	public ForumTopicDetailAuthorClickListener(final ForumTopicDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public void onClick(final View v) {
		if (ForumTopicDetailView.getImgClickListener(this.detailView) != null) {
			ForumTopicDetailView.getImgClickListener(this.detailView)
					.onForumUser(
							ForumTopicDetailView.getHostPosition(this.detailView));
		}
	}

	final ForumTopicDetailView detailView;
}
