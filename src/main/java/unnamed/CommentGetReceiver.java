/*
 * Message listener that filters comment-page replies by request id, then updates the detail's
 * comment list and paging flag, or shows the error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentListRes;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

import java.util.List;

/**
 * A page of comments (/acti/comment/get) for the activity detail's own request: a refresh
 * replaces the comments, a further page is appended; a full page means more may follow.
 */
public class CommentGetReceiver implements BTMessageLooper.OnMessageListener {

    final CommentActivity activity;

    public CommentGetReceiver(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle b = msg.getData();
        int requestId = b.getInt("requestId", 0);
        // A requestId of 0, which is also what a missing one reads as, or one that is not the
        // detail's current request, is dropped. Replies to stale or other loads therefore never
        // touch the list or the load state.
        if (requestId == 0 || requestId != CommentActivity.getRequestId(activity)) {
            return;
        }
        // The load state is reset to 0 for both success and error, before the result is checked.
        CommentActivity.changeLoadState(activity, 0, false);
        if (CommentActivity.isMessageOK(msg)) {
            List<Comment> comments = null;
            // A reply whose obj is not a CommentListRes leaves comments null, and the replace or
            // add call receives that null as it is.
            if (msg.obj instanceof CommentListRes) {
                comments = ((CommentListRes) msg.obj).getList();
            }
            int count = b.getInt("count", 20);
            // hasNext is true only when the page holds at least the requested count, which
            // defaults to 20. For example, 20 comments with count 20 give true, 7 give false, and
            // a null list gives false.
            boolean hasNext = comments != null && comments.size() >= count;
            if (b.getBoolean("refresh", false)) {
                CommentActivity.replaceComments(activity, comments, hasNext);
            } else {
                CommentActivity.addComments(activity, comments, hasNext);
            }
            // Redraws with false once the list has been replaced or extended, so the view shows
            // the new comments.
            CommentActivity.refresh(activity, false);
        } else if (CommentActivity.isMessageError(msg)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
