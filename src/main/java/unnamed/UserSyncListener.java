/*
 * After a successful user update, clears the phone number of the user in the engine config, also
 * clears the stored password when the user has no email, and saves the user back to the config.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class UserSyncListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public UserSyncListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
        if (errCode == 0) {
            Config config = BTEngine.singleton().getConfig();
            // Works on the user already in the config, not on the response, which is never read.
            UserData userData = config.getUser();
            if (userData != null) {
                userData.setPhone(null);
                // The password is kept only while an email is set; an empty or null email clears
                // it.
                if (TextUtils.isEmpty(userData.getEmail())) {
                    userData.setPwd(null);
                }
                // Saves the changed user back to the config.
                config.setUser(userData);
            }
        }
    }
}
