/*
 * When a dialog using this listener is cancelled, tells the reset-password screen to hide its wait
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.dw.btime.shopping.ResetPwd;

public class ResetPwdCancelListener implements DialogInterface.OnCancelListener {
    final ResetPwd resetPwd;

    public ResetPwdCancelListener(ResetPwd resetPwd) {
        this.resetPwd = resetPwd;
    }

    @Override
    public void onCancel(
            DialogInterface dialog) {
        resetPwd.hideWaitDialog();
    }
}
