/*
 * Response listener for deleting all notifications; the local table is emptied only after a good
 * reply, so a failed request leaves the stored messages in place.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.MsgMgr;
import com.dw.btime.shopping.engine.dao.MsgDao;

/**
 * Reply to removing all notifications: once the server agrees, the stored messages are dropped,
 * and the message screen updates its list from what is left.
 */
public class MsgDeleteAllListener implements CloudCommand.OnResponseListener {
    final MsgMgr msgMgr;

    public MsgDeleteAllListener(MsgMgr msgMgr) {
        this.msgMgr = msgMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
        if (ErrorCode.isOK(result)) {
            MsgDao.Instance().deleteAll();
        }
    }

    /**
     * Nothing is put into params here, so the reply carries only what the command itself added.
     */
    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
