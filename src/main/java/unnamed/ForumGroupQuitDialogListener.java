/*
 * Confirms leaving one group: a positive click asks the forum manager to quit the group and stores
 * the returned request id on the list view before showing a wait dialog.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumGroupListView;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class ForumGroupQuitDialogListener implements BTDialog.OnDlgClickListener {
    final ForumGroupListView view;
    private final long groupId;

    public ForumGroupQuitDialogListener(ForumGroupListView forumgrouplistview, long l) {
        view = forumgrouplistview;
        groupId = l;
    }

    public void onPositiveClick() {
        // ForumGroupDeleteMessageListener matches replies against this stored id.
        ForumGroupListView.setJoinRequestId(view, BTEngine.singleton().getForumMgr().requestQiutGroup(-1, groupId));
        ForumGroupListView.showWaitDialog(view);
    }

    public void onNegativeClick() {
    }
}
