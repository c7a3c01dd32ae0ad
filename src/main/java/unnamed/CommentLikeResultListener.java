/*
 * Applies the server's answer to a quick like. It clears mIsCreating on every message. Then, for
 * messages not marked "from" that carry a local "lcommentid", it finds the like with that kid in
 * the shown detail's likeList. Success replaces the kid with the server "commentid", error 1005
 * removes the like, and either way the view is refreshed once.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiListItem.QuickLikeItem;

public class CommentLikeResultListener implements BTMessageLooper.OnMessageListener {
    final CommentActivity activity;

    public CommentLikeResultListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The flag is reset before any check, so it clears even for messages that are then
        // ignored.
        this.activity.mIsCreating = false;
        Bundle b = msg.getData();
        boolean from = b.getBoolean("from", false);
        if (!from) {
            long lKid = b.getLong("lcommentid", 0);
            if (lKid != 0) {
                long commentId = b.getLong("commentid", 0);
                // A missing detail, a null like list or an empty like list ends the handling
                // without a refresh.
                if (CommentActivity.getActiDetail(this.activity) != null && CommentActivity.getActiDetail(this.activity).likeList != null && !CommentActivity.getActiDetail(this.activity).likeList.isEmpty()) {
                    for (int i = 0; i < CommentActivity.getActiDetail(this.activity).likeList.size(); i++) {
                        ActiListItem.QuickLikeItem like = CommentActivity.getActiDetail(this.activity).likeList.get(i);
                        if (like.kid == lKid) {
                            if (ErrorCode.isOK(msg.arg1)) {
                                like.kid = commentId;
                            } else if (msg.arg1 == 1005) {
                                CommentActivity.getActiDetail(this.activity).likeList.remove(i);
                            }
                            // Any other error still refreshes, though the like is left as it was.
                            this.activity.notifyDataChanged();
                            return;
                        }
                    }
                }
            }
        }
    }
}
