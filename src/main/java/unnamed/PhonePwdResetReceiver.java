/*
 * Handles the password-reset login reply only while RegisterFinish is in state 12, so replies for
 * the rebind (10) or profile-update (13) steps are ignored. The wait dialog is hidden and the
 * state cleared before the result is read, so either outcome unblocks the screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/identification/phone/pwdreset/login" result of the RegisterFinish forgot-password flow: the new password is set and the user logged in, so the flow returns OK.
 */
public class PhonePwdResetReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterFinish activity;

    public PhonePwdResetReceiver(RegisterFinish activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.mState != 12) {
            return;
        }
        activity.hideWaitDialog();
        // Clearing the state makes a repeated reply fall through the guard above.
        activity.mState = 0;
        if (RegisterFinish.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // The message carried by the reply is preferred. The generic text for the arg1 code is
            // used only when it is empty.
            String info = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(activity, info);
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
