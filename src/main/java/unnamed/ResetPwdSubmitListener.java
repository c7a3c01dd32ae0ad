/*
 * Checks the reset-password input as a phone number or an email, depending on the screen's mode.
 * Valid input logs an analytics event, asks the user manager to reset the password and shows a
 * wait dialog, which ResetPwdResultListener later hides. Empty or invalid input only shows a tip.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ResetPwd;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdSubmitListener implements View.OnClickListener {
    final ResetPwd resetPwd;

    public ResetPwdSubmitListener(ResetPwd resetPwd) {
        this.resetPwd = resetPwd;
    }

    @Override
    public void onClick(View v) {
        String value = ResetPwd.getPasswordInput(resetPwd).getText().toString();
        if (ResetPwd.isPhoneReset(resetPwd)) {
            // Empty input is rejected before the format check, so an empty field shows the
            // empty-number tip rather than the invalid-number one.
            if (value != null &&
                    !value.equals("")) {
                if (Utils.isVaildPhonum(value)) {
                    //埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("From", "phone");
                    Flurry.logEvent("Forget password", map);
                    // The phone number goes in the first argument and null in the second; the
                    // email branch below swaps them.
                    BTEngine.singleton().getUserMgr().resetPwd(value, null);
                    resetPwd.showWaitDialog();
                } else {
                    CommonUI.showTipInfo(resetPwd, R.string.err_invalid_phone);
                }
            } else {
                CommonUI.showTipInfo(resetPwd, R.string.err_phone_number_empty);
            }
        } else {
            if (value != null &&
                    !value.equals("")) {
                if (Utils.isVaildEmail(value)) {
                    //埋点
                    Map<String, String> map = new HashMap<>();
                    map.put("From", "Email");
                    Flurry.logEvent("Forget password", map);
                    BTEngine.singleton().getUserMgr().resetPwd(null, value);
                    resetPwd.showWaitDialog();
                } else {
                    CommonUI.showTipInfo(resetPwd, R.string.err_email_invalid);
                }
            } else {
                CommonUI.showTipInfo(resetPwd, R.string.err_email_empty);
            }
        }
    }
}
