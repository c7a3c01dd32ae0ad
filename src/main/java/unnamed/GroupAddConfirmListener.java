/*
 * Confirmation callback for adding a group. On the positive button it calls requestGroupAdd with
 * the activity's group tag and id and with the public flag and type captured at construction. It
 * then stores the returned request id on the activity and shows the wait dialog. The negative
 * button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class GroupAddConfirmListener implements BTDialog.OnDlgClickListener {
    final  ForumTopicDetailActivity activity;
    private final boolean isGroupPublic;
    private final int groupType;
    public GroupAddConfirmListener(ForumTopicDetailActivity activity, boolean isGroupPublic, int groupType) {
        this.activity = activity;
        this.isGroupPublic = isGroupPublic;
        this.groupType = groupType;
    }

    @Override
    public void onPositiveClick() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        int rid = forumMgr.requestGroupAdd(ForumTopicDetailActivity.getGroupTag(activity),
                ForumTopicDetailActivity.getGroupId(activity), isGroupPublic, groupType);
        // The returned id is kept on the activity as the pending request before the wait dialog
        // appears.
        ForumTopicDetailActivity.setPendingRequestId(activity, rid);
        ForumTopicDetailActivity.callShowWaitDialog(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
