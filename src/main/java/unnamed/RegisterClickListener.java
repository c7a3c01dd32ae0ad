/*
 * Handles the Register screen's submit click by passing both steps to static helpers on the
 * activity, so the form rules live in Register.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.Register;

/**
 * Register button: hides the keyboard and checks the form, which asks for confirmation.
 */
public class RegisterClickListener implements View.OnClickListener {
    /**
     * The activity whose nickname field and form are used on every click.
     */
    final Register activity;

    public RegisterClickListener(Register activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Register.hideSoftInputFor(activity, Register.getNicknameInput(activity));
        Register.validateRegisterForm(activity);
    }
}
