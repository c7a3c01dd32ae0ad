/*
 * Handles taps in the topic list. A type 0 row opens the topic detail screen with the topic's
 * fields plus the activity's group, scope and tag, expecting a result under code 66. A footer row
 * in search scope scrolls to a computed position.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.ForumTopicListActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class ForumTopicListItemClickListener implements AdapterView.OnItemClickListener {
    final ForumTopicListActivity activity;

    public ForumTopicListItemClickListener(ForumTopicListActivity forumtopiclistactivity) {
        activity = forumtopiclistactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        byte flag = 0;
        // Without an adapter no row can be resolved, so the tap is dropped.
        if (ForumTopicListActivity.getAdapter(activity) == null)
            return;
        // Header rows are subtracted so the index matches the adapter's items; headers give
        // negative indexes, and getItem returns null for them.
        i -= ForumTopicListActivity.getListView(activity).getHeaderViewsCount();
        Common.Item item = (Common.Item)ForumTopicListActivity.getAdapter(activity).getItem(i);
        if (item == null)
            return;
        if (item.type == 0) {
            Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
            intent.putExtra("forum_topic_id", ((ForumTopicItem)item).tid);
            intent.putExtra("forum_topic_title", ((ForumTopicItem)item).title);
            intent.putExtra("forum_topic_post_num", ((ForumTopicItem)item).postNum);
            intent.putExtra("forum_topic_own_post_num", ((ForumTopicItem)item).ownerPost);
            intent.putExtra("forum_topic_photo_post_num", ((ForumTopicItem)item).photoPost);
            intent.putExtra("uid", ForumTopicListActivity.getUid(activity));
            // uid carries the activity's user id, while owner_id carries the topic's own uid.
            intent.putExtra("owner_id", ((ForumTopicItem)item).uid);
            intent.putExtra("forum_topic_receiver_msg", ((ForumTopicItem)item).receiveMsg);
            intent.putExtra("forum_topic_group_id", ForumTopicListActivity.getGroupId(activity));
            intent.putExtra("scope", ForumTopicListActivity.getScope(activity));
            intent.putExtra("forum_topic_group_tag_id", ForumTopicListActivity.getGroupTagId(activity));
            activity.startActivityForResult(intent, 66);
        } else
        if (ForumTopicListActivity.isScopeSearch(activity)) {
            // i starts at 0, which stays the target when the activity has no item list.
            i = flag;
            if (ForumTopicListActivity.getItems(activity) != null) {
                // an item of type 1 anywhere in the list is left out of the count
                i = ForumTopicListActivity.getItems(activity).size() - 1;
                // Scans from the end for the last type 1 row. With 5 items and a type 1 row at
                // index 4 the target is 4; with none it is 5.
                do {
                    if (i < 0)
                        break;
                    Common.Item listItem = (Common.Item)ForumTopicListActivity.getItems(activity).get(i);
                    if (listItem != null && listItem.type == 1)
                        break;
                    i--;
                } while (true);
                if (i >= 0)
                    i = ForumTopicListActivity.getItems(activity).size() - 1;
                else
                    i = ForumTopicListActivity.getItems(activity).size();
            }
            ForumTopicListActivity.scrollToPosition(activity, i);
        }
    }
}
