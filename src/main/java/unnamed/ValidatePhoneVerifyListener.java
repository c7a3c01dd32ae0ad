/*
 * Message-looper callback that handles only replies flagged isFromValidate in their data bundle.
 * On success it hides the keyboard, returns RESULT_OK to the caller and finishes; on failure it
 * shows the error for the code in arg1.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ValidatePhoneVerifyListener implements BTMessageLooper.OnMessageListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneVerifyListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle pams = msg.getData();
        boolean fromValidate = pams.getBoolean("isFromValidate", false);
        // A missing flag reads as false, so messages without it are skipped before any state
        // changes.
        if (!fromValidate) return;
        phoneActivity.hideWaitDialog();
        phoneActivity.mState = 0;
        if(ValidatePhone.isMessageOK(msg)){
            ValidatePhone.hideSoftInput(phoneActivity, ValidatePhone.getCodeInput(phoneActivity));
            phoneActivity.setResult(Activity.RESULT_OK);
            phoneActivity.finish();
        }else{
            CommonUI.showError(phoneActivity, msg.arg1);
        }
    }
}
