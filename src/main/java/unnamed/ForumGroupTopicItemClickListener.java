package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Handles taps on the group topic list: topic and top-topic rows open the topic detail screen, the
 * report row opens the report manager.
 */
public class ForumGroupTopicItemClickListener implements AdapterView.OnItemClickListener {
    final ForumGroupTopicListActivity activity;

    public ForumGroupTopicItemClickListener(ForumGroupTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps are ignored until the adapter exists.
        if(ForumGroupTopicListActivity.getAdapter(activity) != null){  
            // The list position counts header views but the adapter does not, so headers are
            // subtracted first; a tap on a header gives a negative index, which getItem answers
            // with null.
            position -= ForumGroupTopicListActivity.getTopicListView(activity).getHeaderViewsCount();
            Item item = (Item)ForumGroupTopicListActivity.getAdapter(activity).getItem(position);
            if(item != null){
                // 0: topic, 3: top topic, 2: report entry
                if(item.type == 0 || item.type == 3){
                    Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
                    intent.putExtra("forum_topic_id", ((ForumTopicItem)item).tid);
                    intent.putExtra("forum_topic_title", ((ForumTopicItem)item).title);

                    intent.putExtra("forum_topic_post_num", ((ForumTopicItem)item).postNum);
                    intent.putExtra("forum_topic_own_post_num", ((ForumTopicItem)item).ownerPost);
                    intent.putExtra("forum_topic_photo_post_num", ((ForumTopicItem)item).photoPost);
                    intent.putExtra("owner_id", ((ForumTopicItem)item).uid);
                    intent.putExtra("forum_topic_receiver_msg", ((ForumTopicItem)item).receiveMsg);
                    // The group context comes from the host activity rather than the item, since
                    // every row belongs to the group being shown.
                    intent.putExtra("forum_topic_group_id", ForumGroupTopicListActivity.getGroupId(activity));
                    intent.putExtra("scope", ForumGroupTopicListActivity.getScope(activity));

                    intent.putExtra("forum_topic_group_name", ForumGroupTopicListActivity.getGroupName(activity));
                    intent.putExtra("forum_topic_group_tag_id", ForumGroupTopicListActivity.getGroupTagId(activity));
                    // Request code 66 is what the host must match in its result handling.
                    activity.startActivityForResult(intent, 66);
                }else if(item.type == 2){
                    Intent intent = new Intent(activity, ForumReportMgrActivity.class);
                    intent.putExtra("forum_topic_group_id", ForumGroupTopicListActivity.getGroupId(activity));
                    activity.startActivity(intent);
                }
            }
        }
    }

}
