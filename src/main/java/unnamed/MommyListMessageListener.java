/*
 * Handles the reply to a recommended-item list request for a MallCrazyBuyMommyList. It first
 * resets the list's state. On success it either appends a load-more page or refreshes the list; on
 * failure it shows the empty view or an error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.mall.api.MallItemRecommendListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.view.MallCrazyBuyMommyList;

import java.util.List;

public class MommyListMessageListener implements BTMessageLooper.OnMessageListener {
	final MallCrazyBuyMommyList mommyList;

	public MommyListMessageListener(MallCrazyBuyMommyList mommyList) {
		this.mommyList = mommyList;
	}

	@Override
	public void onMessage(Message msg) {
		boolean isMore = false;
		Bundle data = msg.getData();
		int requestId = data.getInt("requestId", 0);
		mommyList.setState(0, false);
		if (BaseActivity.isMessageOK(msg)) {
			List list = null;
			MallItemRecommendListRes res = (MallItemRecommendListRes) msg.obj;
			if (res != null) {
				list = res.getList();
			}
			// A reply counts as a load-more page only when its requestId equals a nonzero
			// mMoreRequestId.
			if (mommyList.mMoreRequestId != 0 && mommyList.mMoreRequestId == requestId) {
				isMore = true;
			}
			if (isMore) {
				int count = data.getInt("count", 0);
				boolean hasMore = false;
				if (list != null) {
					// The page counts as full when it holds at least the requested count; for
					// example, count 20 with 20 items gives true. A null list gives false.
					hasMore = list.size() >= count;
				}
				MallCrazyBuyMommyList.setItems(mommyList, list, hasMore);
			} else {
				// The reply's list is not passed on this path.
				MallCrazyBuyMommyList.refreshItems(mommyList);
			}
		} else {
			// With no items yet, the empty view is shown. Otherwise the error appears only while
			// the list is not paused and is the current tab.
			if (mommyList.mItems == null || mommyList.mItems.size() == 0) {
				mommyList.setEmptyVisible(true, true);
			} else {
				if (!mommyList.mPause && mommyList.isCurrentTab()) {
					CommonUI.showError(mommyList.mActivity, msg.arg1);
				}
			}
		}
	}

}
