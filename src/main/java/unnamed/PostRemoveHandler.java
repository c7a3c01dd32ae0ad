/*
 * Removes one post row from the topic detail list after a successful request, using the post id
 * from the message data. It then refreshes the list now, or sets a flag for a later refresh if the
 * screen is in the background. It does not touch post counters, the topic-changed flag or the
 * cached topic.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common;

public class PostRemoveHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public PostRemoveHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            // An absent id defaults to 0.
            long pId = bundle.getLong("forum_post_id", 0);
            if (ForumTopicDetailActivity.getItems(activity) != null) {
                for (int i = 0; i < ForumTopicDetailActivity.getItems(activity).size(); i++) {
                    Common.Item myItem = (Common.Item) ForumTopicDetailActivity.getItems(activity).get(i);
                    // Only type 0 rows are treated as posts and compared by pId.
                    if (myItem.type == 0) {
                        ForumTopicDetailItem item = (ForumTopicDetailItem) myItem;
                        if (item.pId == pId){
                            // The loop breaks right after this removal, so the shifted indices are
                            // never read and at most one row is removed.
                            ForumTopicDetailActivity.getItems(activity).remove(i);
                            if (ForumTopicDetailActivity.isInBackground(activity)) {
                                ForumTopicDetailActivity.setDataChanged(activity, true);
                            } else {
                                if (ForumTopicDetailActivity.getListAdapter(activity) != null)
                                    ForumTopicDetailActivity.getListAdapter(activity).notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            // Errors from arg1 are shown only while the screen is in the foreground.
            if (!ForumTopicDetailActivity.isInBackground(activity))
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
