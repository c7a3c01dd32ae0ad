/*
 * Stores a fetched user profile during afterResponse. If the uid matches the logged-in user, the
 * profile becomes the current user in the engine config. Otherwise it replaces that user's row in
 * UserDao.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.UserProfileRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.dao.UserDao;

// 用户信息资料
public class UserProfileListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    private final long uid;

    public UserProfileListener(UserMgr userMgr, long uid) {
        this.userMgr = userMgr;
        this.uid = uid;
    }

    @Override
    public void onResponse(int token, int errCode, Object billingResult) {
    }

    @Override
    public void afterResponse(int token, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            UserProfileRes resp = (UserProfileRes) billingResult;
            // A missing response or a response without user data leaves both the config and
            // UserDao unchanged.
            if (resp != null && resp.getUserData() != null) {
                // Compares against the logged-in uid at response time, not when the request was
                // made.
                if (userMgr.getUID() == uid) {
                    BTEngine.singleton().getConfig().setUser(resp.getUserData());
                } else {
                    // Deletes before inserting, so a second profile load for the same uid replaces
                    // the row rather than adding another.
                    UserDao.Instance().delete(uid);
                    UserDao.Instance().insert(resp.getUserData());
                }
            }
        }
    }
}
