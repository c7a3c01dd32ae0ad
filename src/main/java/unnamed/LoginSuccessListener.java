/*
 * For a login response with return code zero, saves the returned user into the engine config and
 * clears the logout flag, but only when the response carries user data; other outcomes change
 * nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.LoginRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class LoginSuccessListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public LoginSuccessListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            LoginRes res = (LoginRes) data;
            // Requiring user data keeps a bare response from overwriting the cached user with
            // null, unlike LoginTypeResetListener.
            if (res != null && res.getUserData() != null) {
                Config config = BTEngine.singleton().getConfig();
                config.setUser(res.getUserData());
                config.setLogout(false);
            }
        }
    }

}
