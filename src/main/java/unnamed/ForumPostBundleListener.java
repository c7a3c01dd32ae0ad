/*
 * Drops a topic from a cached topic scope when the response succeeded, then adds the topic and
 * post ids to the result bundle. onResponse does nothing, so all of the work happens in
 * afterResponse.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class ForumPostBundleListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;
    private final long topicId;
    private final long forumId;
    private final String scopeName;
    private final long postId;

    public ForumPostBundleListener(ForumMgr forumMgr, long topicId, long forumId, String scopeName, long postId) {
        this.forumMgr = forumMgr;
        this.topicId = topicId;
        this.forumId = forumId;
        this.scopeName = scopeName;
        this.postId = postId;
    }

    @Override
    public void onResponse(int i, int i1, Object o) {

    }

    @Override
    public void afterResponse(int i, int rc, Object o, Bundle bundle) {
        if(rc == 0){
            if(topicId>0){
                ForumMgr.uncacheTopicFromScope(forumMgr, forumId, scopeName, 0L, topicId);
            }
        }
        // The ids are written whatever rc is, but only when positive, so an id of 0 leaves its key
        // out of the bundle.
        if(topicId>0){
            bundle.putLong("forum_topic_id", topicId);
        }
        if(postId>0){
            bundle.putLong("forum_post_id", postId);
        }
    }
}
