/*
 * Applies a successful post deletion to the topic detail screen. It removes the matching post row,
 * lowers the post counters, marks the topic as changed, and refreshes the list now or defers the
 * refresh. It then reloads the topic from the cache matching how the screen was opened, so its
 * flags can be updated. On failure it only shows an error, and only while the screen is in the
 * foreground.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.view.Common;

public class PostDeleteHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public PostDeleteHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            Bundle bundle = msg.getData();
            // A missing id reads as 0, which can match only a row whose pId is 0.
            long pId = bundle.getLong("forum_post_id", 0);
            if (ForumTopicDetailActivity.getItems(activity) != null) {
                for (int i = 0; i < ForumTopicDetailActivity.getItems(activity).size(); i++) {
                    Common.Item myItem = (Common.Item) ForumTopicDetailActivity.getItems(activity).get(i);
                    // Only rows of type 0 are cast to ForumTopicDetailItem. All other row types
                    // are skipped.
                    if (myItem.type == 0) {
                        ForumTopicDetailItem item = (ForumTopicDetailItem) myItem;
                        if (item.pId == pId) {
                            // Removing by index while iterating is harmless because the loop
                            // breaks right after, so at most one row is removed per message.
                            ForumTopicDetailActivity.getItems(activity).remove(i);
                            ForumTopicDetailActivity.setPostNum(activity, ForumTopicDetailActivity.getPostNum(activity)-1);
                            if(item.userInfo != null) {
                                if(item.userInfo.getUid() != null) {
                                    // The own-post counter drops only when the deleted post's
                                    // author uid equals the owner id. A null userInfo or null uid
                                    // leaves it unchanged.
                                    if(item.userInfo.getUid() == ForumTopicDetailActivity.getOwnerId(activity)) {
                                        ForumTopicDetailActivity.setOwnPostNum(activity, ForumTopicDetailActivity.getOwnPostNum(activity)-1);
                                    }
                                }
                            }
                            ForumTopicDetailActivity.setTopicChanged(activity, true);
                            // In the background only the data-changed flag is set, so the refresh
                            // happens later. In the foreground the adapter is notified at once if
                            // it exists.
                            if (ForumTopicDetailActivity.isInBackground(activity)) {
                                ForumTopicDetailActivity.setDataChanged(activity, true);
                            } else {
                                if (ForumTopicDetailActivity.getListAdapter(activity) != null) {
                                    ForumTopicDetailActivity.getListAdapter(activity).notifyDataSetChanged();
                                }
                            }
                            break;
                        }
                    }
                }
            }
            Topic topic = null;
            // The cache is chosen in this order: recommend, message, search, skip module, then
            // group. The search branch passes the topic author id where the group branch passes
            // the group id.
            if (ForumTopicDetailActivity.isFromRecommend(activity)) {
                NewTopicData recommendTopicData = BTEngine.singleton().getForumMgr().getTopicPost(ForumTopicDetailActivity.getScope(activity), ForumTopicDetailActivity.getTopicId(activity));
                if (recommendTopicData != null)
                    topic = recommendTopicData.getTopic();
            } else if (ForumTopicDetailActivity.isFromMsg(activity)) {
                topic = BTEngine.singleton().getForumMgr().getMsgTopic();
            } else if (ForumTopicDetailActivity.isFromSearch(activity)) {
                topic = BTEngine.singleton().getForumMgr().getTopic(ForumTopicDetailActivity.getTopicAuthorId(activity), ForumTopicDetailActivity.getScope(activity), ForumTopicDetailActivity.getUserId(activity),
                        ForumTopicDetailActivity.getTopicId(activity));
            } else if (ForumTopicDetailActivity.isSkipModule(activity)) {
                topic = BTEngine.singleton().getForumMgr().getSkipTopic(ForumTopicDetailActivity.getTopicId(activity));
            } else {
                topic = BTEngine.singleton().getForumMgr().getTopic(ForumTopicDetailActivity.getGroupId(activity), ForumTopicDetailActivity.getScope(activity),
                        ForumTopicDetailActivity.getUserId(activity), ForumTopicDetailActivity.getTopicId(activity));
            }
            // topic can be null here, for example when getTopicPost returns null, and it is passed
            // on unchanged.
            ForumTopicDetailActivity.callUpdateFlags(activity, topic);
        } else {
            if (!ForumTopicDetailActivity.isInBackground(activity))
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
