/*
 * Closes the progress dialog opened by the confirmation before reading the result, so a failed
 * request does not leave it up. Success shows a fixed tip; failure shows the message for the arg1
 * code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.PrivacyMainActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/logout/all/devices" reply for PrivacyMainActivity: the progress goes away, then success
 * is confirmed or the error shown.
 */
public class PrivacyLogoutAllDevicesReceiver implements BTMessageLooper.OnMessageListener {
    final PrivacyMainActivity activity;

    public PrivacyLogoutAllDevicesReceiver(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        PrivacyMainActivity.dismissProgress(activity);
        if (PrivacyMainActivity.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.str_logout_all_devices_success);
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
