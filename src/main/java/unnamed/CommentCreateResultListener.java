/*
 * Applies the server's answer to a comment that was shown under a local id ("lcommentid"). It
 * finds that row in CommentActivity's item list and, on success, replaces the local id with the
 * server "commentid". On error 1005 or 3007 it removes the row instead. Messages marked "from",
 * messages without a local id, and messages that arrive before the item list exists are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.ActCommentItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class CommentCreateResultListener implements BTMessageLooper.OnMessageListener {
    final CommentActivity activity;

    public CommentCreateResultListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (CommentActivity.getItemList(this.activity) != null) {
            Bundle b = msg.getData();
            boolean from = b.getBoolean("from", false);
            if (!from) {
                long lCommentId = b.getLong("lcommentid", 0);
                if (lCommentId != 0) {
                    long commentId = b.getLong("commentid", 0);
                    // The search runs from the end and stops at the first type 1 row whose cid
                    // matches; rows of other types are never examined.
                    for (int i = CommentActivity.getItemList(this.activity).size() - 1; i >= 0; i--) {
                        Common.Item it = (Common.Item) CommentActivity.getItemList(this.activity).get(i);
                        if (it.type == 1) {
                            ActiListItem.ActCommentItem ac = (ActiListItem.ActCommentItem) it;
                            if (ac.cid == lCommentId) {
                                // Success rewrites cid in place and refreshes, so the row keeps
                                // its position with the server id.
                                if (ErrorCode.isOK(msg.arg1)) {
                                    ac.cid = commentId;
                                    this.activity.notifyDataChanged();
                                    return;
                                } else if (msg.arg1 == 1005 || msg.arg1 == 3007) {
                                    CommentActivity.getItemList(this.activity).remove(i);
                                    this.activity.notifyDataChanged();
                                    return;
                                } else {
                                    // Any other error leaves the row unchanged and skips the
                                    // refresh.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
