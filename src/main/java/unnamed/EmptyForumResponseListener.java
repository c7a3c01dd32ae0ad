/*
 * Forum cloud-command response listener whose two callbacks do nothing, so a request sent with it
 * gets no database or cache update from its reply; the ForumMgr it stores is never read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class EmptyForumResponseListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public EmptyForumResponseListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    public void onResponse(int requestId, int state, Object sender) {

    }

    public void afterResponse(int requestId,
                              int state,
                              Object result,
                              Bundle userData) {

    }
}
