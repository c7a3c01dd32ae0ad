/*
 * Applies the server's reply to deleting a comment. On rc 0 afterResponse removes the first
 * comment in the activity's cached list whose id equals commentId, sets the comment count from the
 * remaining list, writes the bundle fields, saves the activity and refreshes it in the activity
 * manager. On any other rc it does nothing, and the bundle stays empty.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.ActivityDao;

import java.util.List;

public class CommentDeleteResponse implements CloudCommand.OnResponseListener {
    final ActivityMgr activityMgr;
    private final Activity activity;
    private final long commentId;
    private final boolean from;
    private final Activity updatedActivity;
    private final int position;
    private final int flag;

    public CommentDeleteResponse(ActivityMgr activityMgr, Activity activity, long commentId, boolean from, Activity updatedActivity, int position, int flag) {
        this.activityMgr = activityMgr;
        this.activity = activity;
        this.commentId = commentId;
        this.from = from;
        this.updatedActivity = updatedActivity;
        this.position = position;
        this.flag = flag;
    }

    public void onResponse(int reqId, int rc, Object data) {
    }

    public void afterResponse(int reqId, int rc, Object data, Bundle extra) {
        if (rc == 0) {
            List<Comment> comments = this.activity.getCommentList();
            if (comments != null) {
                // The break stops after the first match, so the index shift caused by remove never
                // affects the loop.
                for (int i = 0; i < comments.size(); i++) {
                    Comment comment = (Comment) comments.get(i);
                    if (comment != null && comment.getId() != null && comment.getId().longValue() == this.commentId) {
                        comments.remove(i);
                        break;
                    }
                }
                this.activity.setCommentList(comments);
                // The count comes from the list size, not a decrement: 3 cached comments with one
                // match leave 2, and with no match the count still equals the list size.
                this.activity.setCommentNum(Integer.valueOf(comments.size()));
            } else {
                // With no cached list the count is set to 0.
                this.activity.setCommentNum(Integer.valueOf(0));
            }
            extra.putLong("commentId", this.commentId);
            extra.putLong("actid", this.activity.getActid().longValue());
            // from is passed through unchanged from the constructor.
            extra.putBoolean("from", this.from);
            ActivityDao.Instance().update(this.activity);
            this.activityMgr.updateActivity(this.updatedActivity, this.activity, this.position, this.flag);
        }
    }
}
