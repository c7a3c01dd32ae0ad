/*
 * On return code zero, records the current time as the last token sync in the engine config;
 * failed responses keep the previous time and the after-response hook does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;

public class GetuiTokenSyncListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    public GetuiTokenSyncListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {
        if(rc == 0){
            Config config = BTEngine.singleton().getConfig();
            // Wall-clock milliseconds are stored; LogoutListener later sets this back to 0.
            config.setLastSyncGetuiTokenTime(System.currentTimeMillis());
        }
    }

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {

    }
}
