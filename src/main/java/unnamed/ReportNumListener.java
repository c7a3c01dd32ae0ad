/*
 * Stores a forum's unread report counts from a server response. afterResponse passes the topic and
 * post numbers to the manager for the forumId given at construction. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.forum.api.ForumReportNumRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.ForumMgr;

public class ReportNumListener implements CloudCommand.OnResponseListener {
    final ForumMgr forumMgr;
    private final long forumId;

    public ReportNumListener(ForumMgr forumMgr, long forumId) {
        this.forumMgr = forumMgr;
        this.forumId = forumId;
    }

    @Override
    public void onResponse(int tag, int rc, Object data) {

    }

    @Override
    public void afterResponse(int tag, int rc, Object data, Bundle extra) {
        if (rc == 0 && data != null) {
            ForumReportNumRes res = (ForumReportNumRes) data;
            if (res != null) {
                // Each count is set only when present, so a missing number leaves the manager's
                // value for that count untouched.
                if (res.getTopicNum() != null) {
                    forumMgr.setTopicUnreadReportCount(forumId, res.getTopicNum().intValue());
                }
                if (res.getPostNum() != null) {
                    forumMgr.setPostUnreadReportCount(forumId, res.getPostNum().intValue());
                }
            }
        }
    }
}
