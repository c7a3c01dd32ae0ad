/*
 * Submit-button click for RegisterMult. It closes the keyboards before calling submitRegister, so
 * checking and sending stay inside the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.RegisterMult;

/**
 * Register button of RegisterMult: hides the keyboard and sends the form.
 */
public class RegisterMultSubmitListener implements View.OnClickListener {
    final RegisterMult registerMult;

    public RegisterMultSubmitListener(RegisterMult registerMult) {
        this.registerMult = registerMult;
    }

    public void onClick(View v) {
        RegisterMult.hideKeyboards(registerMult);
        RegisterMult.submitRegister(registerMult);
    }
}
