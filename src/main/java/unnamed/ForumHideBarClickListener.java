/*
 * Click listener that hides the page bar of the topic detail screen on every click, whichever view
 * fired it, by passing false to setPageBarVisible.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumHideBarClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum hide bar click listener.
     */
    public ForumHideBarClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        ForumTopicDetailActivity.setPageBarVisible(this.activity, false);
    }
}
