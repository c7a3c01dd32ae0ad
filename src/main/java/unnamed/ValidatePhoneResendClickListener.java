/*
 * Resend click handler: it sets mState to 8 and asks the user manager for a new verification code
 * for the stored phone. It then disables the resend button, starts the countdown tick and shows
 * the wait dialog.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.identification.api.IIdentification;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTEngine;

public class ValidatePhoneResendClickListener implements View.OnClickListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneResendClickListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onClick(View view) {
        int type = IIdentification.VALIDATION_PHONE_ALL;
        phoneActivity.mState = 8;
        BTEngine.singleton().getUserMgr().acquireVertifyCode(ValidatePhone.getPhone(phoneActivity),
                2,
                type,
                1);
        // The button is disabled right after the request, so it stays off until the countdown
        // handler enables it again.
        ValidatePhone.updateResendButton(phoneActivity, false);
        ValidatePhone.scheduleCountdownTick(phoneActivity);
        phoneActivity.showWaitDialog();
    }
}
