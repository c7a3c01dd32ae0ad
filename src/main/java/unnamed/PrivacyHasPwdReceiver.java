/*
 * Turns the reply into the screen's two flags, has-password and checked, then always asks the
 * screen to refresh from them.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.PrivacyMainActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/has/pwd" reply for PrivacyMainActivity: OK means the account has a password; error 2016
 * means it has none (the answer is still known); any other error leaves it unchecked. The screen
 * then works out the gesture password item again.
 */
public class PrivacyHasPwdReceiver implements BTMessageLooper.OnMessageListener {
    final PrivacyMainActivity activity;

    public PrivacyHasPwdReceiver(PrivacyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (PrivacyMainActivity.isMessageOK(msg)) {
            PrivacyMainActivity.setHasPassword(activity, true);
            PrivacyMainActivity.setPwdChecked(activity, true);
        } else if (msg.arg1 == 2016) {
            PrivacyMainActivity.setHasPassword(activity, false);
            PrivacyMainActivity.setPwdChecked(activity, true);
        } else {
            // Has-password keeps its previous value here; only the checked flag is cleared.
            PrivacyMainActivity.setPwdChecked(activity, false);
        }
        // The refresh runs on every path, after the flags are set, so it always reads the final
        // pair.
        PrivacyMainActivity.refreshState(activity);
    }
}
