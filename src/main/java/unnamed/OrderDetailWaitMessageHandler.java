/*
 * Handles an order-detail reply that is shown behind a wait dialog. The dialog is always hidden.
 * On success the detail is stored and rendered. On failure an error is shown unless the activity
 * is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class OrderDetailWaitMessageHandler  implements BTMessageLooper.OnMessageListener{
    final MallOrderDetailListActivity activity;

    public OrderDetailWaitMessageHandler(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();        
        
        if (activity.isMessageOK(msg)){
            // Unlike the refresh and reload handlers, a successful reply here also marks the order
            // as changed, and it does so before the new detail is stored.
            MallOrderDetailListActivity.setOrderChanged(activity, true);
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
