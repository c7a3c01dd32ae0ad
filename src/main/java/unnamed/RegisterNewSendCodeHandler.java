/*
 * Handles the reply to a verification-code send for RegisterNew. Replies flagged fromlogin are
 * skipped. Otherwise it hides the keyboard and wait dialog, resets mState, and shows one of three
 * things: a message made of a string resource followed by the pending phone, a register tip
 * dialog, or an error.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RegisterNewSendCodeHandler implements BTMessageLooper.OnMessageListener {
    final RegisterNew registerNew;

    public RegisterNewSendCodeHandler(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onMessage(Message message) {
        if (!message.getData().getBoolean("fromlogin", false)) {
            RegisterNew.hideSoftInput(registerNew, RegisterNew.getPhoneEdit(registerNew));
            registerNew.hideWaitDialog();
            registerNew.mState = 0;
            if (RegisterNew.isMessageOK(message)) {
                RegisterNew.showMessageDialog(registerNew, (new StringBuilder(String.valueOf(registerNew.getResources().getString(0x7f090792)))).append(RegisterNew.getPendingPhone(registerNew)).toString());
            } else if (message.arg1 == 2012 && RegisterNew.isMultiple(registerNew)) {
                RegisterNew.showRegisterTipDialog(registerNew);
            } else if (!TextUtils.isEmpty(registerNew.getErrorInfo(message))) {
                CommonUI.showError(registerNew, registerNew.getErrorInfo(message));
            } else {
                CommonUI.showError(registerNew, message.arg1);
            }
        }
    }
}
