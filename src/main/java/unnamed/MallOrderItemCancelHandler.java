/*
 * Handles the reply to cancelling one order. On success it refreshes that order in the list
 * through onOrderRefresh and updates the empty view; on failure it shows an error unless the
 * activity is paused. Unlike the batch handlers, it hides no wait dialog.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;

public class MallOrderItemCancelHandler implements BTMessageLooper.OnMessageListener {
    final MallMyOrderListActivity activity;

    public MallOrderItemCancelHandler(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        // The order id travels in the bundle under item_id and is 0 when absent.
        long itemId = msg.getData().getLong("item_id", 0);
        if (MallMyOrderListActivity.isMessageOK(msg)) {
            activity.clearPageViewCache();
            MallMyOrderListActivity.onOrderRefresh(activity, itemId);
            // A single remaining row is removed, so the empty view is shown instead of one
            // leftover row.
            if (activity.mItems != null && activity.mItems.size() == 1) {
                activity.mItems.remove(0);
            }
            if (activity.mItems == null || activity.mItems.size() <= 0) {
                activity.setEmptyVisible(true, false);
            } else {
                activity.setEmptyVisible(false, false);
            }
        } else if (!activity.mPause) {
            if (TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            }
        }
    }
}
