/*
 * Confirmation callback for deleting the whole topic or a single post from
 * ForumTopicDetailActivity. The positive button sends the matching forum manager request with the
 * activity's topic and group ids, then shows the wait dialog. The negative button does nothing.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.BTDialog.OnDlgClickListener;

public class DeleteTopicOrPostListener implements BTDialog.OnDlgClickListener {
    final ForumTopicDetailActivity activity;
    private final boolean isTopic;
    /**
     * Read only when a post is deleted; its pId names the post.
     */
    private final ForumTopicDetailItem item;

    public DeleteTopicOrPostListener(ForumTopicDetailActivity activity, boolean isTopic, ForumTopicDetailItem item) {
        this.activity = activity;
        this.isTopic = isTopic;
        this.item = item;
    }

    @Override
    public void onPositiveClick() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        if (isTopic) {
            mgr.requestDeleteTopic(ForumTopicDetailActivity.getTopicId(activity));
        } else {
            // When a post is deleted but the list adapter holds one item or fewer, the whole topic
            // is deleted instead. For example, a getCount() of 1 sends requestDeleteTopic rather
            // than requestDeletePost for item.pId. A null adapter falls through to the post
            // request.
            if (ForumTopicDetailActivity.getListAdapter(activity) != null
                    && ForumTopicDetailActivity.getListAdapter(activity).getCount() <= 1) {
                mgr.requestDeleteTopic(ForumTopicDetailActivity.getTopicId(activity));
            } else {
                mgr.requestDeletePost(item.pId, ForumTopicDetailActivity.getTopicId(activity),
                        ForumTopicDetailActivity.getGroupId(activity));
            }
        }
        // Shown after either request has been issued.
        ForumTopicDetailActivity.callShowWaitDialog(activity);
    }

    @Override
    public void onNegativeClick() {

    }
}
