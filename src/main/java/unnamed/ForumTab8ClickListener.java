/*
 * Click handler for the digit-8 key of the page-number pad: every click, whatever view fired it,
 * passes 8 to appendPageDigit on the topic detail activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTab8ClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum tab8 click listener.
     */
    public ForumTab8ClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        ForumTopicDetailActivity.appendPageDigit(this.activity, 8);
    }
}
