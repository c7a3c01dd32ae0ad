/*
 * Handles a reply for the order confirm screen. It hides the wait dialog, then on success shows
 * any server tip and calls initDta, updateList and refreshPrice in that order. On failure, only
 * while the activity is not paused, it shows the reply's error text, or else an error built from
 * the code in arg1.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;

public class OrderConfirmMessageListener implements BTMessageLooper.OnMessageListener {
    final MallOrderConfirmActivity activity;

    public OrderConfirmMessageListener(MallOrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();

        if (MallOrderConfirmActivity.isMessageOK(msg)) {
            MallOrderConfirmActivity.setServerMsgTip(activity, activity.getMsgInfo(msg));
            activity.initDta();
            activity.updateList();
            MallOrderConfirmActivity.refreshPrice(activity);
        } else if (!activity.mPause) {
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            else
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
