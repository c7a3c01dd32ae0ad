/*
 * Cloud response listener for the password reset request. Both callbacks are empty, so this
 * listener neither updates the stored user nor forwards the result; it only fills the request's
 * listener slot.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to a password reset request; the reset screen reads the result itself.
 */
public class ResetPwdListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public ResetPwdListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
