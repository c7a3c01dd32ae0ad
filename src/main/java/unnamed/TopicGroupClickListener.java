/*
 * Handles a tap on the topic's group. If the screen was opened from recommend, from a message or
 * from search, it opens ForumGroupTopicListActivity for the group id, tag and name with request
 * code 69. Otherwise it ends the screen through callFinishWithResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class TopicGroupClickListener implements View.OnClickListener {
    final  ForumTopicDetailActivity activity;

    public TopicGroupClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any one of the three flags is enough to open the group list.
        if (ForumTopicDetailActivity.isFromRecommend(activity) || ForumTopicDetailActivity.isFromMsg(activity)
                || ForumTopicDetailActivity.isFromSearch(activity)) {
            Intent intent = new Intent(activity, ForumGroupTopicListActivity.class);
            intent.putExtra("forum_topic_group_id", ForumTopicDetailActivity.getGroupId(activity));
            intent.putExtra("forum_topic_group_tag_id", ForumTopicDetailActivity.getGroupTag(activity));
            intent.putExtra("title", ForumTopicDetailActivity.getGroupName(activity));
            activity.startActivityForResult(intent, 69);
        } else {
            ForumTopicDetailActivity.callFinishWithResult(activity);
        }
    }
}
