/*
 * Receives a QQ authorisation result, possibly off the UI thread, and posts it to the activity's
 * handler together with the share type fixed at construction. The result is dropped when the
 * activity has no handler.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class QQAuthCallback implements AgencySNS.onQQAuthListener {
    final TreasuryWebActivity activity;
    private final int shareType;

    public QQAuthCallback(TreasuryWebActivity a, int shareType) {
        activity = a;
        this.shareType = shareType;
    }

    @Override
    public void onAuth(String openID, String accessToken, String expiresIn, String message) {
        if (TreasuryWebActivity.getHandler(activity) != null) {
            TreasuryWebActivity.getHandler(activity).post(new QQAuthResultTask(this, message, openID, expiresIn, this.shareType));
        }
    }
}
