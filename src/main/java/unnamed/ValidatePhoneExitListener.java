/*
 * Handles the exit dialog's answers on the phone validation screen: the positive button does
 * nothing, and the negative one finishes the activity and hides the keyboard of the code input.
 */
package unnamed;

import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.view.BTDialog;

public class ValidatePhoneExitListener implements BTDialog.OnDlgClickListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneExitListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onPositiveClick() {
    }
    @Override
    public void onNegativeClick() {
        phoneActivity.finish();
        ValidatePhone.hideSoftInput(phoneActivity, ValidatePhone.getCodeInput(phoneActivity));
    }
}
