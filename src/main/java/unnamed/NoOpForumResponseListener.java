/*
 * Accepts both response callbacks and does nothing in either.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class NoOpForumResponseListener implements CloudCommand.OnResponseListener {

    public NoOpForumResponseListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    /**
     * Kept from the constructor, but neither callback reads it.
     */
    final ForumMgr forumMgr;

    @Override
    public void onResponse(int msg, int errorCode, Object response) {

    }

    @Override
    public void afterResponse(int msg, int errorCode, Object response, Bundle bundle) {

    }
}
