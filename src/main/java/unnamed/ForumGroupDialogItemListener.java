/*
 * Reacts to a pick in a list dialog for one group: only the first entry, index 0, opens the delete
 * confirmation for the stored group id, and other indexes do nothing.
 */
package unnamed;

import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class ForumGroupDialogItemListener implements BTDialog.OnDlgListItemClickListener {
    final ForumGroupListView view;
    private final long groupId;

    public ForumGroupDialogItemListener(ForumGroupListView forumgrouplistview, long l) {
        view = forumgrouplistview;
        groupId = l;
    }

    public void onListItemClick(int i) {
        if (i == 0)
            ForumGroupListView.showDeleteDialog(view, groupId);
    }
}
