/*
 * Response listener that reports its result only in afterResponse, by writing into the extras
 * bundle; onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Reply to asking whether the account has a password: the server answers OK when it has one. The
 * answer goes to the receivers as "has_pwd", with the uid asked about.
 */
public class HasPwdListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    private final UserData user;

    public HasPwdListener(UserMgr userMgr, UserData user) {
        this.userMgr = userMgr;
        this.user = user;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
        // Any result that ErrorCode.isOK rejects is reported as false.
        params.putBoolean("has_pwd", ErrorCode.isOK(result));
        // The uid is left out when no user, or no uid, was given, so readers of the bundle must
        // not assume it is present.
        if (user != null && user.getUID() != null) {
            params.putLong("uid", user.getUID());
        }
    }
}
