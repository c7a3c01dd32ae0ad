/*
 * Submit click handler for the verification code. It reads and trims the code input and stops with
 * a tip if the code is empty; otherwise it sets mState to 9, sends the code for checking with the
 * stored phone and shows the wait dialog.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTEngine;

import java.util.HashMap;
import java.util.Map;

public class ValidatePhoneSubmitClickListener implements View.OnClickListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneSubmitClickListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onClick(View view) {
        EditText editText = ValidatePhone.getCodeInput(phoneActivity);
        // Without the input view there is nothing to submit, so the click is ignored silently.
        if (editText == null) return;
        String code = editText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            CommonUI.showTipInfo(phoneActivity, R.string.str_phone_check_vertify_empty);
            return;
        }
        phoneActivity.mState = 9;
        BTEngine.singleton().getUserMgr().checkVertifyCode(ValidatePhone.getPhone(phoneActivity), code);
        phoneActivity.showWaitDialog();
        // The registration analytics event is logged only when none of the binding, forget-code or
        // modify modes is active.
        if (!ValidatePhone.isFromBanding(phoneActivity) && !ValidatePhone.isFromForgetCode(phoneActivity)
                && !ValidatePhone.isModify(phoneActivity)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("Type", "Verify Submit");
            Flurry.logEvent("Register Percentage", param);
        }
    }
}
