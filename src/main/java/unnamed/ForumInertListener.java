package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

/**
 * inert
 */
public class ForumInertListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public ForumInertListener(ForumMgr mgr) {
        forumMgr = mgr;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {

    }
}
