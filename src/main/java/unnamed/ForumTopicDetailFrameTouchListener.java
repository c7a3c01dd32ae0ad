package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

/**
 * Sets the detail view's expanded flag on touch down (action 0) when the touched view is its host
 * web view. It then returns false so the touch still reaches that view.
 */
public class ForumTopicDetailFrameTouchListener implements
		OnTouchListener {
	public ForumTopicDetailFrameTouchListener(final ForumTopicDetailView detailView) {
		super();
		this.detailView = detailView;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		if (v.equals(ForumTopicDetailView.getHostWebView(this.detailView))
				&& event.getAction() == 0) {
			ForumTopicDetailView.setExpanded(this.detailView, true);
		}
		return false;
	}

	final ForumTopicDetailView detailView;
}
