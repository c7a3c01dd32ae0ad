/*
 * Looper callback for RegisterFinish's register reply, guarded by the state
 * RegisterFinishClickListener sets. Only mState 5, the new-account branch, is handled here; the
 * reset, email and phone-binding branches set other states and are skipped.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/reg" result of a RegisterFinish registration: success (the new account is logged in) returns OK to the caller; a failure shows the error and keeps the form.
 */
public class RegisterResultReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterFinish activity;

    public RegisterResultReceiver(RegisterFinish activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (activity.mState != 5) {
            return;
        }
        activity.hideWaitDialog();
        // Reset to 0 before acting, so a second reply delivered here is ignored.
        activity.mState = 0;
        if (RegisterFinish.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // The server's text wins; when it is empty, the code in msg.arg1 is shown instead.
            String info = activity.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(activity, info);
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
