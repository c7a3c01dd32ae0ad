/*
 * Works like LoginTypeResetListener but, after a successful login response, stores the login type
 * given at construction instead of 0.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.LoginRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class LoginTypeSetListener implements CloudCommand.OnResponseListener {
    private final int loginType;
    final UserMgr userMgr;

    public LoginTypeSetListener(UserMgr userMgr, int type) {
        this.userMgr = userMgr;
        this.loginType = type;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            LoginRes res = (LoginRes)data;
            // Only the response is null-checked, so missing user data still overwrites the cached
            // user with null.
            if (res != null) {
                Config config = BTEngine.singleton().getConfig();
                config.setUser(res.getUserData());
                config.setLogout(false);
                // The type is fixed per instance, so a command that needs a different type needs
                // its own listener.
                config.setLoginType(loginType);
            }
        }
    }

}
