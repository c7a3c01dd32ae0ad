/*
 * Response listener for a password change whose onResponse and afterResponse bodies are both
 * empty. The request id, result and data are ignored here, and the UserMgr reference is only held.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to a password change; the account screen reads the result itself.
 */
public class ChangePwdListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public ChangePwdListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
