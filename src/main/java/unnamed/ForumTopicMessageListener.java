/*
 * Handles the reply that loads a topic together with its first posts. Only the reply whose
 * requestId matches the pending topic request id is used. On success the topic header is updated
 * and stored, and its post list is taken. The posts then go to updatePostList for the page in the
 * bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.TopicRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

import java.util.List;

/**
 * 加载帖子消息
 */
public class ForumTopicMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum topic message listener.
     */
    public ForumTopicMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
	 */
    @Override
    public void onMessage(Message message) {
        // The load state returns to 0 before the id check, so a stale reply also ends the loading
        // state.
        ForumTopicDetailActivity.setLoadState(this.activity, 0);
        Bundle data = message.getData();
        int requestId = data.getInt("requestId", 0);
        int page = data.getInt("forum_post_page", 0);

        // A stored id of 0 rejects every reply, including one that carries no requestId.
        if ((ForumTopicDetailActivity.getTopicRequestId(this.activity) == 0L) || (ForumTopicDetailActivity.getTopicRequestId(this.activity) != requestId)) {
            return;
        }
        List<Post> posts = null;

        if (ForumTopicDetailActivity.isMessageOK(message)) {
            TopicRes res = (TopicRes) message.obj;
            if (res != null) {
                // The header is updated from the new topic before it is stored, and the activity's
                // skip flag is passed along with it.
                ForumTopicDetailActivity.updateTopicInfo(this.activity, res.getTopic(), ForumTopicDetailActivity.isSkipTopic(this.activity));
                ForumTopicDetailActivity.setTopic(this.activity, res.getTopic());
                posts = res.getPostList();
            }
        } else if (!ForumTopicDetailActivity.isPaused(this.activity)) {
            CommonUI.showError(this.activity, message.arg1);
        }
        // This runs after a failure or a null response too, then with null posts.
        ForumTopicDetailActivity.updatePostList(this.activity, posts, page);
    }
}
