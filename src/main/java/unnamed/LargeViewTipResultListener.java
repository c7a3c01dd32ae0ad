/*
 * Reacts to the result of a tip request. Success marks the large-view data as changed and shows
 * the tip-ok message; failure shows an error.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class LargeViewTipResultListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewTipResultListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (LargeViewActivity.isMessageOK(msg)) {
            LargeViewActivity.setDataUpdated(activity, true);
            CommonUI.showTipInfo(activity, R.string.str_msg_tip_ok);

        } else {
            // Error text from the message is preferred; when it is empty, the code in arg1 is
            // shown instead.
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
