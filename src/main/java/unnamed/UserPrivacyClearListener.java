/*
 * After a cloud response with return code zero, edits the config's cached user in place and saves
 * it back. Other codes, or no cached user, change nothing.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * On success, clears the cached e-mail and, when no phone is set, the password.
 */
public class UserPrivacyClearListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    public UserPrivacyClearListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }
    @Override
    public void onResponse(int cmd, int rc, Object data) {
    }

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            Config config = BTEngine.singleton().getConfig();
            UserData user = config.getUser();
            if (user != null) {
                user.setEmail(null);
                // A user who still has a phone number keeps the password; one without a phone is
                // left with none.
                if (TextUtils.isEmpty(user.getPhone())) {
                    user.setPwd(null);
                }
                config.setUser(user);
            }
        }
    }
}
