/*
 * Receives a QQ share outcome and hands the status, message and share type to the activity's
 * result handling through QQShareResultTask.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class TencentShareCallback implements AgencySNS.OnQQShareListener {
    final TreasuryWebActivity activity;
    private final int shareType;

    /**
     * The share type is fixed per callback, so each result is reported against the share that
     * created it.
     */
    public TencentShareCallback(TreasuryWebActivity a, int shareType) {
        activity = a;
        this.shareType = shareType;
    }

    @Override
    public void onShare(int status, String message) {
        // Posts the result so that onShareResult runs on the UI thread.
        activity.runOnUiThread(new QQShareResultTask(this, status, message, shareType));
    }
}
