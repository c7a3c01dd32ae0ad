package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupDetailActivity;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;

/**
 * Opens the group detail screen for the group shown in the topic list.
 */
public class ForumGroupTopicDetailClickListener implements View.OnClickListener {
    final ForumGroupTopicListActivity activity;

    public ForumGroupTopicDetailClickListener(ForumGroupTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForumGroupDetailActivity.class);
        intent.putExtra("forum_topic_group_id", ForumGroupTopicListActivity.getGroupId(activity));
        intent.putExtra("forum_topic_group_tag_id", ForumGroupTopicListActivity.getGroupTagId(activity));
        // Request code 107 lets the host tell this result apart from the topic detail result.
        activity.startActivityForResult(intent, 107);
    }
}
