/*
 * Switches the topic's post scope to "all" when the view is tapped, but only while the activity's
 * load state is 0. A tap in any other load state does nothing, and no scope change call is made.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicTabListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicTabListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ForumTopicDetailActivity.getLoadState(this.activity) != 0) {
            return;
        }
        if (ForumTopicDetailActivity.getPostScope(this.activity) != "all") {
            ForumTopicDetailActivity.callChangeScope(this.activity, "all");
        }
    }

}
