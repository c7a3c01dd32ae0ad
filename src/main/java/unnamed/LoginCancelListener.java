package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.LoginActivity;

/**
 * Cancel listener for the login operation, cancels the pending auth request.
 */
public class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    public LoginCancelListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The auth is canceled before the flag is set, and the state returns to idle.
     */
    @Override
    public void onCancel(DialogInterface dlg) {
        LoginActivity.cancelAuth(activity);
        activity.mState = 0;
        activity.mAuthRequest.cancelled = true;
    }
}
