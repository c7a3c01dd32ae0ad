/*
 * After a scope request for a topic succeeds, removes that topic from the forum's cached list for
 * the given scope, using 0 as the third key. onResponse does nothing, and the topic id is put into
 * the bundle even when the request fails.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class ForumTopicScopeListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long forumId;
    private final String scope;
    private final long topicId;

    public ForumTopicScopeListener(ForumMgr mgr, long forumIdIn, String scopeIn, long topicIdIn) {
        forumMgr = mgr;
        forumId = forumIdIn;
        scope = scopeIn;
        topicId = topicIdIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            // The scope string is passed through unchanged, so it must name a cached scope for
            // anything to be removed.
            ForumMgr.uncacheTopicFromScope(forumMgr, forumId, scope, 0L, topicId);
        }
        bundle.putLong("forum_topic_id", topicId);
    }

}
