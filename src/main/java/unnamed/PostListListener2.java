/*
 * Caches the users that come with a post list response when rc is 0, and always puts a count of 20
 * into the bundle. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class PostListListener2 implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public PostListListener2(ForumMgr forumMgr) {
        super();
        this.forumMgr = forumMgr;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0 && data != null) {
            PostListRes res = (PostListRes) data;
            forumMgr.addUsersToCache(res.getUserList());
        }
        // The count is set even when the response failed.
        extra.putInt("count", 20);
    }
}
