/*
 * Response listener with empty callbacks, for requests whose result needs no local handling and
 * puts nothing into the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.UserMgr;

public class UserNoOpListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public UserNoOpListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int arg0, int arg1, Object arg2) {
    }

    @Override
    public void afterResponse(int id, int errCode, Object billingResult, Bundle data) {
    }
}
