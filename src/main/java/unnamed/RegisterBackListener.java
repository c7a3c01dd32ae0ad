/*
 * Hides the keyboard through the email input before finishing Register, so the keyboard closes
 * together with the screen.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Register;
import com.dw.btime.shopping.TitleBar;

/**
 * Title-bar back for Register: hides the keyboard, then finishes the screen.
 */
public class RegisterBackListener implements TitleBar.OnBackListener {
    final Register activity;

    public RegisterBackListener(Register activity) {
        this.activity = activity;
    }

    public void onBack(View v) {
        Register.hideSoftInputFor(activity, Register.getEmailInput(activity));
        activity.finish();
    }
}
