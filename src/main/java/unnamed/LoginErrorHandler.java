/*
 * Processes the phone check reply on the login screen, acting only on messages whose data carries
 * fromlogin set to true. After hiding the wait dialog, a success opens the phone verify dialog and
 * code 2012 offers a login retry. Any other failure shows the server's error text, or falls back
 * to the numeric code in arg1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Handles the phone check result sent from the login screen. Shows the matching dialog or error notice.
 */
public class LoginErrorHandler implements BTMessageLooper.OnMessageListener {
    final LoginActivity activity;

    public LoginErrorHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        // The flag defaults to false, so a message without this key is ignored entirely and the
        // wait dialog is not hidden here.
        boolean fromlogin = data.getBoolean("fromlogin", false);
        if (fromlogin) {
            activity.hideWaitDialog();
            if (LoginActivity.isMessageOK(msg)) {
                String errmsg = activity.getResources()
                        .getString(R.string.err_login_error);
                // The pending phone number is appended straight after the localized error text,
                // with no separator added.
                errmsg += LoginActivity.getPendingPhone(activity);
                LoginActivity.accessShowPhoneVerifyDialog(activity, errmsg);
            } else if (msg.arg1 == 2012) {
                LoginActivity.accessShowRetryLoginDialog(activity);
            } else if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
