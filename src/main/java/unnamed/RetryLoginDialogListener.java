package unnamed;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Click listener that opens the sign in view for the entered phone.
 */
public class RetryLoginDialogListener implements BTDialog.OnDlgClickListener {
    final LoginActivity activity;

    public RetryLoginDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Sign-in opens with the stored phone already filled in.
     */
    @Override
    public void onPositiveClick() {
        LoginActivity.accessShowSignIn(activity, false, LoginActivity.getPendingPhone(activity));
    }

    @Override
    public void onNegativeClick() {
    }
}
