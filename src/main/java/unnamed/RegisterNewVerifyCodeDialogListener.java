/*
 * Confirming the verify-code dialog requests a verification code for the pending phone through the
 * user manager, marks RegisterNew busy with mState 8 and shows the wait dialog; cancelling does
 * nothing.
 */
package unnamed;

import com.bravero.webser.identification.api.IIdentification;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

import java.util.HashMap;
import java.util.Map;

public class RegisterNewVerifyCodeDialogListener implements BTDialog.OnDlgClickListener {
    final RegisterNew registerNew;

    public RegisterNewVerifyCodeDialogListener(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void onPositiveClick() {
        int i;
        Map<String, String> hashmap;
        IIdentification.VALIDATION_PHONE_ALL.intValue();
        // The forgot-code flow uses the register validation type; every other flow uses the
        // all-phones type.
        if (RegisterNew.isFromForgetCode(registerNew)) {
            i = IIdentification.VALIDATION_PHONE_REGISTER.intValue();
        } else {
            i = IIdentification.VALIDATION_PHONE_ALL.intValue();
        }
        registerNew.mState = 8;
        // The last argument is 0 in multiple mode and 1 otherwise.
        BTEngine.singleton().getUserMgr().acquireVertifyCode(RegisterNew.getPendingPhone(registerNew), 1, i, RegisterNew.isMultiple(registerNew) ? 0 : 1);
        registerNew.showWaitDialog();
        // Only the plain path, with none of the banding, modify, forget-code or other-page flags
        // set, is logged to Flurry as a register from login.
        if (!RegisterNew.isFromBanding(registerNew) && !RegisterNew.isModify(registerNew) && !RegisterNew.isFromForgetCode(registerNew) && !RegisterNew.isFromOtherPage(registerNew)) {
            hashmap = new HashMap<>();
            hashmap.put("Type", "Register From Login");
            Flurry.logEvent("Register Percentage", hashmap);
        }
    }
}
