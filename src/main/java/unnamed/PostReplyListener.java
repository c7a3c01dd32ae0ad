/*
 * Response listener for posting a reply to a topic; on success it raises reply counters by one
 * wherever they are kept. onResponse updates the topic's post count in the database under the
 * latest_reply scope. afterResponse records the last post, caches returned users, raises the
 * current user's reply count, and raises the post count on each ForumMgr copy of the topic it
 * finds: the latest_reply, latest, selected and owned lists, the skip cache, and the cached
 * message topic when its tid matches.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.NewPostRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;

public class PostReplyListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long topicId;
    private final long groupId;
    private final String lastPost;

    public PostReplyListener(ForumMgr forumMgr, long topicId, long groupId, String lastPost) {
        this.forumMgr = forumMgr;
        this.topicId = topicId;
        this.groupId = groupId;
        this.lastPost = lastPost;
    }

    public void onResponse(int requestId, int status, Object sender) {
        if (status == 0) {

            Topic topic = ForumTopicDao.Instance().queryTopic(ForumMgr.getTopicScopeValue("latest_reply"),
                    topicId, groupId);
            if (topic != null) {
                // A null post count is taken as 0, so a topic with none becomes 1 and one with 5
                // becomes 6.
                int replys = 0;
                if (topic.getPostNum() != null) {
                    replys = topic.getPostNum();

                }
                replys += 1;
                topic.setPostNum(replys);
                ForumTopicDao.Instance().update(topic);
            }
        }
    }

    public void afterResponse(int requestId,
                              int status,
                              Object sender,
                              Bundle data) {
        // Reset before the status check, so the create-post request id is cleared on failure too.
        ForumMgr.setCreatePostRequestId(forumMgr, 0);
        if (status == 0) {
            BTEngine.singleton().getConfig().setLastPost(lastPost);
            NewPostRes resp = (NewPostRes) sender;
            if (resp != null) {
                forumMgr.addUsersToCache(resp.getUserList());
            }

            // The current user is looked up by UID in ForumMgr; if not found, no reply count
            // changes.
            long uid = BTEngine.singleton().getUserMgr().getUID();
            ForumUserInfo userInfo = forumMgr.getForumUserInfo(uid);
            if (userInfo != null) {
                int reply = 0;
                if (userInfo.getReply() != null) {
                    reply = userInfo.getReply();
                }
                reply += 1;
                // Guards wrap-around: if reply was Integer.MAX_VALUE, adding 1 gives
                // Integer.MIN_VALUE, which is set back to 0.
                if (reply < 0) {
                    reply = 0;
                }
                userInfo.setReply(reply);
                // The updated object is handed back to ForumMgr through cacheUserInfo.
                ForumMgr.cacheUserInfo(forumMgr, userInfo);
            }
            // Each list lookup uses the 0L key; a list without the topic returns null and is
            // skipped, the same null-as-0 counting applies to each.
            Topic topic = forumMgr.getTopic(groupId, "latest_reply", topicId, 0L);
            if (topic != null) {
                int posts = 0;

                if (topic.getPostNum() != null) {
                    posts = topic.getPostNum();
                }
                posts += 1;
                topic.setPostNum(posts);
            }
            topic = forumMgr.getTopic(groupId, "latest", topicId, 0L);
            if (topic != null) {
                int posts = 0;
                if (topic.getPostNum() != null) {
                    posts = topic.getPostNum();
                }
                posts += 1;
                topic.setPostNum(posts);
            }

            topic = forumMgr.getTopic(groupId, "selected", topicId, 0L);
            if (topic != null) {
                int posts = 0;
                if (topic.getPostNum() != null) {
                    posts = topic.getPostNum();
                }
                posts += 1;
                topic.setPostNum(posts);
            }

            topic = forumMgr.getTopic(groupId, "owned", topicId, 0L);
            if (topic != null) {
                int posts = 0;
                if (topic.getPostNum() != null) {
                    posts = topic.getPostNum();
                }
                posts += 1;
                topic.setPostNum(posts);
            }
            // The skip cache is looked up by topic id alone.
            topic = forumMgr.getSkipTopic(topicId);
            if (topic != null) {
                int posts = 0;
                if (topic.getPostNum() != null) {
                    posts = topic.getPostNum();
                }
                posts += 1;
                topic.setPostNum(posts);
            }

            // This compares the message topic's tid with topicId, not groupId.
            if (ForumMgr.getCachedMsgTopic(forumMgr) != null
                    && ForumMgr.getCachedMsgTopic(forumMgr).getTid() != null
                    && ForumMgr.getCachedMsgTopic(forumMgr).getTid() == topicId) {
                int posts = 0;
                if (ForumMgr.getCachedMsgTopic(forumMgr).getPostNum() != null) {
                    posts = ForumMgr.getCachedMsgTopic(forumMgr).getPostNum();
                }
                posts += 1;
                ForumMgr.getCachedMsgTopic(forumMgr).setPostNum(posts);

            }

        }
    }
}
