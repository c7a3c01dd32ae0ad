/*
 * Handles the reply to a comment-notification list request. A reply whose request id equals the
 * pending "more" id is treated as a further page and appended through onMoreComment. Any other
 * reply replaces the list through updateList after the unread counters are reset. In both cases
 * the activity first converts the notifications into list items.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibNotificationListRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommMsgActivity;

import java.util.List;

public class ArtCommMsgLoadMessageListener implements BTMessageLooper.OnMessageListener {
    final TreasuryArtCommMsgActivity activity;

    public ArtCommMsgLoadMessageListener(TreasuryArtCommMsgActivity treasuryArtCommMsgActivity) {
        activity = treasuryArtCommMsgActivity;
    }

    @Override
    public void onMessage(android.os.Message msg) {
        List notes;
        boolean more;
        boolean hasMore;
        Bundle data;
        int reqId;
        data = msg.getData();
        reqId = data.getInt("requestId", 0);
        // The loading state is cleared before the reply is examined.
        activity.setState(0, false, false);
        hasMore = false;
        notes = null;
        more = false;
        if (TreasuryArtCommMsgActivity.isMessageOK(msg)) {
            // Any successful reply marks the activity's result as changed.
            TreasuryArtCommMsgActivity.setResultChanged(activity, true);
            LibNotificationListRes res = (LibNotificationListRes) msg.obj;
            if (res != null) {
                notes = res.getList();
                // A pending id of 0 means no "more" request is outstanding, so the reply is
                // treated as a full refresh.
                if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == reqId) {
                    int endCnt;
                    endCnt = data.getInt("count", 0);
                    more = true;
                    hasMore = false;
                    if (notes != null) {
                        // A page that fills the requested count suggests more remain: with count
                        // 20, a reply of 20 sets hasMore and a reply of 12 clears it; a null list
                        // leaves it false.
                        if (notes.size() >= endCnt) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                }
            }
        }
        // A failed reply also reaches the else branch with notes null, so the unread counters are
        // reset and updateList receives the conversion of null.
        if (more) {
            activity.onMoreComment(
                    TreasuryArtCommMsgActivity.convertNotifications(activity, notes), hasMore, true);
        } else {
            // Clears both the config's unread comment count and the message manager's "library"
            // unread count.
            BTEngine.singleton().getConfig().setUnreadArtCommCount(0);
            BTEngine.singleton().getMsgMgr().resetUnreadCount("library", 0L);
            activity.updateList(
                    TreasuryArtCommMsgActivity.convertNotifications(activity, notes), true);
        }
    }
}
