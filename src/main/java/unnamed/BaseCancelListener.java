/*
 * Reacts to the wait dialog being cancelled. It hides the dialog, cancels whichever request the
 * activity's state marks as in flight, and then resets that state to 0.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.LoginBaseActivity;

/**
 * Cancel listener for the wait dialog; cancels the pending verify, login or register request.
 */
public class BaseCancelListener implements DialogInterface.OnCancelListener {
    final LoginBaseActivity activity;

    public BaseCancelListener(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        activity.hideWaitDialog();
        // State 3 cancels the verify request, 1 cancels login and 5 cancels register; any other
        // value cancels nothing but still resets the state.
        if (activity.mState == 3) {
            activity.cancelVerify();
        } else if (activity.mState == 1) {
            activity.cancelLogin();
        } else if (activity.mState == 5) {
            activity.cancelRegister();
        }
        activity.mState = 0;
    }
}
