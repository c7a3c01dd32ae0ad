/*
 * Turns the user's answer in Register's confirmation dialog into either a register call on the
 * activity or no action.
 */
package unnamed;

import com.dw.btime.shopping.Register;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Confirmation dialog of Register: the positive button sends the register request; the negative
 * one leaves the form open for changes.
 */
public class RegisterConfirmListener implements BTDialog.OnDlgClickListener {
    final Register activity;

    public RegisterConfirmListener(Register activity) {
        this.activity = activity;
    }

    public void onPositiveClick() {
        Register.doRegister(activity);
    }

    /**
     * Does nothing, so declining keeps every typed value in place for editing.
     */
    public void onNegativeClick() {
    }
}
