/*
 * Handles the result of a comment-delete request for ActiListActivity. The wait dialog is hidden
 * first, and messages without the "from" flag are ignored. A successful result removes the comment
 * with the bundle's commentId from the item with the matching actid, decrements that item's
 * praiseNum and refreshes the list; a failed result is shown through CommonUI.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.ActiListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.view.ActiListItem;

/**
 * Implementation of the listener fired when the ongoing comment delete request
 * finishes
 *
 */
public class CommentDeleteResultHandler2 implements OnMessageListener {

    final ActiListActivity activity;

    /**
     * Initializes the instance
     *
     * @param ala the reference to the outer object
     */
    public  CommentDeleteResultHandler2 (ActiListActivity ala) {
        activity = ala;
    }

    @Override
    public void onMessage(Message msg) {
        // Runs before the "from" check, so the dialog closes for every result.
        activity.hideWaitDialog();
        Bundle b = msg.getData();
        boolean from =b.getBoolean("from", false);
        if (!from) return;
        if(ActiListActivity.isMessageOK(msg)){
            if (null == b) return;
            long cid = b.getLong("commentId", 0L);
            long actId = b .getLong("actid", 0L);
            ActiListItem activityItem = activity.getActItemById(actId);
            // A null lookup result ends handling with no change.
            if (null == activityItem) return;
            if (null == activityItem.commentList || activityItem.commentList.isEmpty()){
                return;
            }
            for (int i = 0; i < activityItem.commentList.size(); i++) {
                ActiListItem.ActCommentItem item = activityItem.commentList.get(i);
                if (null != item && item.cid == cid) {
                    activityItem.commentList.remove(i);
                    activityItem.praiseNum -= 1;
                    activity.notifyDataChanged();
                    // Only the first comment with that cid is removed, and breaking right after
                    // remove keeps the loop from reading shifted indices.
                    break;
                }
            }
        } else if (ErrorCode.isError(msg.arg1)) {
            // Only failure codes that ErrorCode.isError accepts are shown; any others are dropped
            // silently.
            CommonUI.showError(activity, msg.arg1);
        }
    }

}
