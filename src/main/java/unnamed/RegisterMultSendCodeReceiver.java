/*
 * Looper callback for code-send replies on RegisterMult. A reply with any other type, or no type
 * at all (read as -1), is ignored and the dialog is left alone. Success needs no action, because
 * the countdown started at resend is already running.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Reply to a resend from RegisterMult (type 2): a failure shows the error and gives the link back.
 */
public class RegisterMultSendCodeReceiver implements BTMessageLooper.OnMessageListener {
    final RegisterMult registerMult;

    public RegisterMultSendCodeReceiver(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.getData().getInt("type", -1) != 2) {
            return;
        }
        registerMult.hideWaitDialog();
        if (!RegisterMult.isMessageOK(msg)) {
            // Does the same as the timer's own end, so the user can retry at once after a failed
            // send.
            RegisterMult.resetCountdown(registerMult);
            RegisterMult.setResendEnabled(registerMult, true);
            String info = registerMult.getErrorInfo(msg);
            if (!TextUtils.isEmpty(info)) {
                CommonUI.showError(registerMult, info);
            } else {
                CommonUI.showError(registerMult, msg.arg1);
            }
        }
    }
}
