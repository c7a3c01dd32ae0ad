/*
 * Caches the forum user info from a successful response in afterResponse. It skips the info when
 * rc is non-zero, data is null or the info is absent. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumUserInfo;
import com.bravero.webser.forum.api.ForumUserInfoRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class UserInfoListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public UserInfoListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0 && data != null) {
            // The cast relies on the data of a response with rc 0 being a ForumUserInfoRes.
            ForumUserInfoRes res = (ForumUserInfoRes) data;
            ForumUserInfo info = res.getUserInfo();
            if (info != null) {
                ForumMgr.cacheUserInfo(forumMgr, info);
            }
        }
    }
}
