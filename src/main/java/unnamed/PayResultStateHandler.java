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
            MallPayResultActivity.setPaySucceed(activity, true);
            MallPayResultActivity.updateTitleBar(activity, MallPayResultActivity.isPaySucceed(activity));
            MallPayResultActivity.updateResultViews(activity, MallPayResultActivity.isPaySucceed(activity));
        } else {
            if (!activity.mPause) {
                if (!TextUtils.isEmpty(MallPayResultActivity.getErrorInfo(activity, msg))) {
                    CommonUI.showError(activity, MallPayResultActivity.getErrorInfo(activity, msg));
                } else {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
