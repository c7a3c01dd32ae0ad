/*
 * Handles a reply for the order confirm screen. It first resets state with setState(0, false,
 * false), then on success shows any server tip and calls initDta, updateList and refreshPrice.
 * Error code 14013 only shows a server tip, and only when the reply has error text; other errors
 * show an error only while the activity is not paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmErrorMessageListener implements BTMessageLooper.OnMessageListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmErrorMessageListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.setState(0, false, false);
        if (MallOrderConfirmActivity.isMessageOK(msg)) {
            MallOrderConfirmActivity.setServerMsgTip(activity, activity.getMsgInfo(msg));
            activity.initDta();
            activity.updateList();
            MallOrderConfirmActivity.refreshPrice(activity);
        } else if (msg.arg1 == 14013) {
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                MallOrderConfirmActivity.showServerTip(activity, activity.getErrorInfo(msg));
            }
        } else if (!activity.mPause) {
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            else
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
