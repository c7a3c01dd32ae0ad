/*
 * Handles a message-list reply on the message screen after hiding the wait dialog.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.notification.api.Notification;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.MsgMgr;

import java.util.List;

public class MsgListResponseListener implements BTMessageLooper.OnMessageListener {
    final MsgActivity activity;

    public MsgListResponseListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MsgActivity.isMessageOK(msg)) {
            MsgMgr msgMgr = BTEngine.singleton().getMsgMgr();
            long uid = BTEngine.singleton().getUserMgr().getUID();
            // On success the list comes from the message manager's store for the current uid, not
            // from the message payload.
            List<Notification> msgList = msgMgr.getMsgList(uid);
            activity.updateList(msgList);
        } else {
            // A null or empty item list counts as nothing shown, so only then is the empty view
            // made visible; the error from arg1 is shown either way.
            if (activity.mItems == null || activity.mItems.size() <= 0) {
                activity.setEmptyVisible(true, true);
            }
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
