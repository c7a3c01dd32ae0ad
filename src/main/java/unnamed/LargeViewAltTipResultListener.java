/*
 * Reacts to the result of an item alt-tip update. On success it marks the large-view data as
 * changed and shows a confirmation tip; otherwise it shows an error.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class LargeViewAltTipResultListener implements BTMessageLooper.OnMessageListener {
    final LargeViewActivity activity;

    public LargeViewAltTipResultListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (LargeViewActivity.isMessageOK(msg)) {
            LargeViewActivity.setDataUpdated(activity, true);
            CommonUI.showTipInfo(activity, R.string.str_activity_item_update_alt_tip_ok);

        } else {
            // A non-empty error text from the message wins; when it is empty, the numeric code in
            // arg1 is shown instead.
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
