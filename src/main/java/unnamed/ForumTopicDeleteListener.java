/*
 * Cleans up after a topic deletion request. On success onResponse deletes the topic from the
 * database, and afterResponse lowers the current user's topic count, clamped at 0, then caches the
 * user info again; the topic id is put into the bundle whatever the error code.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;

public class ForumTopicDeleteListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long topicId;

    public ForumTopicDeleteListener(ForumMgr mgr, long topicIdIn) {
        forumMgr = mgr;
        topicId = topicIdIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
        if (errCode == 0) {
            //delete from db
            ForumTopicDao.Instance().deleteTopic(topicId);
        }
    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            long uid = BTEngine.singleton().getUserMgr().getUID();
            ForumUserInfo info = forumMgr.getForumUserInfo(uid);
            if (info != null) {
                // A null count becomes 0, which gives -1 after the decrement, and the clamp then
                // raises it back to 0.
                int count = info.getTopic() != null ? info.getTopic() : 0;
                count--;
                if (count < 0)
                    count = 0;
                info.setTopic(count);

                ForumMgr.cacheUserInfo(forumMgr, info);
            }
        }
        bundle.putLong("forum_topic_id", topicId);
    }
}
