package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

/**
 * Implementation of the listener fired when a binding action completed
 *
 */
public class BindResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    /**
     * Initializes a BindResultHandler instance
     *
     * @param ai a reference to the outer object AccountInfo
     */
    public BindResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        // The password row is hidden on every result, whatever the outcome.
        AccountInfo.invokeSetPwdRowVisible(accountInfo, false);
        if (AccountInfo.isMessageOK(msg)) {
            AccountInfo.setPwdKnown(accountInfo, true);
            AccountInfo.setPwdSet(accountInfo, true);
        } else {
            // Error 2016 still counts as the password state being known, but with no password set.
            // Any other error leaves the state unknown.
            if (msg.arg1 == 2016) {
                AccountInfo.setPwdKnown(accountInfo, true);
                AccountInfo.setPwdSet(accountInfo, false);
            } else {
                AccountInfo.setPwdKnown(accountInfo, false);
            }
        }
        // The text is refreshed last, after both flags have been updated.
        AccountInfo.invokeRefreshPwdText(accountInfo);
    }
}
