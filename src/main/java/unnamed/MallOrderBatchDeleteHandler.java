/*
 * Handles the reply to a batch order deletion for the order list screen. On success it drops the
 * returned order ids from the activity and toggles the empty view. On failure it shows an error
 * unless the activity is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;

import java.util.ArrayList;

public class MallOrderBatchDeleteHandler implements BTMessageLooper.OnMessageListener {
    final MallMyOrderListActivity activity;

    public MallOrderBatchDeleteHandler(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        // The wait dialog is dismissed first, so it closes on both success and failure.
        activity.hideWaitDialog();
        if (MallMyOrderListActivity.isMessageOK(msg)) {
            ArrayList<String> ids = msg.getData().getStringArrayList("ids");
            activity.clearPageViewCache();
            MallMyOrderListActivity.onRemoveOrders(activity, ids);
            // A lone remaining entry is removed, so after this step the list holds either zero
            // entries or at least two.
            if (activity.mItems != null && activity.mItems.size() == 1) {
                activity.mItems.remove(0);
            }
            if (activity.mItems == null || activity.mItems.size() <= 0) {
                activity.setEmptyVisible(true, false);
            } else {
                activity.setEmptyVisible(false, false);
            }
        } else if (!activity.mPause) {
            // Prefers the server's error text and falls back to the numeric code in arg1 when that
            // text is empty.
            if (TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            }
        }
    }
}
