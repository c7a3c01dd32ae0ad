/*
 * Handles the reply to an order request made from the detail list. The wait dialog is hidden first
 * on every path. On success the activity marks that a result is needed, stores the server's
 * message tip and finishes. On failure, unless the activity is paused, it shows the message's
 * error text, or the error for the code in arg1 when that text is empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class MallOrderDetailFinishListener implements OnMessageListener {
    final MallOrderDetailListActivity activity;

    public MallOrderDetailFinishListener(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MallOrderDetailListActivity.isMessageOK(msg)) {
            MallOrderDetailListActivity.setNeedResult(activity, true);
            MallOrderDetailListActivity.setServerMsgTip(activity, activity.getMsgInfo(msg));
            activity.finish();
        } else {
            // No error is shown while the activity is paused.
            if (activity.mPause) return;
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity,
                        activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
