/*
 * Opens a group's topic list when a group row is clicked in the all-groups list. The list position
 * is turned into an adapter index and the adapter item is checked, and only rows of type 0 are
 * treated as groups. The topic screen is then started for a result with the group id, the selected
 * tag id and the group name as its title.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.forum.ForumGroupTopicListActivity;
import com.dw.btime.shopping.forum.view.ForumGroupItem;
import com.dw.btime.shopping.view.Common;

public class AllGroupItemClickListener implements OnItemClickListener {
    final ForumAllGroupListActivity activity;

    public AllGroupItemClickListener(ForumAllGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views count toward the list position but not the adapter. For example, with one
        // header, a click at position 3 reads adapter item 2.
        position -= ForumAllGroupListActivity.getGroupList(this.activity).getHeaderViewsCount();
        if(ForumAllGroupListActivity.getGroupAdapter(activity) != null && ForumAllGroupListActivity.getGroupAdapter(this.activity).getItem(position) != null) {
            Common.Item groupItem = (Common.Item)ForumAllGroupListActivity.getGroupAdapter(this.activity).getItem(position);
            // Rows of any other type start nothing.
            if(groupItem.type == 0) {
                ForumGroupItem item = (ForumGroupItem)groupItem;
                Intent intent = new Intent(this.activity, ForumGroupTopicListActivity.class);
                intent.putExtra("forum_topic_group_id", item.gid);
                intent.putExtra("forum_topic_group_tag_id", ForumAllGroupListActivity.getSelectedTagId(this.activity));
                intent.putExtra("title", item.name);
                this.activity.startActivityForResult(intent, 69);
            }
        }

    }
}
