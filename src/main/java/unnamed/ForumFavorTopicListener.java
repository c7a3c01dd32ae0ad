/*
 * Updates local forum caches after a favorite-topic request completes. The constructor captures
 * the forum id and topic involved; onResponse does nothing, and afterResponse, on success, caches
 * the topic as a favorite of the current user and raises that user's favorite count.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class ForumFavorTopicListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long forumId;
    private final Topic topic;

    public ForumFavorTopicListener(ForumMgr mgr, long forumIdIn, Topic topicIn) {
        forumMgr = mgr;
        forumId = forumIdIn;
        topic = topicIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        // Error code 9004 is handled the same as 0, so the favorite is cached and counted in
        // either case.
        if (errCode == 0 || errCode == 9004) {
            ForumMgr.cacheFavoriteTopic(forumMgr, BTEngine.singleton().getUserMgr().getUID(), forumId, topic);
            long uid = BTEngine.singleton().getUserMgr().getUID();
            ForumUserInfo info = forumMgr.getForumUserInfo(uid);
            if (info != null) {
                // A null favor count starts from 0, so the first favorite gives 1; the updated
                // info is cached again after the increment.
                int count = info.getFavor() != null ? info.getFavor() : 0;
                count++;
                info.setFavor(count);
                ForumMgr.cacheUserInfo(forumMgr, info);
            }
        }
    }

}
