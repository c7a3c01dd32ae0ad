package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.forum.ForumHelpTopicListActivity;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicItem;
import com.dw.btime.shopping.view.Common.Item;

/**
 * Opens topic detail for help-list topics; other row types ignore taps.
 */
public class ForumHelpTopicItemClickListener implements AdapterView.OnItemClickListener {
    final ForumHelpTopicListActivity activity;

    public ForumHelpTopicItemClickListener(ForumHelpTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if(ForumHelpTopicListActivity.getAdapter(activity) != null){               
            // Header views are subtracted so the position matches the adapter's index.
            position -= ForumHelpTopicListActivity.getListView(activity).getHeaderViewsCount();
            Item item = (Item)ForumHelpTopicListActivity.getAdapter(activity).getItem(position);
            if(item != null){
                if(item.type == 0){
                    Intent intent = new Intent(activity, ForumTopicDetailActivity.class);
                    intent.putExtra("forum_topic_id", ((ForumTopicItem)item).tid);
                    intent.putExtra("forum_topic_title", ((ForumTopicItem)item).title);

                    intent.putExtra("forum_topic_post_num", ((ForumTopicItem)item).postNum);
                    intent.putExtra("forum_topic_own_post_num", ((ForumTopicItem)item).ownerPost);
                    intent.putExtra("forum_topic_photo_post_num", ((ForumTopicItem)item).photoPost);
                    intent.putExtra("owner_id", ((ForumTopicItem)item).uid);
                    intent.putExtra("forum_topic_receiver_msg", ((ForumTopicItem)item).receiveMsg);
                    
                    // Unlike the group list, the group id comes from the topic itself, since
                    // search results may span groups.
                    intent.putExtra("forum_topic_group_id", ((ForumTopicItem)item).groupid);
                    // The tag id is fixed at -4 for topics opened from this list.
                    intent.putExtra("forum_topic_group_tag_id", -4);
                    intent.putExtra("scope", ForumHelpTopicListActivity.getScope(activity));
                    // The list's own group id travels under a separate key, alongside the
                    // from-search flag.
                    intent.putExtra("forum_search_all_group_id", ForumHelpTopicListActivity.getGroupId(activity));
                    intent.putExtra("from_search", true);
                    activity.startActivityForResult(intent, 66);
                }
            }
        }
    }
}
