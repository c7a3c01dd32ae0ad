/*
 * Click listener that switches the topic detail post filter to "photo". It does so only when the
 * load state is 0, the value set once a load reply arrives, and when the filter is not already the
 * "photo" literal.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumPhotoClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum photo click listener.
     */
    public ForumPhotoClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        if (ForumTopicDetailActivity.getLoadState(this.activity) == 0 && ForumTopicDetailActivity.getPostFilter(this.activity) != "photo") {
            ForumTopicDetailActivity.switchPostFilter(this.activity, "photo");
        }
    }
}
