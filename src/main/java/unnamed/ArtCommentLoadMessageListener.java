/*
 * Handles the reply to an article comment list request. A successful reply that matches the
 * pending "more" request id appends a page, and any other success replaces the list. A failure
 * shows the empty view when there are no items yet, and an error otherwise. Unlike the
 * notification handler, a failure leaves the list untouched.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

import java.util.List;

public class ArtCommentLoadMessageListener implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public ArtCommentLoadMessageListener(TreasuryArtCommentActivity treasuryArtCommentActivity) {
        activity = treasuryArtCommentActivity;
    }

    @Override
    public void onMessage(android.os.Message msg) {
        List<LibComment> comments;
        boolean more;
        boolean hasMore;
        Bundle data;
        int reqId;
        data = msg.getData();
        reqId = data.getInt("requestId", 0);
        // The loading state is cleared first, whatever the outcome.
        activity.setState(0, false, false);
        hasMore = false;
        comments = null;
        more = false;
        if (TreasuryArtCommentActivity.isMessageOK(msg)) {
            LibCommentListRes res = (LibCommentListRes) msg.obj;
            if (res != null) {
                comments = res.getList();
                // A pending id of 0, or a reply to a different request, counts as a full reload.
                if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == reqId) {
                    int endCnt;
                    endCnt = data.getInt("count", 0);
                    more = true;
                    hasMore = false;
                    if (comments != null) {
                        // A page that fills the requested count keeps paging open: with count 20,
                        // a reply of 20 sets hasMore and a reply of 15 clears it.
                        if (comments.size() >= endCnt) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    }
                }
            }
            if (more) {
                // false is passed as the third argument, where the notification handler passes
                // true.
                activity.onMoreComment(comments, hasMore, false);
            } else {
                activity.updateList(comments, false);
            }
        } else if (activity.mItems == null || activity.mItems.size() == 0) {
            activity.setEmptyVisible(true, true);
        } else {
            // msg.arg1 carries the error code shown when items are already on screen.
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
