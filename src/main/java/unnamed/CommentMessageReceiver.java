/*
 * Turns the reply to a comment list request into an update of the comment list screen. It first
 * clears the loading state and then works out whether the reply answers a load-more request. On
 * success it hands the comments, users, paging flag, rating and count to the activity's bind
 * method. On failure it shows an error, and it resets the score only when no items exist yet.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.mall.api.MallCommentListRes;
import com.bravero.webser.mall.api.MallItemComment;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMommyBuyCommentListActivity;

@SuppressWarnings("unchecked")
public class CommentMessageReceiver implements BTMessageLooper.OnMessageListener {
    final MallMommyBuyCommentListActivity       activity;

    public CommentMessageReceiver(MallMommyBuyCommentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        this.activity.setState(0, false, false);
        Bundle data = message.getData();
        // A reply counts as load-more only when its requestId equals the activity's stored
        // more-request id; a missing id is read as 0.
        boolean requestMore = data.getInt("requestId", 0) == this.activity.mMoreRequestId;
        if (MallMommyBuyCommentListActivity.isMessageOK(message)) {
            MallCommentListRes res = (MallCommentListRes) message.obj;
            if (res != null) {
                boolean hasMore = false;
                if ((res.getList() != null)) {
                    int count = data.getInt("count", 0);
                    if (count > 0) {
                        // More pages are assumed only when the reply filled the requested count.
                        // For example, count 20 with 20 comments gives true and 12 comments gives
                        // false. A count of 0 or less leaves it false.
                        hasMore = res.getList().size() >= count;
                    }
                }
                // A missing comment block, rate or count falls back to 0.
                float commentRate = 0.0F;
                int commentCount = 0;
                MallItemComment comment = res.getComment();
                if (comment != null) {
                    if (comment.getCommentRate() != null) {
                        commentRate = comment.getCommentRate();
                    }
                    if (comment.getCommentCount() != null) {
                        commentCount = comment.getCommentCount();
                    }
                }
                MallMommyBuyCommentListActivity.accessBindComments(activity, res.getList(),
                        res.getUserList(), requestMore, hasMore, commentRate, commentCount);
            }
        } else {
            // Only an absent or empty list gets the default score of 5 with 0 comments, so a
            // failed load-more keeps the comments already shown.
            if ((MallMommyBuyCommentListActivity.accessItems(activity) == null)
                    || (MallMommyBuyCommentListActivity.accessItems(activity).isEmpty())) {
                MallMommyBuyCommentListActivity.accessUpdateScore(activity, 5.0F, 0);
                MallMommyBuyCommentListActivity.accessNotifyAdapter(activity);
            }
            CommonUI.showError(activity, message.arg1);
        }
    }
}
