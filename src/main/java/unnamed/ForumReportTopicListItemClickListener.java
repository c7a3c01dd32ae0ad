/*
 * Opens the topic detail screen when a topic row in the report topic list is tapped. The click
 * position is shifted past the list headers to find the adapter item. Only type 0 items open
 * anything. The intent carries the topic's own fields together with the activity's group id, scope
 * and group tag id. It is started for a result with request code 66.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.ForumReportTopicListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.view.Common;

public class ForumReportTopicListItemClickListener implements OnItemClickListener {
    final ForumReportTopicListActivity activity;

    public ForumReportTopicListItemClickListener(final ForumReportTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ForumReportTopicListActivity.getAdapter(activity) != null) {
            // ListView positions include header rows. For example, with one header, tapping
            // position 3 reads adapter item 2, and tapping the header gives -1, which getItem
            // turns into null.
            int pos = position - ForumReportTopicListActivity.getListView(activity).getHeaderViewsCount();
            Common.Item item = (Common.Item) ForumReportTopicListActivity.getAdapter(activity).getItem(pos);
            if (item != null && item.type == 0) {
                Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
                intent.putExtra("forum_topic_id", ((ForumTopicItem) item).tid);
                intent.putExtra("forum_topic_title", ((ForumTopicItem) item).title);
                intent.putExtra("forum_topic_post_num", ((ForumTopicItem) item).postNum);
                intent.putExtra("forum_topic_own_post_num", ((ForumTopicItem) item).ownerPost);
                intent.putExtra("forum_topic_photo_post_num", ((ForumTopicItem) item).photoPost);
                intent.putExtra("owner_id", ((ForumTopicItem) item).uid);
                intent.putExtra("forum_topic_receiver_msg", ((ForumTopicItem) item).receiveMsg);
                intent.putExtra("forum_topic_group_id", ForumReportTopicListActivity.getGroupId(activity));
                intent.putExtra("scope", ForumReportTopicListActivity.getScope(activity));
                intent.putExtra("forum_topic_group_tag_id", ForumReportTopicListActivity.getGroupTagId(activity));
                activity.startActivityForResult(intent, 66);
            }
        }
    }
}
