/*
 * Click handler of the topic detail page-jump keypad. It holds only the activity and resets the
 * typed page number through ForumTopicDetailActivity.setInputPageNumber.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

/**
 * Clears the page number typed on the page-jump keypad of the topic detail screen.
 */
public class ForumEmptyPageClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    public ForumEmptyPageClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A page number of 0 shows an empty input.
        ForumTopicDetailActivity.setInputPageNumber(this.activity, 0);
    }
}
