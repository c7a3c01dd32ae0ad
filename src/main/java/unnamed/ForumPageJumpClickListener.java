/*
 * Click handler that jumps to the page typed in the page input. It converts the 1-based number to
 * a 0-based page index and loads that page of the topic under the current filter. It then hides
 * the page bar; empty input instead shows a tip asking for a page.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumPageJumpClickListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum page jump click listener.
     */
    public ForumPageJumpClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
    @Override
    public void onClick(View view) {
        if (ForumTopicDetailActivity.getPageInputView(this.activity) != null) {
            String text = ForumTopicDetailActivity.getPageInputView(this.activity).getText().toString();

            if (!TextUtils.isEmpty(text)) {
                // Typed "3" becomes page index 2; the index is stored first because the loadPosts
                // call reads it back through getPageIndex.
                ForumTopicDetailActivity.setPageIndex(this.activity, Integer.valueOf(text).intValue() - 1);
                ForumTopicDetailActivity.loadPosts(this.activity, ForumTopicDetailActivity.getTopicId(this.activity), ForumTopicDetailActivity.getPageIndex(this.activity), ForumTopicDetailActivity.getPostFilter(this.activity), false);
                ForumTopicDetailActivity.setPageBarVisible(this.activity, false);
            } else {
                CommonUI.showTipInfo(this.activity, R.string.str_forum_page_empty);
            }
        }
    }
}
