/*
 * Handles album results for the favourites list. A message is matched by its "requestId" to either
 * the pending load-more request or the pending first-page request of TreasuryFavListActivity.
 * Load-more results are appended with onMoreList. First-page results go to refreshOK, or to an
 * empty or error display when they fail. Messages with id 0 or an id that matches neither request
 * only reset the loading state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibAlbumListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

import java.util.List;

/**
 * 收藏专辑列表数据获取
 */
public class FavAlbumListListener implements BTMessageLooper.OnMessageListener {
    final TreasuryFavListActivity activity;

    public FavAlbumListListener(TreasuryFavListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onMessage(Message msg) {
		Bundle b = msg.getData();
		// The loading state is cleared before any check, so even ignored or stale messages end the
		// loading indicator.
		activity.setState(0, false);
		int now = b.getInt("requestId", 0);
		// An id of 0 never matches a request, so such messages are dropped here.
		if (now == 0) {
			return;
		}
		// This branch does not reset mMoreRequestId, so a later message with the same id would be
		// appended again.
		if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == now) {
			activity.setState(0, false);
			LibAlbumListRes ret = (LibAlbumListRes)msg.obj;
			if (ret != null) {
				List<LibAlbum> list = ret.getList();
				int endId = b.getInt("count", 0);
				boolean hasMore = false;
				if (list != null) {
					// More pages are assumed while a page is at least as long as "count". For
					// example, with count 20, a page of 20 gives true and 15 gives false. A null
					// list gives false.
					hasMore = list.size() >= endId;
				}
				// Albums go in the third list slot, with content type 5.
				activity.onMoreList(null, null, list, 5, hasMore);
			}
		} else if (activity.mGetContent && TreasuryFavListActivity.getRequestId(activity) != 0
				&& TreasuryFavListActivity.getRequestId(activity) == now) {
			// Clearing the id and mGetContent first means a repeated reply for the same request
			// fails this branch's check.
			TreasuryFavListActivity.assignRequestId(activity, 0);
			activity.mGetContent = false;
			if (TreasuryFavListActivity.isMessageOK(msg)) {
				activity.mGetIsOK = true;
				LibAlbumListRes ret = (LibAlbumListRes)msg.obj;
				List<LibAlbum> list = null;
				if (ret != null) {
					list = ret.getList();
				}
				// While mGetTags is set, the refresh is left for the tag request to perform.
				if (!activity.mGetTags) {
					activity.refreshOK(null, null, list, null,
							TreasuryFavListActivity.getContentType(activity), false, false);
				}
			} else if (TreasuryFavListActivity.isMessageError(msg)) {
				if (!activity.mGetTags) {
					activity.refreshOK(null, null, null, null,
							TreasuryFavListActivity.getContentType(activity), false, false);
				}
				// With nothing on screen, the failure appears as the empty view. With items on
				// screen, a toast-style error is shown instead, and only while not paused.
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
