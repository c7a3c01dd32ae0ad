/*
 * Handles looper replies whose data has type 0 and ignores all others, including replies without
 * the key, which default to -1. It hides the wait dialog. On success it opens RegisterMult with
 * the pending phone for result code 134; otherwise it shows the server error text or the numeric
 * code in arg1.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Handles the verification code response and opens the phone registration.
 */
public class RegisterMultHandler implements BTMessageLooper.OnMessageListener {
    final LoginActivity activity;

    public RegisterMultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        int type = msg.getData().getInt("type", -1);
        if (type == 0) {
            activity.hideWaitDialog();
            if (LoginActivity.isMessageOK(msg)) {
                Intent i = new Intent(activity, RegisterMult.class);
                i.putExtra("phone", LoginActivity.getPendingPhone(activity));
                activity.startActivityForResult(i,
                        134);
            } else if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
