/*
 * Reacts to the title bar's more button by asking the activity first to load the share image and
 * then to update its option items, in that order on every press.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnMoreListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicMoreListener implements TitleBar.OnMoreListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicMoreListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore(View v) {
        ForumTopicDetailActivity.callLoadShareImage(this.activity);
        ForumTopicDetailActivity.callUpdateOptionItems(this.activity);
    }

}
