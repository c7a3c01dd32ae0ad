/*
 * Closes the topic detail action panel on any click of the attached view, by passing false to the
 * activity's panel-visibility helper.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class ForumTopicCloseListener implements View.OnClickListener {
    final ForumTopicDetailActivity activity;

    public ForumTopicCloseListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ForumTopicDetailActivity.callSetActionPanelVisible(this.activity, false);
    }

}
