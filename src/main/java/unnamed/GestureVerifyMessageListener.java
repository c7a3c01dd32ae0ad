/*
 * Handles a reply message on the verify screen. It hides the wait dialog, then, if arg1 is an OK
 * code, marks verification successful and opens the exit dialog; otherwise it shows the error for
 * that code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;

public class GestureVerifyMessageListener implements BTMessageLooper.OnMessageListener {
    final GestureVerifyActivity activity;

    public GestureVerifyMessageListener(GestureVerifyActivity gestureVerifyActivity) {
        this.activity = gestureVerifyActivity;
    }

    public void onMessage(Message msg) {
        // Hidden first on both outcomes, so the wait dialog never stays open behind the exit
        // dialog or the error tip.
        this.activity.hideWaitDialog();
        if (ErrorCode.isOK(msg.arg1)) {
            GestureVerifyActivity.setVerifySuccess(this.activity, true);
            GestureVerifyActivity.openExitDialog(this.activity);
            return;
        }
        CommonUI.showError(this.activity, msg.arg1);
    }
}
