/*
 * Response listener whose callbacks both ignore their arguments, so a command using it changes no
 * cached state and writes nothing into the bundle; it only keeps the forum manager it was built
 * with.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

/**
 * 空监听
 */

public class ForumEmptyResponseListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public ForumEmptyResponseListener(ForumMgr mgr) {
        forumMgr = mgr;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
        //do nothing
    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        //do nothing
    }
}
