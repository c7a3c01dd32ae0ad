/*
 * Handles article results for the favourites list by matching the message's "requestId" against
 * the activity's pending requests. A reply to the load-more request adds a page through
 * onMoreList. A reply to the first-page request fills the list through refreshOK on success. On
 * failure it shows the empty view or an error. Every message, even an ignored one, resets the
 * loading state first.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibArticleListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

import java.util.List;

/**
 * 收藏文章列表数据获取
 */
public class FavArticleListListener implements BTMessageLooper.OnMessageListener {
    final TreasuryFavListActivity activity;

    public FavArticleListListener(TreasuryFavListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle b = msg.getData();
        // The reset happens before the id check, so an outdated reply also ends the loading
        // indicator.
        activity.setState(0, false);
        int now = b.getInt("requestId", 0);
        // Id 0 marks a message with no request, and it is ignored.
        if (now == 0) {
            return;
        }
        // mMoreRequestId must be nonzero and equal to the message id, so a load-more reply never
        // reaches the first-page branch.
        if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == now) {
            activity.setState(0, false);
            LibArticleListRes ret = (LibArticleListRes) msg.obj;
            if (ret != null) {
                List<LibArticle> list = ret.getList();
                // "count" is the page size that was asked for, and it is compared with the number
                // of articles received.
                int endId = b.getInt("count", 0);
                boolean hasMore = false;
                if (list != null) {
                    // Example: asked 20, got 20 → hasMore true; got 7 → false. A null list →
                    // false, which ends paging.
                    hasMore = list.size() >= endId;
                }

                // Articles go in the first list slot, with content type 0.
                activity.onMoreList(list, null, null, 0, hasMore);
            }
        } else if (activity.mGetContent && TreasuryFavListActivity.getRequestId(activity) != 0
                && TreasuryFavListActivity.getRequestId(activity) == now) {
            // The request id is reset before the result is processed, so each first-page request
            // is handled once.
            TreasuryFavListActivity.assignRequestId(activity, 0);
            activity.mGetContent = false;
            if (TreasuryFavListActivity.isMessageOK(msg)) {
                // mGetIsOK records that the content request succeeded, even when mGetTags defers
                // the refresh.
                activity.mGetIsOK = true;
                LibArticleListRes ret = (LibArticleListRes) msg.obj;
                List<LibArticle> list = null;
                if (ret != null) {
                    list = ret.getList();
                }

                if (!activity.mGetTags) {
                    // Only the article list is passed; the other content slots stay null.
                    activity.refreshOK(list, null, null, null,
                            TreasuryFavListActivity.getContentType(activity), false, false);
                }
            } else if (TreasuryFavListActivity.isMessageError(msg)) {
                if (!activity.mGetTags) {
                    // On error, the list is refreshed with all slots null.
                    activity.refreshOK(null, null, null, null,
                            TreasuryFavListActivity.getContentType(activity), false, false);
                }
                // The empty view is used when no items exist; otherwise the error code from
                // msg.arg1 is shown, unless the activity is paused.
                if (activity.mItems == null || activity.mItems.isEmpty()) {
                    activity.setEmptyVisible(true, true);
                } else {
                    if (!activity.mPause)
                        CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
