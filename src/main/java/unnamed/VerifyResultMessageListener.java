/*
 * Handles a verification reply for AlreadyVertify, but only for messages whose data carries
 * isFromVertify set to true. For those it hides the wait dialog and resets the state. It then
 * finishes with RESULT_OK on success, or on failure shows the server error text, or the arg1 error
 * when that text is empty.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class VerifyResultMessageListener implements BTMessageLooper.OnMessageListener{

    final AlreadyVertify activity;

    public VerifyResultMessageListener(AlreadyVertify activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        boolean isFromVertify = data.getBoolean("isFromVertify", false);
        // Messages without the flag return before the dialog or state is touched, so replies from
        // other senders leave the screen unchanged.
        if (!isFromVertify) {
            return;
        }

        activity.hideWaitDialog();
        activity.mState = 0;

        if(AlreadyVertify.isMessageOK(msg)) {
            activity.setResult(AlreadyVertify.RESULT_OK);
            activity.finish();
        } else{
            if(!TextUtils.isEmpty(activity.getErrorInfo(msg))){
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            }else{
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
