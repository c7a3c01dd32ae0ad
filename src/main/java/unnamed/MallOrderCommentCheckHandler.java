/*
 * Handles the reply to an order action made before commenting. On success it refreshes the list
 * through onOrderCancel and updates the empty view. It then either opens the comment screen for
 * the order or shows a tip that the order is too old to comment on. Errors are shown only while
 * the activity is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallOrder;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;
import com.dw.btime.shopping.mall.MallUtils;

public class MallOrderCommentCheckHandler implements BTMessageLooper.OnMessageListener {
    final MallMyOrderListActivity activity;

    public MallOrderCommentCheckHandler(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        Bundle bundle = msg.getData();
        // A missing item_id gives 0, which is then used for both the list update and the order
        // lookup.
        long id = bundle.getLong("item_id", 0);
        boolean isDetail = bundle.getBoolean("isdetail", false);
        if (MallMyOrderListActivity.isMessageOK(msg)) {
            activity.clearPageViewCache();
            MallMyOrderListActivity.onOrderCancel(activity, id);
            if (activity.mItems != null && activity.mItems.size() == 1) {
                activity.mItems.remove(0);
            }
            if (activity.mItems == null || activity.mItems.size() <= 0) {
                activity.setEmptyVisible(true, false);
            } else {
                activity.setEmptyVisible(false, false);
            }
            MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(id);
            // The order is read back from the mall manager. The comment screen opens only when
            // commenting is allowed and the request did not come from the detail view (isdetail
            // false).
            if (MallUtils.allowComment(order)) {
                if (!isDetail) {
                    activity.toCommentGood(id);
                }
            } else {
                // The tip text is the too-old-order message followed directly by the
                // contact-service message.
                CommonUI.showTipInfo(activity, new StringBuilder(String.valueOf(activity.getResources().getString(R.string.mall_err_too_old_order_to_comment))).append(activity.getResources().getString(R.string.str_contact_service)).toString());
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
