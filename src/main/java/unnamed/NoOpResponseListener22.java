package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Both response callbacks are empty, so the command completes with no local change; the listener
 * only holds the UserMgr passed to its constructor.
 */
public class NoOpResponseListener22 implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    public NoOpResponseListener22(UserMgr userMgr) {
        this.userMgr = userMgr;
    }
    @Override
    public void onResponse(int cmd, int rc, Object data) {
    }
    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
    }
}
