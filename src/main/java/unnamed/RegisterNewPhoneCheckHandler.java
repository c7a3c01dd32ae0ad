/*
 * Reacts to the phone-check reply that the message looper delivers to RegisterNew. It closes the
 * wait dialog and resets mState to 0. On success it reads the IdentValidationCodeRes to choose
 * between a tip, the RegisterMult screen or ValidatePhone. On failure it shows the server's error
 * text, or falls back to the numeric code in arg1.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.identification.api.IdentValidationCodeRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RegisterNewPhoneCheckHandler implements BTMessageLooper.OnMessageListener {
    final RegisterNew registerNew;

    public RegisterNewPhoneCheckHandler(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onMessage(Message message) {
        Bundle data = message.getData();
        // Messages of any other type are ignored, so the wait dialog and mState stay as they were.
        if (data.getInt("type", -1) == 1) {
            registerNew.hideWaitDialog();
            registerNew.mState = 0;
            if (RegisterNew.isMessageOK(message)) {
                IdentValidationCodeRes identvalidationcoderes = (IdentValidationCodeRes) message.obj;
                // A null response or a null isRegister counts as not registered; for example,
                // isRegister == null gives flag false.
                boolean flag = identvalidationcoderes != null && identvalidationcoderes.getIsRegister() != null ? identvalidationcoderes.getIsRegister().booleanValue() : false;
                // The forgot-code flow needs a phone that is already registered; an unregistered
                // one only shows a tip and stays on this screen.
                if (RegisterNew.isFromForgetCode(registerNew) && !flag) {
                    CommonUI.showTipInfo(registerNew, 0x7f090797);
                } else if (RegisterNew.isMultiple(registerNew)) {
                    Intent intent2 = new Intent(registerNew, RegisterMult.class);
                    intent2.putExtra("phone", RegisterNew.getPendingPhone(registerNew));
                    // Request code 134 lets RegisterNew match the result that comes back from
                    // RegisterMult.
                    registerNew.startActivityForResult(intent2, 134);
                } else {
                    Intent intent = new Intent(registerNew, ValidatePhone.class);
                    intent.putExtra("phone", RegisterNew.getPendingPhone(registerNew));
                    intent.putExtra("frombanding", RegisterNew.isFromBanding(registerNew));
                    intent.putExtra("ismodify", RegisterNew.isModify(registerNew));
                    intent.putExtra("isfromforgetcode", RegisterNew.isFromForgetCode(registerNew));
                    // The three mode flags are forwarded so ValidatePhone follows the same flow;
                    // its result comes back under request code 113.
                    registerNew.startActivityForResult(intent, 113);
                }
            } else if (!TextUtils.isEmpty(registerNew.getErrorInfo(message))) {
                CommonUI.showError(registerNew, registerNew.getErrorInfo(message));
            } else {
                CommonUI.showError(registerNew, message.arg1);
            }
        }
    }
}
