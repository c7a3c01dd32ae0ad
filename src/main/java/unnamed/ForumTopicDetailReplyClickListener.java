package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

/**
 * Forwards a tap to the detail view's image click listener as onReply with the host position, read
 * at click time; without a listener the tap is dropped.
 */
public class ForumTopicDetailReplyClickListener implements
		OnClickListener {
	public ForumTopicDetailReplyClickListener(final ForumTopicDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public void onClick(final View v) {
		if (ForumTopicDetailView.getImgClickListener(this.detailView) != null) {
			ForumTopicDetailView.getImgClickListener(this.detailView).onReply(
					ForumTopicDetailView.getHostPosition(this.detailView));
		}
	}

	final ForumTopicDetailView detailView;
}
