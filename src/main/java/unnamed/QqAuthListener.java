/*
 * Receives QQ auth results and passes them to the activity's handler. A complete token, open id
 * and name start an SNS login only once, and a non-empty message is shown as an error tip.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.LoginBaseActivity;

/**
 * QQ authentication completion listener.
 */
public class QqAuthListener implements AgencySNS.onQQAuthListener {
    final LoginBaseActivity activity;
    private final int requestCode;

    public QqAuthListener(LoginBaseActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onAuth(String accessToken, String openId, String nameStr,
                       String msg) {
        // mAuthComplete is set before posting, so a second successful callback is ignored. An
        // empty message with any empty field does nothing.
        if (TextUtils.isEmpty(msg) && !activity.mAuthComplete) {
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                    && !TextUtils.isEmpty(nameStr)) {
                activity.mAuthComplete = true;
                activity.mHandler.post(new QqAuthRunnable(this, accessToken, openId, nameStr, requestCode));
            }
        } else if (!TextUtils.isEmpty(msg)) {
            activity.mHandler.post(new QqAuthErrorRunnable(this, msg));
        }
    }
}
