/*
 * After every cloud response, whatever its code, puts the constructor flag into the result bundle
 * under "fromlogin", without looking at the response data.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.UserMgr;

public class LoginFlagListener implements CloudCommand.OnResponseListener {
    private final boolean fromLogin;
    final UserMgr userMgr;

    public LoginFlagListener(UserMgr userMgr, boolean z) {
        this.userMgr = userMgr;
        this.fromLogin = z;
    }
    @Override
    public void onResponse(int cmd, int rc, Object data) {
    }
    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        args.putBoolean("fromlogin", this.fromLogin);
    }
}
