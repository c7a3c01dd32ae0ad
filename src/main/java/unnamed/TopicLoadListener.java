/*
 * Response listener for loading a topic with its first page of posts: on success afterResponse
 * puts the topic in ForumMgr's skip cache, caches the users and stores the posts as page 0 with
 * sort type all through the same addPostPageCache call PostListListener uses.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.TopicRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class TopicLoadListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long topicId;

    public TopicLoadListener(ForumMgr forumMgr, long topicId) {
        this.forumMgr = forumMgr;
        this.topicId = topicId;
    }

    public void onResponse(int requestId, int status, Object sender) {

    }

    public void afterResponse(int requestId,
                              int status,
                              Object sender,
                              Bundle data) {
        if (status == 0) {
            TopicRes resp = (TopicRes) sender;
            if (resp != null) {
                forumMgr.addTopicInSkipCache(resp.getTopic());
                forumMgr.addUsersToCache(resp.getUserList());
                forumMgr.addPostPageCache(topicId, 0, resp.getPostList(),
                                          "all");

            }
        }
        // Added for any status; the page reported here is always 0.
        data.putInt("count", 20);
        data.putInt("forum_post_page", 0);
    }
}
