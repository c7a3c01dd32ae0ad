/*
 * Handles a refresh reply for the order detail screen. It clears the stored request id, then on
 * success parses and stores the detail, rebuilds the data and the list, and fires the update hook.
 * On failure it shows an error unless the activity is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class OrderDetailRefreshHandler implements BTMessageLooper.OnMessageListener {
    final MallOrderDetailListActivity activity;

    public OrderDetailRefreshHandler(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // The id is cleared before the result is checked, so a new request can be issued whether
        // this one succeeded or failed.
        MallOrderDetailListActivity.setRequestId(activity, 0);

        if (activity.isMessageOK(msg)) {
            MallOrderDetailListActivity.setOrderDetail(activity,
                    MallOrderDetailListActivity.parseOrderDetail(activity, msg));
            activity.initDta();
            activity.updateList();
            MallOrderDetailListActivity.onOrderDetailUpdated(activity);
        } else {
            if (!activity.mPause) {
                if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                    CommonUI.showError(activity,
                            activity.getErrorInfo(msg));
                } else {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
