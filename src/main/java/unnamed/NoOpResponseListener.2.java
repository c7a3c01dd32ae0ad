package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

/**
 * Listener for requests whose response needs no local handling.
 */
public class NoOpResponseListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;

    public NoOpResponseListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {

    }
}
