/*
 * Reverses a favorite after an unfavor request succeeds: the current user's favorite entry for the
 * forum id is removed from the cache, and the user's favorite count is lowered and cached again.
 * onResponse does nothing and no bundle data is written.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

//unfavor

public class ForumUnfavorListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long forumId;

    public ForumUnfavorListener(ForumMgr mgr, long forumIdIn) {
        forumMgr = mgr;
        forumId = forumIdIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            ForumMgr.uncacheFavoriteTopic(forumMgr, BTEngine.singleton().getUserMgr().getUID(), forumId);
            long uid = BTEngine.singleton().getUserMgr().getUID();
            ForumUserInfo info = forumMgr.getForumUserInfo(uid);
            if (info != null) {
                int count = info.getFavor() != null ? info.getFavor() : 0;
                count--;
                // Clamped at 0, so a null or zero count stays 0 instead of becoming -1.
                if (count < 0)
                    count = 0;
                info.setFavor(count);
                ForumMgr.cacheUserInfo(forumMgr, info);
            }
        }
    }

}
