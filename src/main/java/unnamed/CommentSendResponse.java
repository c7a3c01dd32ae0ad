/*
 * Applies the server's reply to sending a comment with comment_type 0. onResponse removes the
 * pending local copy from the local comment table when rc is 0, 1005 or 3007; other codes keep it.
 * afterResponse, on rc 0, appends the returned comment to the activity's list, raises the count,
 * then saves and refreshes the activity. The ids always go into the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentRes;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;
import com.dw.btime.shopping.engine.dao.LocalActCommentDao;

import java.util.ArrayList;
import java.util.List;

public class CommentSendResponse implements CloudCommand.OnResponseListener {
    final ActivityMgr activityMgr;
    private final Activity activity;
    private final Comment comment;
    private final boolean fromLocal;
    private final Activity updatedActivity;
    private final int position;
    private final int flag;
    private final long localCommentId;

    public CommentSendResponse(ActivityMgr activityMgr, Activity activity, Comment comment, boolean fromLocal, Activity updatedActivity, int position, int flag, long localCommentId) {
        this.activityMgr = activityMgr;
        this.activity = activity;
        this.comment = comment;
        this.fromLocal = fromLocal;
        this.updatedActivity = updatedActivity;
        this.position = position;
        this.flag = flag;
        this.localCommentId = localCommentId;
    }

    public void onResponse(int reqId, int rc, Object data) {
        // Only these three codes drop the pending record; it is keyed by actid and the comment's
        // own id.
        if (rc == 0 || rc == 1005 || rc == 3007) {
            LocalActCommentDao.Instance().deleteComment(this.activity.getActid().longValue(), this.comment.getId().longValue());
        }
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        // Stays 0 when rc is not 0 or the reply lacks a comment id, so listeners then receive
        // commentid 0.
        long commendtId = 0;
        extra.putLong("actid", this.activity.getActid().longValue());
        extra.putString("secret", this.activity.getSecret());
        extra.putInt("comment_type", 0);
        extra.putBoolean("from", this.fromLocal);
        if (rc == 0) {
            CommentRes res = (CommentRes) data;
            List<Comment> comments = this.activity.getCommentList();
            if (comments == null) {
                comments = new ArrayList();
                this.activity.setCommentList(comments);
            }
            if (!(res.getComment() == null || res.getComment().getId() == null)) {
                commendtId = res.getComment().getId().longValue();
            }
            // Appended at the end, so the comment list keeps sending order.
            comments.add(res.getComment());
            // The count is unboxed and raised by one, so 5 becomes 6.
            this.activity.setCommentNum(Integer.valueOf(this.activity.getCommentNum().intValue() + 1));
            ActivityDao.Instance().update(this.activity);
            this.activityMgr.updateActivity(this.updatedActivity, this.activity, this.position, this.flag);
        }
        // Written after the rc block, so failed replies still carry both ids.
        extra.putLong("lcommentid", this.localCommentId);
        extra.putLong("commentid", commendtId);
    }
}
