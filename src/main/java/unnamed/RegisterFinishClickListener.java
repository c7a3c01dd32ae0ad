/*
 * Validates the RegisterFinish password form, then starts exactly one UserMgr request chosen by
 * the activity's flow flags. Each branch sets activity.mState before sending, and reply receivers
 * filter on that state; for example, RegisterResultReceiver only acts when it is 5. Input is read
 * trimmed from three EditTexts. The first check that fails shows a tip and returns, so no request
 * is sent and no wait dialog appears.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Submit of RegisterFinish. After the password checks the flow decides the request: forgot
 * password resets it and logs in, the email flow rebinds the email, binding or modify rebinds the
 * phone, and otherwise a new account is registered with the verified phone and code.
 */
public class RegisterFinishClickListener implements View.OnClickListener {
    final RegisterFinish activity;

    public RegisterFinishClickListener(RegisterFinish activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        RegisterFinish.hideAllKeyboards(activity);
        // Trimmed, so a password made only of spaces counts as empty, and edge spaces never reach
        // the server.
        String pwd = RegisterFinish.getPasswordInput(activity).getText().toString().trim();
        String confirm = RegisterFinish.getConfirmPasswordInput(activity).getText().toString().trim();
        String nickname = RegisterFinish.getNicknameInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            CommonUI.showTipInfo(activity, R.string.str_common_input_password_tip);
            return;
        } else if (pwd.length() < 6) {
            CommonUI.showTipInfo(activity, R.string.str_common_password_length_error);
            return;
        } else if (!pwd.equals(confirm)) {
            CommonUI.showTipInfo(activity, R.string.str_account_register_password_same_hint);
            return;
        } else if (RegisterFinish.isRegistration(activity) && TextUtils.isEmpty(nickname)) {
            CommonUI.showTipInfo(activity, R.string.str_common_input_nickname_tip);
            return;
        }
        UserMgr userMgr = BTEngine.singleton().getUserMgr();
        String phone = RegisterFinish.getPhoneNumber(activity);
        String code = RegisterFinish.getVerifyCode(activity);
        // The first true flag wins, so forgot-password beats email, and email beats binding or
        // modify; a new account is created only when all are false.
        if (RegisterFinish.isFromForgetCode(activity)) {
            activity.mState = 12;
            userMgr.resetPwdandLogin(phone, code, pwd, confirm);
        } else if (RegisterFinish.isFromEmail(activity)) {
            activity.mState = 10;
            userMgr.emailBinding(RegisterFinish.getEmailAddress(activity), pwd, confirm, true);
        } else if (RegisterFinish.isFromBanding(activity) || RegisterFinish.isModify(activity)) {
            activity.mState = 10;
            userMgr.continueBinding(code, phone, pwd, confirm, true);
        } else {
            UserData user = new UserData();
            user.setPhone(phone);
            user.setPwd(pwd);
            user.setScreenName(nickname);
            activity.mState = 5;
            // Clears any earlier cancel and stores the id returned by register, so a reply can be
            // matched to this request.
            activity.mRegisterRequest.cancelled = false;
            activity.mRegisterRequest.requestId = userMgr.register(user, false, true, code, false);
        }
        // Shown for every branch once the request is out; for state 5, RegisterResultReceiver
        // hides it.
        activity.showWaitDialog();
    }
}
