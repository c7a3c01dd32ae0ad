/*
 * Response listener for loading one page of posts in a topic: on success afterResponse caches the
 * returned users and stores the posts in ForumMgr under the topic id, page number and sort type;
 * onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class PostListListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long topicId;
    private final int page;
    private final String sortType;

    public PostListListener(ForumMgr forumMgr,
                            long topicId,
                            int page,
                            String sortType) {
        this.forumMgr = forumMgr;
        this.topicId = topicId;
        this.page = page;
        this.sortType = sortType;
    }

    public void onResponse(int requestId, int status, Object sender) {

    }

    public void afterResponse(int requestId,
                              int status,
                              Object sender,
                              Bundle data) {
        if (status == 0) {
            PostListRes postListRes = (PostListRes)sender;
            if (postListRes != null) {
                forumMgr.addUsersToCache(postListRes.getUserList());
                forumMgr.addPostPageCache(topicId, page, postListRes.getList(), sortType);
            }
        }
        // count 20 and the page number are added for any status, so a failed load still reports
        // which page it was for.
        data.putInt("count", 20);
        data.putInt("forum_post_page", page);
    }


}
