/*
 * Adjusts cached counts after a post is deleted from a topic. onResponse lowers the post count of
 * the topic row stored in the latest-reply database scope, and afterResponse lowers the current
 * user's reply count and the post count of each in-memory copy of the topic found: the four scope
 * lists, the skip topic and the cached message topic. The deleted post id goes into the bundle
 * whatever the outcome.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;

public class ForumPostDeleteListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long topicId;
    private final long forumId;
    private final long postId;

    public ForumPostDeleteListener(ForumMgr mgr, long topicIdIn, long forumIdIn, long postIdIn) {
        forumMgr = mgr;
        topicId = topicIdIn;
        forumId = forumIdIn;
        postId = postIdIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {
        if (errCode == 0) {
            //modify db cache
            Topic topic = ForumTopicDao.Instance().queryTopic(ForumMgr.getTopicScopeValue("latest_reply")
                    , topicId, forumId);
            if (topic != null) {
                // A null post count counts as 0, which gives -1 after the decrement.
                int count = topic.getPostNum() != null ? topic.getPostNum() : 0;
                count--;
                topic.setPostNum(count);
                ForumTopicDao.Instance().update(topic);
            }
        }
    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        if (errCode == 0) {
            //更新uinfo
            long uid = BTEngine.singleton().getUserMgr().getUID();
            ForumUserInfo info = forumMgr.getForumUserInfo(uid);
            if (info != null) {
                int count = info.getReply() != null ? info.getReply() : 0;
                count--;
                // Clamped at 0, so a count that was 0 or null stays 0 instead of becoming -1.
                if (count < 0)
                    count = 0;
                info.setReply(count);
                ForumMgr.cacheUserInfo(forumMgr, info);
            }

            //latest,latest_reply,selected,owned
            //全部减count
            Topic topic = forumMgr.getTopic(forumId, "latest", 0L, topicId);
            if (topic != null) {
                int count = topic.getPostNum() != null ? topic.getPostNum() : 0;
                count--;
                topic.setPostNum(count);
            }
            Topic topicB = forumMgr.getTopic(forumId, "latest_reply", 0L, topicId);
            if (topicB != null) {
                int count = topicB.getPostNum() != null ? topicB.getPostNum() : 0;
                count--;
                topicB.setPostNum(count);
            }
            Topic topicC = forumMgr.getTopic(forumId, "selected", 0L, topicId);
            if (topicC != null) {
                int count = topicC.getPostNum() != null ? topicC.getPostNum() : 0;
                count--;
                topicC.setPostNum(count);
            }
            Topic topicD = forumMgr.getTopic(forumId, "owned", 0L, topicId);
            if (topicD != null) {
                int count = topicD.getPostNum() != null ? topicD.getPostNum() : 0;
                count--;
                topicD.setPostNum(count);
            }

            // The skip topic is looked up by topic id alone.
            Topic topicE = forumMgr.getSkipTopic(topicId);
            if (topicE != null) {
                int count = topicE.getPostNum() != null ? topicE.getPostNum() : 0;
                count--;
                topicE.setPostNum(count);
            }

            // The cached message topic is changed only when its tid equals the topic the post was
            // deleted from.
            if (ForumMgr.getCachedMsgTopic(forumMgr) != null && ForumMgr.getCachedMsgTopic(forumMgr).getTid() != null
                    && ForumMgr.getCachedMsgTopic(forumMgr).getTid() == topicId) {
                int count = ForumMgr.getCachedMsgTopic(forumMgr).getPostNum() != null ? ForumMgr.getCachedMsgTopic(forumMgr).getPostNum() : 0;
                count--;
                ForumMgr.getCachedMsgTopic(forumMgr).setPostNum(count);
            }
        }
        bundle.putLong("forum_post_id", postId);
    }

}
