/*
 * Handles the reply to a request that changes the payment state. The wait dialog is hidden in all
 * cases. A successful reply marks the result as paid and refreshes the title and state. A failed
 * reply shows an error unless the activity is paused.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallPayResultActivity;

public class PayResultStateHandler implements BTMessageLooper.OnMessageListener{
    final MallPayResultActivity activity;

    public PayResultStateHandler(MallPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (activity.isMessageOK(msg)){
            // Any successful reply sets the result to true without reading the message body. The
            // title and state are then updated from the stored flag.
            MallPayResultActivity.setPayResult(activity, true);
            MallPayResultActivity.updateTitle(activity, MallPayResultActivity.isPayResult(activity));
            MallPayResultActivity.updateState(activity, MallPayResultActivity.isPayResult(activity));
        } else {
            if (!activity.mPause) {
                if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                    CommonUI.showError(activity, activity.getErrorInfo(msg));
                } else {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
