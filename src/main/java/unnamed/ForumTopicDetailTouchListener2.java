/*
 * Sets the detail view's expanded flag when a finger goes down on its host web view; the URL
 * listeners read this flag to decide where links open.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dw.btime.shopping.forum.view.ForumTopicDetailView;

public class ForumTopicDetailTouchListener2 implements OnTouchListener{

	final ForumTopicDetailView forumView;

	public ForumTopicDetailTouchListener2(ForumTopicDetailView forumView){

		this.forumView = forumView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v.equals(ForumTopicDetailView.getHostWebView(forumView))&& event.getAction()==MotionEvent.ACTION_DOWN){
			ForumTopicDetailView.setExpanded(forumView, true);
		}
		// Returning false lets the web view still receive and handle the touch.
		return false;
	}

}
