package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Takes a cloud command response and does nothing with it; both callbacks have empty bodies and
 * the constructor only stores the given UserMgr.
 */
public class NoOpResponseListener3 implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public NoOpResponseListener3(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {}

}
