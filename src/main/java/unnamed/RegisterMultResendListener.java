/*
 * Resend handler of RegisterMult. It requests a fresh code for the screen's phone, restarts the
 * countdown and shows the wait dialog. The countdown steps run in order: reset the seconds,
 * disable the link, then queue the first tick for RegisterMultTimerHandler.
 */
package unnamed;

import android.view.View;

import com.bravero.webser.identification.api.IIdentification;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.engine.BTEngine;

/**
 * "Resend" link of RegisterMult: asks for a new code (simple send, as the registration uses) and
 * starts the countdown again.
 */
public class RegisterMultResendListener implements View.OnClickListener {
    final RegisterMult registerMult;

    public RegisterMultResendListener(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    public void onClick(View v) {
        // Type 2 marks a resend, so the RegisterNew screen below (which reacts to type 1) stays put.
        BTEngine.singleton().getUserMgr().acquireVertifyCode(RegisterMult.getPhone(registerMult), 2,
                IIdentification.VALIDATION_PHONE_ALL, 0);
        RegisterMult.resetCountdown(registerMult);
        // The link stays disabled until the timer runs out or RegisterMultSendCodeReceiver sees a
        // failure.
        RegisterMult.setResendEnabled(registerMult, false);
        RegisterMult.scheduleTick(registerMult);
        registerMult.showWaitDialog();
    }
}
