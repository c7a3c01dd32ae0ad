/*
 * Checks the account and password typed on the verify screen, then starts account verification
 * through the user manager. Each failed check shows a tip and sends nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

public class GestureVerifySubmitListener implements View.OnClickListener {
    final GestureVerifyActivity activity;

    public GestureVerifySubmitListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onClick(View v) {
        // Both inputs are trimmed, so an entry of only spaces counts as empty.
        String emailOrPhone = GestureVerifyActivity.getPwdInput(this.activity).getText().toString().trim();
        String password = GestureVerifyActivity.getConfirmInput(this.activity).getText().toString().trim();
        // An empty account, or one that is neither a valid email nor a valid phone number, gets
        // the same err_account tip.
        if (emailOrPhone == null || emailOrPhone.equals("")) {
            CommonUI.showTipInfo(this.activity, R.string.err_account);
        } else if (Utils.isVaildEmail(emailOrPhone) || Utils.isVaildPhonum(emailOrPhone)) {
            // Passwords shorter than six characters are rejected. For example, "abc12" (5
            // characters) fails, and exactly six characters pass.
            if (password == null || password.equals("") || password.length() < 6) {
                CommonUI.showTipInfo(this.activity, R.string.err_password_error);
                return;
            }
            // The wait dialog is shown before the request. GestureVerifyMessageListener.onMessage
            // and GestureVerifyCancelListener both hide it.
            this.activity.showWaitDialog();
            GestureVerifyActivity.closeKeyboard(this.activity, GestureVerifyActivity.getPwdInput(this.activity));
            BTEngine.singleton().getUserMgr().verifyAccount(emailOrPhone, password);
        } else {
            CommonUI.showTipInfo(this.activity, R.string.err_account);
        }
    }
}
