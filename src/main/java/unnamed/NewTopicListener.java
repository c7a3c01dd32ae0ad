/*
 * Response listener for creating a topic in one forum group. On success, onResponse resets the
 * forum text history in the config to empty and stores the new topic in the database under the
 * latest_reply scope; afterResponse records the last post, caches the returned users and puts the
 * topic at the front of ForumMgr's cached latest_reply list for the group.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumTopicDao;

import java.util.ArrayList;
import java.util.List;

public class NewTopicListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long groupId;
    private final String lastPost;

    public NewTopicListener(ForumMgr forumMgr, long groupId, String lastPost) {
        this.forumMgr = forumMgr;
        this.groupId = groupId;
        this.lastPost = lastPost;
    }

    public void onResponse(int requestId, int status, Object sender) {
        if (status == 0) {
            BTEngine.singleton().getConfig().setForumTextHistory("");
            NewTopicRes resp = (NewTopicRes) sender;
            if (resp != null) {
                Topic topic = resp.getTopic();
                if (topic != null) {
                    ForumTopicDao.Instance().insert(ForumMgr.getTopicScopeValue("latest_reply"),
                                                    groupId, topic);
                }
            }
        }
    }

    public void afterResponse(int requestId,
                              int status,
                              Object sender,
                              Bundle data) {
        // Reset before the status check, so the create-topic request id is cleared on failure too.
        ForumMgr.setCreateTopicRequestId(forumMgr, 0);
        if (status == 0) {
            BTEngine.singleton().getConfig().setLastPost(lastPost);
            NewTopicRes resp = (NewTopicRes) sender;
            if (resp != null) {
                forumMgr.addUsersToCache(resp.getUserList());
                Topic topic = resp.getTopic();
                if (topic != null) {
                    List<Topic> topics = ForumMgr.cachedTopics(forumMgr,groupId,
                                                                     "latest_reply",
                                                                     0L);
                    if (topics == null) {
                        // With no cached list yet, a new one is started so the topic still ends up
                        // cached as its only entry.
                        topics = new ArrayList<>();
                    }
                    // Index 0 puts the new topic ahead of the cached ones; the list then goes back
                    // into the cache under the same 0L key it was read with.
                    topics.add(0, topic);
                    forumMgr.addTopicsToCache(groupId, "latest_reply", 0L, topics);
                }
            }
        }

    }
}
