package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MsgMgr;

/**
 * Reply to removing notifications; the message screen updates its list from the result.
 */
public class MsgDeleteAllListener implements CloudCommand.OnResponseListener {
    final MsgMgr msgMgr;

    public MsgDeleteAllListener(MsgMgr msgMgr) {
        this.msgMgr = msgMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
