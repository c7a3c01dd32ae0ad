/*
 * Next-button handler of RegisterNew. It checks the typed phone in two stages, stores it, marks
 * the activity as validating, and asks UserMgr to check the number on the server. The checks run
 * in order, empty first and then format; each failure shows its own tip and sends nothing.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.util.Utils;

/**
 * Next button of RegisterNew: checks the number, keeps it for the later steps and asks the server
 * to validate it; the reply offers to send the verification code.
 */
public class RegisterNewNextListener implements View.OnClickListener {
    final RegisterNew registerNew;

    public RegisterNewNextListener(RegisterNew rn) {
        registerNew = rn;
    }

    @Override
    public void onClick(View v) {
        EditText phoneEdit = RegisterNew.getPhoneEdit(registerNew);
        String phone = phoneEdit.getText().toString().trim();
        // Checked after trimming, so spaces alone count as empty.
        if (phone.length() == 0) {
            CommonUI.showTipInfo(registerNew, R.string.err_phone_number_empty);
            return;
        }
        if (!Utils.isVaildPhonum(phone)) {
            CommonUI.showTipInfo(registerNew, R.string.err_invalid_phone);
            return;
        }
        RegisterNew.hideSoftInput(registerNew, phoneEdit);
        // Stored only after both checks pass, so the kept number is always trimmed and well
        // formed.
        RegisterNew.setPendingPhone(registerNew, phone);
        // State 11 (validate) keeps the wait dialog from being cancelled until the reply.
        registerNew.mState = 11;
        registerNew.showWaitDialog();
        // The last argument follows isMultiple: 0 for the multiple flow and 1 otherwise.
        BTEngine.singleton().getUserMgr().validatePhoneFromServer(phone, false,
                RegisterNew.isMultiple(registerNew) ? 0 : 1);
    }
}
