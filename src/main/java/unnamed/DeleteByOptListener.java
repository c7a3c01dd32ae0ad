/*
 * Confirmation callback for the ByOpt delete requests. When the positive button is pressed it
 * sends either a topic delete, which carries the activity's group id and scope, or a post delete
 * by postId, and then shows the wait dialog. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class DeleteByOptListener implements BTDialog.OnDlgClickListener {
    final  ForumTopicDetailActivity activity;
    /**
     * Chooses the topic request. When false, only postId is used, and topicId and isOpt are
     * ignored.
     */
    private final boolean isTopic;
    private final long topicId;
    private final boolean isOpt;
    private final long postId;

    public DeleteByOptListener(ForumTopicDetailActivity activity, boolean isTopic, long topicId, boolean isOpt, long postId) {
        this.activity = activity;
        this.isTopic = isTopic;
        this.topicId = topicId;
        this.isOpt = isOpt;
        this.postId = postId;
    }

    @Override
    public void onPositiveClick() {
        ForumMgr forumMgr = BTEngine.singleton().getForumMgr();
        if (isTopic) {
            forumMgr.requestDeleteTopicByOpt(ForumTopicDetailActivity.getGroupId(activity),
                    ForumTopicDetailActivity.getScope(activity), topicId, isOpt);
        } else {
            forumMgr.requestDeletePostByOpt(postId);
        }
        // Runs in both branches, after the request has been handed to the forum manager.
        ForumTopicDetailActivity.callShowWaitDialog(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
