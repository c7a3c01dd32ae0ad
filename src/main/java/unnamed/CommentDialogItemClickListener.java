/*
 * Routes a choice from a comment's option list to an action by matching the chosen label against
 * the option strings captured at construction. Some branches open further prompts on the activity
 * for reply, report, remove or delete. The block, unblock and ignore branches start a manager
 * request and raise a wait dialog for its result. Labels are compared in a fixed order, so the
 * first equal string wins if two options share the same text.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;
import com.dw.btime.shopping.view.BTDialog;

public class CommentDialogItemClickListener implements BTDialog.OnDlgListItemClickListener {

    final TreasuryArtCommentActivity activity;
    //dialog options
    private final String[] options;
    private final String skipOption;
    private final String deleteOption;
    private final int position;
    private final String replyOption;
    private final TreasuryCommentItem item;
    private final String reportOption;
    private final String blockOption;
    private final long userId;
    private final String deleteItemOption;
    private final long commentId;
    private final String unblockOption;
    private final String ignoreOption;

    /**
     * Every label must be non-null, since equals is called on each in turn until one matches.
     */
    public CommentDialogItemClickListener(TreasuryArtCommentActivity activity, String[] options, String skipOption, String deleteOption, int position, String replyOption, TreasuryCommentItem item, String reportOption, String blockOption, long userId, String deleteItemOption, long commentId, String unblockOption, String ignoreOption){
        this.activity = activity;
        this.options = options;
        this.skipOption = skipOption;
        this.deleteOption = deleteOption;
        this.position = position;
        this.replyOption = replyOption;
        this.item = item;
        this.reportOption = reportOption;
        this.blockOption = blockOption;
        this.userId = userId;
        this.deleteItemOption = deleteItemOption;
        this.commentId = commentId;
        this.unblockOption = unblockOption;
        this.ignoreOption = ignoreOption;
    }

    @Override
    public void onListItemClick(int which) {
        // Ignores indexes outside the options array; for example, which = 5 with four options
        // returns without acting.
        if(which < 0 || which >= options.length){
            return;
        }

        String option = options[which];

        // The skip label matches here and does nothing, ending the chain.
        if(skipOption.equals(option)){

        }else if(deleteOption.equals(option)){
            // The deleteOption label leads to replyToComment with the stored list position.
            TreasuryArtCommentActivity.replyToComment(activity, position);
        }else if(replyOption.equals(option)){
            TreasuryArtCommentActivity.showReportCommentDialog(activity, item.cId);
        }else if(reportOption.equals(option)){
            TreasuryArtCommentActivity.showRemoveCommentDialog(activity, item.cId);
        }else if(blockOption.equals(option)){
            // Passing true adds userId to the forum blacklist; the unblock branch makes the same
            // call with false.
            BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(userId, true);
            activity.showWaitDialog();
        }else if(deleteItemOption.equals(option)){
            // Only opens a prompt here, so no wait dialog is raised until a request is actually
            // sent.
            TreasuryArtCommentActivity.showDeleteCommentDialog(activity, commentId);

        }else if(unblockOption.equals(option)){
            BTEngine.singleton().getForumMgr().addUserToBlackListByOpt(userId, false);
            activity.showWaitDialog();

        }else if(ignoreOption.equals(option)){
            BTEngine.singleton().getTreasuryMgr().ignoreCommentByOpt(commentId);
            activity.showWaitDialog();
        }
    }
}
