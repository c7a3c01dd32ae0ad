/*
 * Handles the profile-update reply only in state 13 and ignores replies for the other
 * RegisterFinish steps. The wait dialog and the state are cleared before the result is read.
 * Success closes the screen with RESULT_OK, and failure leaves it open with an error.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/profile/update" result while RegisterFinish waits for a profile update (state 13): success returns OK to the caller.
 */
public class ProfileUpdateReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterFinish activity;

    public ProfileUpdateReceiver(RegisterFinish activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.mState != 13) {
            return;
        }
        activity.hideWaitDialog();
        // Resetting to 0 makes a repeated reply fall through the guard.
        activity.mState = 0;
        if (RegisterFinish.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Text from the reply is preferred; the arg1 code's generic message is only the
            // fallback.
            String info = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(activity, info);
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
