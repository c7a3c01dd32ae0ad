/*
 * Confirmation-dialog listener that starts the email unbind through the engine's user manager and
 * shows AccountInfo's progress dialog; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Implementation of the listener fired when unbinding the email is confirmed
 *
 */
public class UnbindEmailListener implements BTDialog.OnDlgClickListener {

    final AccountInfo accountInfo;

    public UnbindEmailListener (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getUserMgr().unBindEmail();
        // The progress dialog is shown only after the unbind request has been issued.
        AccountInfo.invokeShowProgress(accountInfo);
    }

    @Override
    public void onNegativeClick() {
    }
}
