/*
 * Handles a login reply for AlreadyVertify. It first clears the pending request id and state. On
 * success it logs a login event and finishes with RESULT_OK, unless the request was cancelled
 * meanwhile, in which case it sets the config's logout flag instead. On failure it shows the
 * server error text, or the arg1 error when that text is empty.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

import java.util.HashMap;
import java.util.Map;

public class VerifyLoginMessageListener implements BTMessageLooper.OnMessageListener{

    final AlreadyVertify activity;
    public VerifyLoginMessageListener(AlreadyVertify activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        // These resets happen before the result is examined, so they apply equally on success,
        // failure and cancellation.
        activity.mLoginRequest.requestId = 0;
        activity.mState = 0;
        boolean ok = true;
        if (!AlreadyVertify.isMessageOK(msg)) {
            ok = false;
        }
        if (ok) {
            if(!activity.mLoginRequest.cancelled){
                Map<String,String> parameters = new HashMap<String,String>();
                parameters.put("Type", "qinbaobao account");
                Flurry.logEvent("Login successfully", parameters);
                activity.setResult(AlreadyVertify.RESULT_OK);
                activity.finish();
            }else{
                BTEngine.singleton().getConfig().setLogout(true);
            }
        } else {
            if (!TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            } else {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
