/*
 * Handles the result of a quick-like creation for ActiListActivity, in the same way as the
 * comment-creation handler but on likeList. It clears the creating flag, finds the type-0 item
 * with the bundle's actid, and updates the like whose kid equals lcommentid. On success that kid
 * becomes the returned commentid; only error code 1005 removes the like.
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
 * Implementation of the listener fired when a quick like creation completes
 *
 */
public class QuickLikeCreateResultHandler implements OnMessageListener {

    final ActiListActivity activity;

    public QuickLikeCreateResultHandler(ActiListActivity ala) {
        activity = ala;
    }

    @Override
    public void onMessage(Message msg) {
        // Reset before any early return, so an ignored message still clears the flag.
        activity.mIsCreating = false;
        Bundle b = msg.getData();
        boolean from = b.getBoolean("from", false);
        if (!from) return;
        long lcommentId = b.getLong("lcommentid", 0);
        // A zero or missing lcommentid leaves nothing to match.
        if (0 == lcommentId) return;
        long actId = b.getLong("actid", 0);
        long commentId = b.getLong("commentid", 0);
        if (null == activity.mItems)  return;
        for (int i = 0; i < activity.mItems.size(); i++) {
            Common.Item item = activity.mItems.get(i);
            // Only type-0 items are ActiListItem rows, so the cast below is reached only for them.
            if (null == item || item.type != 0) continue;
            ActiListItem actItem = (ActiListItem) item;
            if (actItem.actId != actId) continue;
            if (null == actItem.likeList || actItem.likeList.isEmpty()) {
                return;
            }
            for (int j = 0; j < actItem.likeList.size(); j++) {
                ActiListItem.QuickLikeItem likeItem = actItem.likeList.get(j);
                if (likeItem.kid == lcommentId) {
                    if (ErrorCode.isOK(msg.arg1)) {
                        likeItem.kid = commentId;
                    } else if (msg.arg1 == 1005) {
                        actItem.likeList.remove(j);
                    }
                    activity.notifyDataChanged();
                    break;
                }
            }
            // Handling ends at the first item with the matching actId.
            break;
        }
    }

}
