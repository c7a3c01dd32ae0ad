/*
 * Handles a refresh reply for the order-detail list. On success it rebuilds the activity's data,
 * then the list, then the bottom buttons, since the list and buttons read the fresh data. On
 * failure, unless paused, it shows the error text or falls back to the code in arg1.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class MallOrderDetailRefreshListener implements OnMessageListener {
    final MallOrderDetailListActivity activity;

    public MallOrderDetailRefreshListener(MallOrderDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (MallOrderDetailListActivity.isMessageOK(msg)) {
            activity.initDta();
            activity.updateList();
            MallOrderDetailListActivity.refreshBottomButtonsOf(activity);
        } else {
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
