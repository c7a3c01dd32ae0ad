/*
 * Settles the cached user after a cloud response. On return code zero, the current cached user
 * gets the fixed password value and is saved again. On code 2016, the user data given at
 * construction replaces the cached user, and other codes leave it as it is.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class UserRestoreListener implements CloudCommand.OnResponseListener {
    private final UserData userData;
    final UserMgr userMgr;

    public UserRestoreListener(UserMgr userMgr, UserData userData) {
        this.userMgr = userMgr;
        this.userData = userData;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        Config config = BTEngine.singleton().getConfig();
        UserData oldUserData = config.getUser();
        if (rc == 0) {
            if (oldUserData != null) {
                oldUserData.setPwd("12345");
                config.setUser(oldUserData);
            }
        } else if (rc == 2016) {
            // For 2016 the stored userData is written even when null, which empties the cached
            // user.
            config.setUser(userData);
        }

    }

}
