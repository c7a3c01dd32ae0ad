/*
 * Handles the response to an email-binding cloud command. On return code zero with user data
 * present, it stores that user in the engine config with a fixed password value and clears the
 * logout flag. Whatever the code, it writes the constructor flag into the result bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.identification.api.IdentUserDataRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class EmailBindingListener implements CloudCommand.OnResponseListener {
    private final boolean fromEmailBinding;
    final UserMgr userMgr;

    public EmailBindingListener(UserMgr userMgr, boolean z) {
        this.userMgr = userMgr;
        this.fromEmailBinding = z;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        if (rc == 0) {
            IdentUserDataRes res = (IdentUserDataRes)data;
            if (res != null && res.getUserData() != null) {
                Config config = BTEngine.singleton().getConfig();
                UserData user1 = res.getUserData();
                user1.setPwd("12345");
                config.setUser(user1);
                config.setLogout(false);
            }
        }
        // This runs for every return code, so receivers can read the flag even after a failure;
        // args must be non-null.
        args.putBoolean("isFromEmailBinding", fromEmailBinding);
    }

}
