/*
 * After a login response with return code zero, saves the returned user, clears the logout flag
 * and sets the stored login type back to 0.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.LoginRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class LoginTypeResetListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public LoginTypeResetListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            LoginRes res = (LoginRes)data;
            // Only the response is null-checked, so a response without user data clears the cached
            // user while still marking the session logged in.
            if (res != null) {
                Config config = BTEngine.singleton().getConfig();
                config.setUser(res.getUserData());
                config.setLogout(false);
                config.setLoginType(0);
            }
        }
    }

}
