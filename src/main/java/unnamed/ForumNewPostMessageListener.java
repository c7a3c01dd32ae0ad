/*
 * Handles the server reply to sending a reply post on the topic detail screen. Success raises the
 * post counts, re-reads the cached topic, clears the reply box, hides the keyboard and shows a
 * sent tip. Under the "all" filter it then either appends the new post to the list and to the
 * forum cache, or, when the last loaded page already holds a multiple of 20 items, only makes sure
 * a load-more row ends the list. Failure shows the error unless the screen is paused.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.forum.api.NewPostRes;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.Topic;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

public class ForumNewPostMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum new post message listener.
     */
    public ForumNewPostMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
	 */
    @Override
    public void onMessage(Message message) {
        // The wait dialog and sending flag are cleared before the result is checked, so failure
        // and success both leave the screen out of its sending state.
        ForumTopicDetailActivity.hideWaitDialog(this.activity);
        ForumTopicDetailActivity.setSendingPost(this.activity, false);
        if (ForumTopicDetailActivity.isMessageOK(message)) {
            ForumTopicDetailActivity.setPostAdded(this.activity, true);
            NewPostRes res = (NewPostRes) message.obj;
            Post post = null;

            if (res != null)
                post = res.getPost();
            // The owner count grows only when the new post's uid equals the owner uid; a null
            // response, post or uid skips it.
            if ((post != null) && (post.getUid() != null) && (post.getUid().longValue() == ForumTopicDetailActivity.getOwnerUid(this.activity)))
                ForumTopicDetailActivity.setOwnerPostCount(this.activity, ForumTopicDetailActivity.getOwnerPostCount(this.activity) + 1);
            ForumTopicDetailActivity.setPostCount(this.activity, ForumTopicDetailActivity.getPostCount(this.activity) + 1);
            // The cached topic is re-read from the list this screen was opened from, in the same
            // order the screen used when it opened.
            Topic topic = ForumTopicDetailActivity.callFindTopic(this.activity);

            ForumTopicDetailActivity.setTopic(this.activity, topic);
            if (ForumTopicDetailActivity.getReplyEditText(this.activity) != null) {
                ForumTopicDetailActivity.getReplyEditText(this.activity).setText("");
                ForumTopicDetailActivity.getReplyEditText(this.activity).setSelection(0);
            }
            ForumTopicDetailActivity.hideSoftInput(this.activity);
            ForumTopicDetailActivity.updateReplyBar(this.activity);
            CommonUI.showTipInfo(this.activity, R.string.str_forum_reply_sent, 2000);
            // Only the "all" filter changes the loaded list; under other filters the items stay as
            // they were.
            if (ForumTopicDetailActivity.getPostFilter(this.activity) == "all") {
                int hasLoadMore = 0;
                // Item count first, then 1 when the post is appended at once (empty list or last page not full)
                int count = 0;

                if (ForumTopicDetailActivity.getItems(this.activity) != null) {
                    // The scan runs from the end and stops at the first item of type 1, the kind
                    // of row the else branch below adds through getLoadMoreItem.
                    for (int index = ForumTopicDetailActivity.getItems(this.activity).size() - 1; index >= 0; index--) {
                        Common.Item item = (Common.Item) ForumTopicDetailActivity.getItems(this.activity).get(index);
                        if ((item != null) && (item.type == 1)) {
                            hasLoadMore = 1;
                            break;
                        }
                    }
                    // The load-more row is left out so that only post rows are counted.
                    if (hasLoadMore != 0)
                        count = ForumTopicDetailActivity.getItems(this.activity).size() - 1;
                    else
                        count = ForumTopicDetailActivity.getItems(this.activity).size();
                    // Example: 21 items with a load-more row give 20 posts, 20 % 20 is 0, so count
                    // becomes 0 and nothing is appended; 13 items give 13, so count becomes 1 and
                    // the post is appended. An empty list also gives 1.
                    if ((count > 0) && (count % 20 == 0))
                        count = 0;
                    else
                        count = 1;
                } else {
                    hasLoadMore = 0;
                    count = 1;
                }
                if (count != 0) {
                    // The post is added to the screen and to the engine cache under the current
                    // topic id and page index, keeping the two in step.
                    ForumTopicDetailActivity.addPost(this.activity, post);
                    BTEngine.singleton().getForumMgr().addPostToCache(ForumTopicDetailActivity.getTopicId(this.activity), ForumTopicDetailActivity.getPageIndex(this.activity), post);
                } else {
                    // When the page is full the post is not inserted; a load-more row is appended
                    // only if none was found, and the adapter is refreshed.
                    if (ForumTopicDetailActivity.getItems(this.activity) != null) {
                        if (hasLoadMore == 0)
                            ForumTopicDetailActivity.getItems(this.activity).add(ForumTopicDetailActivity.getLoadMoreItem(this.activity));
                        if (ForumTopicDetailActivity.getAdapter(this.activity) != null)
                            ForumTopicDetailActivity.getAdapter(this.activity).notifyDataSetChanged();
                    }
                }
            }
        } else {
            // Errors are shown only while the activity is not paused.
            if (!ForumTopicDetailActivity.isPaused(this.activity)) {
                CommonUI.showError(this.activity, message.arg1);
            }
        }
    }
}
