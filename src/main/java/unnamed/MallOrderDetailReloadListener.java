/*
 * Handles a reload reply for the order-detail list. On success it rebuilds the data first, then
 * the list and bottom buttons that read it. On failure, unless the activity is paused, it shows
 * the error text, or the error for the code in arg1.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallOrderDetailListActivity;

public class MallOrderDetailReloadListener implements OnMessageListener {
    final MallOrderDetailListActivity activity;

    public MallOrderDetailReloadListener(MallOrderDetailListActivity activity) {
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
