/*
 * Handles the engine's reply to a password reset request. The wait dialog is dismissed first. On
 * success a phone- or email-specific tip is shown and the screen closes. On failure the error for
 * the code in msg.arg1 is shown and the screen stays open.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ResetPwd;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ResetPwdResultListener implements BTMessageLooper.OnMessageListener {
    final ResetPwd resetPwd;

    public ResetPwdResultListener(ResetPwd resetPwd) {
        this.resetPwd = resetPwd;
    }

    @Override
    public void onMessage(Message msg) {
        resetPwd.hideWaitDialog();
        if (ResetPwd.isMessageOK(msg)) {
            Flurry.logEvent("Forget password successfully");
            if (ResetPwd.isPhoneReset(resetPwd)) {
                CommonUI.showTipInfo(resetPwd, R.string.sms_sended_for_phone);
            } else {
                CommonUI.showTipInfo(resetPwd, R.string.sms_sended_for_eamil);
            }
            resetPwd.finish();
        } else {
            CommonUI.showError(resetPwd, msg.arg1);
        }
    }
}
