/*
 * Handles a tap on the detail screen's bottom bar. It checks, in order, that the user has joined,
 * that callHasNickname is true and that no send is in progress. Only when all three hold does it
 * submit a post with the topic id, reply-to pid and group id read from the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class BottomBarClickListener implements View.OnClickListener {
    final  ForumTopicDetailActivity activity;

    public BottomBarClickListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ForumTopicDetailActivity.isHasJoined(activity)) {
            if (ForumTopicDetailActivity.callHasNickname(activity)) {
                // A tap while isSending is true is ignored, so repeated taps during a send do not
                // start another submit.
                if (!ForumTopicDetailActivity.isSending(activity)) {
                    ForumTopicDetailActivity.callSubmitPost(activity, ForumTopicDetailActivity.getTopicId(activity),
                                ForumTopicDetailActivity.getReplyToPid(activity),
                                ForumTopicDetailActivity.getGroupId(activity));
                }
            } else {
                // callHasNickname returned false, so the login dialog is shown instead.
                ForumTopicDetailActivity.callShowLoginDialog(activity);
            }
        } else {
            // Not joined: callShowDeleteDialog is called with false and -1.
            ForumTopicDetailActivity.callShowDeleteDialog(activity, false, -1);
        }
    }
}
