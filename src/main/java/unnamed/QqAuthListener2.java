/*
 * Receives QQ auth results and posts them to the UI thread as a QqAuthResultRunnable.
 */
package unnamed;

import com.dw.btime.shopping.AgencySNS;
import com.dw.btime.shopping.ShareSettings;

public class QqAuthListener2 implements AgencySNS.onQQAuthListener {
    final ShareSettings settings;

    public QqAuthListener2(ShareSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onAuth(final String tokenOrError, String token, String secret, String error) {
        // The arguments are remapped: error becomes the message, the first parameter the openId
        // and secret the accessToken; token is dropped.
        settings.runOnUiThread(new QqAuthResultRunnable(this, error, tokenOrError, secret));
    }
}
