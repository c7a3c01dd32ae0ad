/*
 * On the positive button, asks the user manager for a verification code for the pending phone,
 * using the all-phone validation type. It then shows the wait dialog and logs a
 * register-percentage analytics event; the negative button does nothing.
 */
package unnamed;

import com.bravero.webser.identification.api.IIdentification;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Click handler for the phone registration dialog; requests a verification code for the entered phone.
 */
public class PhoneVerifyDialogListener implements BTDialog.OnDlgClickListener {
    final LoginActivity activity;

    public PhoneVerifyDialogListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        int validateCode = IIdentification.VALIDATION_PHONE_ALL;
        BTEngine.singleton().getUserMgr().acquireVertifyCode(LoginActivity.getPendingPhone(activity), 0, validateCode, 0);
        activity.showWaitDialog();
        // The "Start By Phone" type separates this event from the same event that
        // SignInClickListener logs with "Open Register In Login".
        Map<String, String> param = new HashMap<String, String>();
        param.put("Type", "Start By Phone");
        Flurry.logEvent("Register Percentage", param);
    }

    @Override
    public void onNegativeClick() {
    }
}
