package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

/**
 * Implementation of the callback fired when the email binding finishes
 *
 */
public class EmailBindResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    /**
     * Initializes the outer object
     *
     * @param ai the refference of the outer instance
     */
    public EmailBindResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        // Progress is dismissed on both outcomes. On success the binding is applied with true.
        AccountInfo.invokeDismissProgress(accountInfo);
        if (AccountInfo.isMessageOK(msg)) {
            AccountInfo.invokeOnBindingRemoved(accountInfo, true);
        } else {
            CommonUI.showError(accountInfo, msg.arg1);
        }
    }
}
