/*
 * Listener that ignores the response and, in afterResponse, puts the post id given at construction
 * into the bundle under forum_post_id, whatever the error code.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class ForumPostIdListener implements CloudCommand.OnResponseListener {

    final ForumMgr forumMgr;
    private final long postId;

    public ForumPostIdListener(ForumMgr mgr, long postIdIn) {
        forumMgr = mgr;
        postId = postIdIn;
    }

    @Override
    public void onResponse(int requestId, int errCode, Object resObj) {

    }

    @Override
    public void afterResponse(int requestId, int errCode, Object resObj, Bundle bundle) {
        bundle.putLong("forum_post_id", postId);
    }
}
