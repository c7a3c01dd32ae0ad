package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Answers a cloud command with no local follow-up: both callbacks are empty, and the only state is
 * the UserMgr reference taken at construction.
 */
public class NoOpResponseListener2 implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;
    public NoOpResponseListener2(UserMgr userMgr) {
        this.userMgr = userMgr;
    }
    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {}

}
