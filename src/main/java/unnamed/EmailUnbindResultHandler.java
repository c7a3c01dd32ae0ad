package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

/**
 * Implementation of the listener fired when the unbind email request completes
 *
 */
public class EmailUnbindResultHandler implements OnMessageListener {

    final AccountInfo accountInfo;

    /**
     * Implementation constructor
     *
     * @param ai the refference of the outer instance
     */
    public EmailUnbindResultHandler (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onMessage(Message msg) {
        // Progress is dismissed on both outcomes. On success the binding is applied with false,
        // the opposite of the bind handler.
        AccountInfo.invokeDismissProgress(accountInfo);
        if (AccountInfo.isMessageOK(msg)) {
            AccountInfo.invokeOnBindingRemoved(accountInfo, false);
        } else {
            CommonUI.showError(accountInfo, msg.arg1);
        }
    }
}
