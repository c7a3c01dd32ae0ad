/*
 * Both callbacks are empty, so a request given this listener changes nothing locally when its
 * reply arrives. The ForumMgr reference is stored but never read here.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

/**
 * Listener for requests whose response needs no local handling.
 */
public class ForumNoOpResponseListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;

    public ForumNoOpResponseListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {

    }
}
