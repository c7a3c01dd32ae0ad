package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.AgencySNS;

/**
 * Implementation of the listener fired when the QQ authentication completes
 *
 */
public class QQAuthListener implements AgencySNS.onQQAuthListener {

    final AccountInfo accountInfo;

    /**
     * Assigns the reference to the outer object
     *
     * @param ai the reference to the outer object
     */
    public QQAuthListener (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onAuth(String token, String expires, String authTime, String openId) {
        // The bind and its UI work are posted to the UI thread, because this callback may arrive
        // on another thread.
        accountInfo.runOnUiThread(new QQAuthRefreshTask(this));
    }

}
