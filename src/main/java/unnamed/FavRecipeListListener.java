/*
 * Handles recipe results for the favourites list. It follows the same request-id matching as the
 * album and article handlers but fills the recipe slot. A matching load-more reply appends through
 * onMoreList; a matching first-page reply refreshes through refreshOK, or shows the empty view or
 * an error on failure.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibRecipe;
import com.bravero.webser.library.api.LibRecipeListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

import java.util.List;

/**
 * 收藏菜谱列表数据获取
 */
public class FavRecipeListListener implements  BTMessageLooper.OnMessageListener {
    final TreasuryFavListActivity activity;

    public FavRecipeListListener(TreasuryFavListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMessage(Message msg) {
		Bundle b = msg.getData();
		// Every message clears the loading state, even one that is then ignored.
		activity.setState(0, false);
		int now = b.getInt("requestId", 0);
		// Replies without a request id are dropped.
		if (now == 0) {
			return;
		}
		if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == now) {
			activity.setState(0, false);
			LibRecipeListRes ret = (LibRecipeListRes)msg.obj;
			if (ret != null) {
				List<LibRecipe> list = ret.getList();
				int endId = b.getInt("count", 0);
				boolean hasMore = false;
				if (list != null) {
					// hasMore is true when the page holds at least "count" recipes. For example,
					// 10 of 10 means true and 4 of 10 means false.
					hasMore = list.size() >= endId;
				}
				// Recipes go in the second list slot, with content type 2.
				activity.onMoreList(null, list, null, 2, hasMore);
			}
		} else if (activity.mGetContent && TreasuryFavListActivity.getRequestId(activity) != 0
				&& TreasuryFavListActivity.getRequestId(activity) == now) {
			// The request id and mGetContent are cleared first, so one request is processed only
			// once.
			TreasuryFavListActivity.assignRequestId(activity, 0);
			activity.mGetContent = false;
			if (TreasuryFavListActivity.isMessageOK(msg)) {
				activity.mGetIsOK = true;
				LibRecipeListRes ret = (LibRecipeListRes)msg.obj;
				List<LibRecipe> list = null;
				if (ret != null) {
					list = ret.getList();
				}
				// The refresh waits while mGetTags is set.
				if (!activity.mGetTags) {
					activity.refreshOK(null, list, null, null,
							TreasuryFavListActivity.getContentType(activity), false, false);
				}
			} else if (TreasuryFavListActivity.isMessageError(msg)) {
				if (!activity.mGetTags) {
					activity.refreshOK(null, null, null, null,
							TreasuryFavListActivity.getContentType(activity), false, false);
				}
				// Empty list → empty view; otherwise the error is shown, but not while paused.
				if (activity.mItems == null || activity.mItems.isEmpty()) {
					activity.setEmptyVisible(true, true);
				} else {
					if(!activity.mPause)
						CommonUI.showError(activity, msg.arg1);
				}
			}
		}
	}
}
