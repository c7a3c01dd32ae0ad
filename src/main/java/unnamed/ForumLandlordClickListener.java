/*
 * Click listener that switches the topic detail post filter to "landlord". The switch happens only
 * when the load state is 0, the value the reply listeners set once a response arrives, and when
 * the current filter is not already the "landlord" literal.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumLandlordClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum landlord click listener.
     */
    public ForumLandlordClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        if (ForumTopicDetailActivity.getLoadState(this.activity) == 0 && ForumTopicDetailActivity.getPostFilter(this.activity) != "landlord") {
            ForumTopicDetailActivity.switchPostFilter(this.activity, "landlord");
        }
    }
}
