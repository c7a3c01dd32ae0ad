/*
 * Refreshes the stored group tag list from a server response. onResponse replaces every row in the
 * tag DAO with the received list. afterResponse records the current time as the last fetch time
 * once rc is 0.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumGroupTagListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.engine.dao.ForumGroupTagDao;

public class GroupTagListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;

    public GroupTagListener(ForumMgr forumMgr) {
        this.forumMgr = forumMgr;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {
        if (rc == 0 && data != null) {
            ForumGroupTagListRes res = (ForumGroupTagListRes) data;
            // Deleting before inserting leaves the table holding only the latest list, with no
            // rows left over from an earlier fetch.
            ForumGroupTagDao.Instance().deleteAll();
            ForumGroupTagDao.Instance().insertList(res.getList());
        }
    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0) {
            ForumMgr.cacheGroupTagFetchTime(forumMgr, System.currentTimeMillis());
        }
    }
}
