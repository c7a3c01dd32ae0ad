/*
 * Handles a choice in the options dialog for a reported post. It receives the option texts shown
 * in the dialog, the label for each action, the post id and the author's user id. The tapped index
 * picks a text, which is compared by equality with each action label in turn. A match sends the
 * matching forum-manager request (ignore or delete the post, block the user with or without
 * notice, or unblock) and shows the activity's wait dialog.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ReportedPostOptionClickListener implements BTDialog.OnDlgListItemClickListener {

    private final String[] options;
    private final String ignoreOption
            , deleteOption
            , blockOption
            , blockAndNotifyOption
            , unblockOption;
    private final long userId
            , postId;
    final ForumReportedPostListActivity reportedPostActivity;

    /**
     * Labels are matched by string equality, so if two labels are equal, the earlier branch in
     * onListItemClick wins.
     */
    public ReportedPostOptionClickListener(ForumReportedPostListActivity reportedPostActivity
            , String[] options
            , String ignoreOption
            , long postId
            , String deleteOption
            , String blockOption
            , long userId
            , String blockAndNotifyOption
            , String unblockOption) {
        this.reportedPostActivity = reportedPostActivity;
        this.options = options;
        this.ignoreOption = ignoreOption;
        this.postId = postId;
        this.deleteOption = deleteOption;
        this.blockOption = blockOption;
        this.userId = userId;
        this.blockAndNotifyOption = blockAndNotifyOption;
        this.unblockOption = unblockOption;
    }

    @Override
    public void onListItemClick(int positionClick) {
        // Indexes outside the options array do nothing.
        if (positionClick >= 0 && positionClick < options.length) {
            String title = options[positionClick];
            // Each action label must be non-null, since equals is called on it; a text that
            // matches no label does nothing.
            if (ignoreOption.equals(title)) {
                BTEngine.singleton().getForumMgr().ignoreReportedPostByOpt(postId);
                reportedPostActivity.showWaitDialog();
            } else if (deleteOption.equals(title)) {
                BTEngine.singleton().getForumMgr().requestDeletePostByOpt(postId);
                reportedPostActivity.showWaitDialog();
            } else if (blockOption.equals(title)) {
                // The boolean separates the plain block option (false) from the block-and-notify
                // option (true) below.
                BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(userId, false);
                reportedPostActivity.showWaitDialog();
            } else if (blockAndNotifyOption.equals(title)) {
                BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(userId, true);
                reportedPostActivity.showWaitDialog();
            } else if (unblockOption.equals(title)) {
                BTEngine.singleton().getForumMgr().removeUserToBlackListByOpt(userId);
                reportedPostActivity.showWaitDialog();
            }
        }
    }
}
