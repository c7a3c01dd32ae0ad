/*
 * Handles the reply to a verification-code check and decides where the flow goes next. The wait
 * dialog and mState are reset first, and a failed reply shows an error. On success, the reply's
 * user data selects between the RegisterFinish screen, the AlreadyVertify screen or a profile
 * update, depending on whether the screen came from forget-code, binding or modify mode. The
 * launched screens report back through onActivityResult with request code 114 or 115.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.identification.api.IdentUserDataRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ValidatePhoneUserDataListener implements BTMessageLooper.OnMessageListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneUserDataListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        phoneActivity.hideWaitDialog();
        phoneActivity.mState = 0;
        if(ValidatePhone.isMessageOK(msg)){
            IdentUserDataRes data = (IdentUserDataRes) msg.obj;
            // A successful reply without a body ends here, with the wait dialog already hidden and
            // mState at 0.
            if (data == null) return;
            String code = data.getCode();
            // A null existPassword counts as 0, so only an explicit 1 takes the profile-update
            // branch below.
            int existPwd = 0;
            if (data.getExistPassword() != null) {
                existPwd = data.getExistPassword().intValue();
            }
            UserData curUser = data.getUserData();
            // Forget-code mode needs an existing account: with no user data a tip is shown and
            // nothing is launched.
            if (ValidatePhone.isFromForgetCode(phoneActivity)) {
                if(curUser == null){
                    CommonUI.showTipInfo(phoneActivity, R.string.str_forget_code_phone_error);
                } else {
                    Intent intent = new Intent(phoneActivity, RegisterFinish.class);
                    intent.putExtra("phone", ValidatePhone.getPhone(phoneActivity));
                    intent.putExtra("code", code);
                    intent.putExtra("isfromforgetcode", ValidatePhone.isFromForgetCode(phoneActivity));
                    phoneActivity.startActivityForResult(intent, 115);
                    ValidatePhone.hideSoftInput(phoneActivity, ValidatePhone.getCodeInput(phoneActivity));
                }
            } else if (ValidatePhone.isFromBanding(phoneActivity) || ValidatePhone.isModify(phoneActivity)) {
                if(curUser != null){
                    String name = curUser.getScreenName();
                    String avatar = curUser.getAvatar();
                    String gender = curUser.getGender();
                    String phone = curUser.getPhone();
                    // A null UID is sent as 0.
                    long uid = 0;
                    if (curUser.getUID() != null) {
                        uid = curUser.getUID();
                    }
                    Intent intent = new Intent(phoneActivity, AlreadyVertify.class);
                    intent.putExtra("screenName", name);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("uid", uid);
                    intent.putExtra("gender", gender);
                    intent.putExtra("code", code);
                    intent.putExtra("phone", phone);
                    intent.putExtra("existPwd", existPwd);
                    intent.putExtra("ismodify", ValidatePhone.isModify(phoneActivity));
                    intent.putExtra("frombanding", ValidatePhone.isFromBanding(phoneActivity));
                    phoneActivity.startActivityForResult(intent, 114);
                    ValidatePhone.hideSoftInput(phoneActivity, ValidatePhone.getCodeInput(phoneActivity));
                }else if (existPwd == 1) {
                    UserData userData = new UserData();
                    userData.setPhone(ValidatePhone.getPhone(phoneActivity));
                    phoneActivity.mState = 13;
                    BTEngine.singleton().getUserMgr().updateProFile(userData,  false, true);
                    phoneActivity.showWaitDialog();
                }else{
                    Intent intent = new Intent(phoneActivity, RegisterFinish.class);
                    intent.putExtra("phone", ValidatePhone.getPhone(phoneActivity));
                    intent.putExtra("ismodify", ValidatePhone.isModify(phoneActivity));
                    intent.putExtra("frombanding", ValidatePhone.isFromBanding(phoneActivity));
                    phoneActivity.startActivityForResult(intent, 115);
                }
            } else {
                if(curUser != null){
                    String name = curUser.getScreenName();
                    String avatar = curUser.getAvatar();
                    String gender = curUser.getGender();
                    String phone = curUser.getPhone();
                    long uid = 0;
                    if (curUser.getUID() != null) {
                        uid = curUser.getUID().longValue();
                    }
                    Intent intent = new Intent(phoneActivity, AlreadyVertify.class);
                    intent.putExtra("screenName", name);
                    intent.putExtra("avatar", avatar);
                    intent.putExtra("uid", uid);
                    intent.putExtra("gender", gender);
                    intent.putExtra("code", code);
                    intent.putExtra("phone", phone);
                    phoneActivity.startActivityForResult(intent, 115);
                } else {
                    Intent intent = new Intent(phoneActivity, RegisterFinish.class);
                    intent.putExtra("phone", ValidatePhone.getPhone(phoneActivity));
                    intent.putExtra("code", code);
                    phoneActivity.startActivityForResult(intent, 115);
                }
                // The keyboard is hidden for both registration branches.
                ValidatePhone.hideSoftInput(phoneActivity, ValidatePhone.getCodeInput(phoneActivity));
            }
        }else{
            // Same fallback as in the error listener: the error text when present, otherwise the
            // code in arg1.
            if (!TextUtils.isEmpty(phoneActivity.getErrorInfo(msg))) {
                CommonUI.showError(phoneActivity, phoneActivity.getErrorInfo(msg));
            } else {
                CommonUI.showError(phoneActivity, msg.arg1);
            }
        }
    }
}
