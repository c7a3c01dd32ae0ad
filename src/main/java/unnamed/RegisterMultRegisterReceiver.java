/*
 * Looper callback for RegisterMult's register reply. It always hides the wait dialog first, then
 * either finishes with RESULT_OK or shows an error. It checks no request id or state, so any reply
 * delivered here is treated as this screen's.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/reg" result for RegisterMult: on success the account is logged in (UserMgr keeps the
 * login), so the screen returns OK to RegisterNew; a failure shows the error and keeps the form.
 */
public class RegisterMultRegisterReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterMult registerMult;

    public RegisterMultRegisterReceiver(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    @Override
    public void onMessage(Message msg) {
        registerMult.hideWaitDialog();
        if (RegisterMult.isMessageOK(msg)) {
            registerMult.setResult(Activity.RESULT_OK);
            registerMult.finish();
        } else {
            // The server's text wins; when it is empty, the error is shown from the code in
            // msg.arg1 instead.
            String info = registerMult.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(registerMult, info);
            } else {
                CommonUI.showError(registerMult, msg.arg1);
            }
        }
    }
}
