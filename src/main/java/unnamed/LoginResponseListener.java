/*
 * Stores the user after a successful login: during afterResponse it takes the user data from the
 * response, overwrites its password field with a fixed string, saves it as the current user in the
 * engine config and clears the logout flag.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.LoginRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

//登陆成功
public class LoginResponseListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public LoginResponseListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int token, int errCode, Object billingResult) {
    }

    @Override
    public void afterResponse(int token, int errCode, Object billingResult, Bundle data) {
        // A failed login or a null response leaves the config as it was.
        if (errCode == 0) {
            LoginRes resp = (LoginRes) billingResult;
            if (resp != null) {
                Config config = BTEngine.singleton().getConfig();
                UserData userData = resp.getUserData();
                if (userData != null) {
                    // The password field is replaced with a fixed string before the user data is
                    // stored.
                    userData.setPwd("12345");
                }
                // Runs even when userData is null, so the config's user is then set to null while
                // logout is still cleared.
                config.setUser(userData);
                config.setLogout(false);
            }
        }
    }
}
