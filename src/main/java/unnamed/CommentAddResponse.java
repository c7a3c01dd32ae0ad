/*
 * Applies the server's reply to adding a comment with comment_type 1. Only afterResponse does
 * work: it fills the bundle with the activity id, secret and type, and on rc 0 puts the returned
 * comment at the front of the activity's cached list, raises the count, saves the activity and
 * refreshes it in the activity manager at the given position and flag.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentRes;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;

import java.util.ArrayList;
import java.util.List;

public class CommentAddResponse implements CloudCommand.OnResponseListener {
    final ActivityMgr activityMgr;
    private final Activity activity;
    private final long commentId;
    private final Activity updatedActivity;
    private final int position;
    private final int flag;

    public CommentAddResponse(ActivityMgr activityMgr, Activity activity, long commentId, Activity updatedActivity, int position, int flag) {
        this.activityMgr = activityMgr;
        this.activity = activity;
        this.commentId = commentId;
        this.updatedActivity = updatedActivity;
        this.position = position;
        this.flag = flag;
    }

    public void onResponse(int reqId, int rc, Object data) {
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        // These keys are written before the rc check, so failed replies carry them too.
        extra.putLong("actid", this.activity.getActid().longValue());
        extra.putString("secret", this.activity.getSecret());
        extra.putInt("comment_type", 1);
        if (rc == 0) {
            CommentRes res = (CommentRes) data;
            List<Comment> comments = this.activity.getCommentList();
            // A null list is created and attached first, so the insert below has a target.
            if (comments == null) {
                comments = new ArrayList();
                this.activity.setCommentList(comments);
            }
            // Index 0 puts the newest comment first.
            comments.add(0, res.getComment());
            // Pairs the local comment id given to the constructor with the server-assigned id.
            extra.putLong("lcommentid", this.commentId);
            extra.putLong("commentid", res.getComment().getId().longValue());
            // The count is unboxed and raised by one, so 2 becomes 3.
            this.activity.setCommentNum(Integer.valueOf(this.activity.getCommentNum().intValue() + 1));
            ActivityDao.Instance().update(this.activity);
            this.activityMgr.updateActivity(this.updatedActivity, this.activity, this.position, this.flag);
        }
    }
}
