/*
 * Message-looper callback that reacts only to messages whose data bundle carries type 2. It hides
 * the wait dialog and resets mState to 0, then shows an error when the reply failed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class ValidatePhoneErrorListener implements BTMessageLooper.OnMessageListener {
    final ValidatePhone phoneActivity;

    public ValidatePhoneErrorListener(ValidatePhone activity){
        phoneActivity=activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle params = msg.getData();
        int type = params.getInt("type", -1);
        // A missing type reads as -1 and is ignored, as is any other value except 2.
        if(type != 2) return;
        phoneActivity.hideWaitDialog();
        phoneActivity.mState = 0;
        // The reply's error text is preferred; the code in arg1 is the fallback when that text is
        // empty.
        if(!ValidatePhone.isMessageOK(msg)){
            if (!TextUtils.isEmpty(phoneActivity.getErrorInfo(msg))) {
                CommonUI.showError(phoneActivity, phoneActivity.getErrorInfo(msg));
            } else {
                CommonUI.showError(phoneActivity, msg.arg1);
            }
        }
    }
}
