/*
 * Confirmation-dialog listener that starts the phone unbind through the engine's user manager and
 * shows AccountInfo's progress dialog; cancelling does nothing.
 */
package unnamed;

import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

/**
 * Implementation of the listener fired when unbinding the phone is confirmed
 *
 */
public class UnbindPhoneListener implements BTDialog.OnDlgClickListener {

    final AccountInfo accountInfo;

    public UnbindPhoneListener (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onPositiveClick() {
        BTEngine.singleton().getUserMgr().unBindPhone();
        // The progress dialog is shown only after the unbind request has been issued.
        AccountInfo.invokeShowProgress(accountInfo);
    }

    @Override
    public void onNegativeClick() {
    }
}
