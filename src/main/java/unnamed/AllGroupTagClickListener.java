/*
 * Switches the all-groups screen to the clicked tag. The tag becomes the selected tag id, every
 * tag item's checked flag is set to match, and the tag adapter is refreshed. If the forum manager
 * already holds groups for that tag, they are shown at once, and a refresh is requested only when
 * the manager reports one is needed. Otherwise the list enters a loading state and a refresh is
 * requested right away.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;
import com.dw.btime.shopping.view.Common;

import java.util.List;

public class AllGroupTagClickListener implements OnItemClickListener {
    final ForumAllGroupListActivity activity;

    public AllGroupTagClickListener(ForumAllGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= ForumAllGroupListActivity.getGroupList(this.activity).getHeaderViewsCount();
        if(ForumAllGroupListActivity.getTagAdapter(this.activity) != null && ForumAllGroupListActivity.getTagAdapter(this.activity).getItem(position) != null) {
            ForumGroupTagItem clickedTag = (ForumGroupTagItem)ForumAllGroupListActivity.getTagAdapter(this.activity).getItem(position);
            ForumAllGroupListActivity.setSelectedTagId(this.activity, clickedTag.tagId);
            if(ForumAllGroupListActivity.getTagItems(this.activity) != null) {
                // Only items whose tagId equals the new selection end up checked, and every other
                // item, including the one checked before, is cleared. Null entries are skipped.
                for(int index = 0; index < ForumAllGroupListActivity.getTagItems(this.activity).size(); ++index) {
                    Common.Item listItem = (Common.Item)ForumAllGroupListActivity.getTagItems(this.activity).get(index);
                    if(listItem != null) {
                        ForumGroupTagItem tagItem = (ForumGroupTagItem)listItem;
                        if(tagItem.tagId == ForumAllGroupListActivity.getSelectedTagId(this.activity)) {
                            tagItem.checked = true;
                        } else {
                            tagItem.checked = false;
                        }
                    }
                }
            }

            // notifyDataSetChanged redraws the tag rows so the new checked states appear.
            if(ForumAllGroupListActivity.getTagAdapter(this.activity) != null) {
                ForumAllGroupListActivity.getTagAdapter(this.activity).notifyDataSetChanged();
            }

            ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
            List<ForumGroup> groups = forumMgr.getGroupsByTag(ForumAllGroupListActivity.getSelectedTagId(this.activity));
            // Cached groups are shown immediately, so content appears without waiting for the
            // network. The refresh is requested only if the manager marks this tag as needing one.
            if(groups != null && !groups.isEmpty()) {
                ForumAllGroupListActivity.showGroups(this.activity, ForumAllGroupListActivity.getSelectedTagId(this.activity));
                if(forumMgr.isNeedRefreshGroupByTag(ForumAllGroupListActivity.getSelectedTagId(this.activity))) {
                    forumMgr.refreshGroupList(ForumAllGroupListActivity.getSelectedTagId(this.activity), 0L, true);
                }
            } else {
                // With no cached groups, the loading state is set before the refresh request so
                // the list shows progress until a reply arrives.
                ForumAllGroupListActivity.setListState(this.activity, 1, false, true);
                forumMgr.refreshGroupList(ForumAllGroupListActivity.getSelectedTagId(this.activity), 0L, true);
            }
        }

    }
}
