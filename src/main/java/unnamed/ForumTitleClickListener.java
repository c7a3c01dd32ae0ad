/*
 * Title-bar listener for the topic detail screen whose onClickTitle has an empty body, so a title
 * click triggers nothing through it. Like the other listeners here, it keeps the activity passed
 * to its constructor.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnClickTitleListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTitleClickListener implements TitleBar.OnClickTitleListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum title click listener.
     */
    public ForumTitleClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.TitleBar.OnClickTitleListener#onClickTitle(android.view.View)
	 */
    @Override
    public void onClickTitle(View view) {
    }
}
