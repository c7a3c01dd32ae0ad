/*
 * Handles the result of a comment-creation request for ActiListActivity. It first clears the
 * creating flag, then finds the activity item whose actId matches the message. In that item it
 * updates the comment whose cid equals the bundle's lcommentid: on success the cid becomes the
 * returned commentid, and on error code 1005 or 3007 the comment is removed from the list.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.Common;

/**
 * Implementation of the listener fired when a comment creation completes
 *
 */
public class CommentCreateResultHandler implements OnMessageListener {

    final ActiListActivity activity;

    public CommentCreateResultHandler(ActiListActivity ala) {
        activity = ala;
    }

    @Override
    public void onMessage(Message msg) {
        // Cleared before any early return, so the flag is reset even when the message is ignored.
        activity.mIsCreating = false;
        Bundle b = msg.getData();
        boolean from = b.getBoolean("from", false);
        if (!from) return;
        long lcommentId = b.getLong("lcommentid", 0L);
        // A zero lcommentid, which is also the default when the key is absent, leaves nothing to
        // match.
        if (0 == lcommentId) return;
        long actId = b.getLong("actid", 0L);
        long commentId = b.getLong("commentid", 0L);
        if (null == activity.mItems)  return;
        for (int i = 0; i < activity.mItems.size(); i++) {
            Common.Item item = activity.mItems.get(i);
            // Only items of type 0 are cast to ActiListItem; all other items are skipped.
            if (null == item || item.type != 0) continue;
            ActiListItem actItem = (ActiListItem) item;
            if (actItem.actId != actId) continue;
            if (null == actItem.commentList || actItem.commentList.isEmpty()) {
                return;
            }
            for (int j = 0; j < actItem.commentList.size(); j++) {
                ActiListItem.ActCommentItem commentItem = actItem.commentList.get(j);
                if (null != commentItem && commentItem.cid == lcommentId) {
                    if (ErrorCode.isOK(msg.arg1)) {
                        commentItem.cid = commentId;
                    } else if (msg.arg1 == 1005 || msg.arg1 == 3007) {
                        actItem.commentList.remove(j);
                    }
                    activity.notifyDataChanged();
                    break;
                }
            }
            // Stops after the first item with the matching actId, whether or not one of its
            // comments matched.
            break;
        }
    }
}
