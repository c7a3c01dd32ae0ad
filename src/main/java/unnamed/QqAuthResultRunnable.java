/*
 * Shows the outcome of a QQ auth on the share settings screen.
 */
package unnamed;

import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ShareSettings;

class QqAuthResultRunnable implements Runnable {
    final QqAuthListener2 listener;
    private final String message;
    private final String openId;
    private final String accessToken;

    QqAuthResultRunnable(QqAuthListener2 listener, String message, String openId, String accessToken) {
        this.listener = listener;
        this.message = message;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public void run() {
        // A non-empty message wins and is shown as a tip. Otherwise the Tencent label turns to
        // bound only if an openId or access token is present. With all three empty, nothing
        // changes.
        if (!TextUtils.isEmpty(message)) {
            CommonUI.showTipInfo(listener.settings, message);
        } else if (!TextUtils.isEmpty(openId) || !TextUtils.isEmpty(accessToken)) {
            ShareSettings.getTencentText(listener.settings).setText(R.string.str_bound);
        }
    }
}
