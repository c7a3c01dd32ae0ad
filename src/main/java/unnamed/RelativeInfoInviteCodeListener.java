/*
 * Handles the reply to an invite-code request from a RelativeInfo screen: success asks BabyMgr to
 * reset the invite code, and failure reports an error to the user.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.BabyMgr;

/**
 * Handles the reply to an invite-code request for a RelativeInfo screen; the wait dialog is
 * hidden only on failure here.
 */
public class RelativeInfoInviteCodeListener implements OnMessageListener {

    final RelativeInfo info;

    public RelativeInfoInviteCodeListener(final RelativeInfo activity) {
        this.info = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (RelativeInfo.isMessageOK(msg)) {
            BabyMgr babyMgr = BTEngine.singleton().getBabyMgr();
            // On success the wait dialog stays up, and resetInviteCode is called for the same baby
            // id the screen holds.
            long babyId = RelativeInfo.getBabyId(this.info);
            babyMgr.resetInviteCode(babyId);
        } else {
            this.info.hideWaitDialog();
            // Server-supplied error text is preferred; when it is null or empty, the numeric error
            // code in msg.arg1 is shown instead.
            final String errorInfo = this.info.getErrorInfo(msg);
            if (!TextUtils.isEmpty(errorInfo)) {
                CommonUI.showError(this.info, this.info.getErrorInfo(msg));
            } else {
                CommonUI.showError(this.info, msg.arg1);
            }
        }
    }
}
