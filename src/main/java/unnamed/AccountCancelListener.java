package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.AccountInfo;

/**
 * Implementation of the cancel listener fired when the user cancels the
 * progress dialog
 *
 */
public class AccountCancelListener implements DialogInterface.OnCancelListener {

    final AccountInfo accountInfo;

    public AccountCancelListener (AccountInfo ai) {
        accountInfo = ai;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Cancelling the progress dialog only dismisses it. A request already in flight is not
        // withdrawn.
        AccountInfo.invokeDismissProgress(accountInfo);
    }
}
