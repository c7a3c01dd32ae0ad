/*
 * Drives the resend countdown with self-posted messages whose what is 1, one per second, and
 * enables the resend button again when the count reaches 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.ValidatePhone;

public class ValidatePhoneHandler extends Handler {
    final ValidatePhone phoneActivity;

    public ValidatePhoneHandler(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // one tick per second until the resend button can be enabled again
        if (msg.what == 1) {
            // The count comes from a static getter. With 3 left, two ticks take it to 1, and the
            // third re-enables the button and resets the count without posting another message.
            if (ValidatePhone.getCountdownSeconds() == 1) {
                ValidatePhone.updateResendButton(phoneActivity, true);
                ValidatePhone.resetCountdown(phoneActivity);
            } else{
                ValidatePhone.decrementCountdown(phoneActivity);
                ValidatePhone.updateResendTextOf(phoneActivity);
                ValidatePhone.getCountdownHandler(phoneActivity).sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
