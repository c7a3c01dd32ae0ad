/*
 * Handles the result of deleting a comment. It always hides the wait dialog first. For successful
 * messages not marked "from", it removes the matching comment row from CommentActivity's item
 * list, marks the screen for reload, decrements the comment count and clears the refreshing flag.
 * For a failed message it shows the error code through CommonUI.showError.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ActCommentItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class CommentDeleteMessageListener implements BTMessageLooper.OnMessageListener {
    final CommentActivity activity;

    public CommentDeleteMessageListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Hiding comes before every check, so the dialog closes even for ignored or failed
        // messages.
        this.activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        boolean from = bundle.getBoolean("from", false);
        if (!from) {
            if (CommentActivity.isMessageOK(msg)) {
                if (bundle != null) {
                    long commentId = bundle.getLong("commentId", 0);
                    // The id is read under "commentId"; a missing or non-positive id skips the
                    // removal but still runs the updates below.
                    if (commentId > 0) {
                        for (int i = 0; i < CommentActivity.getItemList(this.activity).size(); i++) {
                            Common.Item it = (Common.Item) CommentActivity.getItemList(this.activity).get(i);
                            // Types 1 and 4 are both treated as comment rows, and only the first
                            // match is removed.
                            if (it.type == 1 || it.type == 4) {
                                if (commentId == ((ActiListItem.ActCommentItem) it).cid) {
                                    CommentActivity.getItemList(this.activity).remove(i);
                                    break;
                                }
                            }
                        }
                    }
                }
                CommentActivity.setNeedsReload(this.activity, true);
                // The count drops by one for every successful message, even when no row was
                // removed.
                CommentActivity.setCommentCount(this.activity, CommentActivity.getCommentCount(this.activity) - 1);
                CommentActivity.setRefreshing(this.activity, false);
            } else if (ErrorCode.isError(msg.arg1)) {
                CommonUI.showError(this.activity, msg.arg1);
            }
        }
    }
}
