/*
 * Finishes the phone rebind step of RegisterFinish. It clears the wait dialog and the state, and
 * on success shows the bind tip before returning RESULT_OK and closing. On failure the screen
 * stays open and shows an error.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/identification/phone/rebind" result of the RegisterFinish binding and modify flows: success tells the user and returns OK.
 */
public class PhoneRebindReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterFinish activity;

    public PhoneRebindReceiver(RegisterFinish activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // State 10 belongs to this step alone. Password reset uses 12 and profile update uses 13,
        // so each receiver ignores the others' replies.
        if (activity.mState != 10) {
            return;
        }
        activity.hideWaitDialog();
        // Reset before the result is read, so a duplicate reply is dropped by the guard.
        activity.mState = 0;
        if (RegisterFinish.isMessageOK(msg)) {
            CommonUI.showTipInfo(activity, R.string.str_bind_notify_bind_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Text from the reply wins over the generic message for the arg1 code.
            String info = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(activity, info);
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
