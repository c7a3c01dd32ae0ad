/*
 * Turns a Sina auth callback into an SNS login. A result of 0 while no auth has completed sets
 * mAuthComplete and posts the login to the activity's handler; any other result is dropped
 * silently.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.LoginBaseActivity;

/**
 * Callback listener to handle the completion of Sina Weibo authentication.
 */
public class SinaAuthListener implements AgencySNS.OnSinaAuthListener {
    final LoginBaseActivity activity;
    private final int requestCode;

    public SinaAuthListener(LoginBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onAuth(int oauth_resut, String token, String uid,
                       String userName) {
        // The flag is set before posting, so a second success callback for the same activity is
        // ignored.
        if (oauth_resut == 0 && !activity.mAuthComplete) {
            activity.mAuthComplete = true;
            activity.mHandler.post(new SinaAuthRunnable(this, token, uid, userName, requestCode));
        }
    }
}
