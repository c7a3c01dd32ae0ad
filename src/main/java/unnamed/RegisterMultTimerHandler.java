/*
 * Handler that drives RegisterMult's resend countdown one step per message; each step queues the
 * next through scheduleTick until the seconds run out.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.RegisterMult;

/**
 * One-second ticks of the RegisterMult resend countdown: the link shows the seconds left and comes
 * back when they run out.
 */
public class RegisterMultTimerHandler extends Handler {
    final RegisterMult registerMult;

    public RegisterMultTimerHandler(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what == 1 counts, and a null handler from the activity means the timer was dropped,
        // so stray ticks stop here.
        if (msg.what != 1 || RegisterMult.getTimerHandler(registerMult) == null) {
            return;
        }
        RegisterMult.decrementCountdown(registerMult);
        // Using <= also ends the count if it went below zero: 1 becomes 0 and ends, and 0 becomes
        // -1 and ends too.
        if (RegisterMult.getCountdownSeconds() <= 0) {
            RegisterMult.resetCountdown(registerMult);
            RegisterMult.setResendEnabled(registerMult, true);
        } else {
            RegisterMult.updateResendText(registerMult);
            RegisterMult.scheduleTick(registerMult);
        }
    }
}
