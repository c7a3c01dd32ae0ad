/*
 * Each tap forwards to RegisterMult.togglePassword; the listener keeps no state, so the current
 * visibility lives in the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RegisterMult;

/**
 * Eye icon of RegisterMult: shows or hides the password.
 */
public class RegisterMultPasswordToggleListener implements View.OnClickListener {
    final RegisterMult registerMult;

    public RegisterMultPasswordToggleListener(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    public void onClick(View v) {
        RegisterMult.togglePassword(registerMult);
    }
}
