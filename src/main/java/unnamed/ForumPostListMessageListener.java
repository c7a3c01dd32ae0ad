/*
 * Routes a post-list reply to one of two pending requests on the topic detail screen. A match with
 * the post-list request id replaces the list through updatePostList. A match with the more-post
 * request id extends it through appendPostList. Any other reply changes nothing beyond resetting
 * the load state.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

import java.util.List;

/**
 * 论坛加载帖子列表监听接口
 */
public class ForumPostListMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    /**
     * Instantiates a new forum post list message listener.
     */
    public ForumPostListMessageListener(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
	 * @see com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener#onMessage(android.os.Message)
	 */
    @Override
    public void onMessage(Message message) {
        // The load state is reset before any id check, so even a stale reply ends the loading
        // state.
        ForumTopicDetailActivity.setLoadState(this.activity, 0);
        Bundle data = message.getData();
        // The page comes from the message bundle and is handed to the list update, defaulting to 0
        // when absent.
        int page = data.getInt("forum_post_page", 0);
        int requestId = data.getInt("requestId", 0);

        if ((ForumTopicDetailActivity.getPostListRequestId(this.activity) != 0L) && (ForumTopicDetailActivity.getPostListRequestId(this.activity) == requestId)) {
            List<Post> posts = null;

            if (ForumTopicDetailActivity.isMessageOK(message)) {
                PostListRes res = (PostListRes) message.obj;
                if (res != null)
                    posts = res.getList();
            } else if ((ForumTopicDetailActivity.getItems(this.activity) != null) && (!ForumTopicDetailActivity.getItems(this.activity).isEmpty())) {
                // On failure with posts already shown, the old list stays and updatePostList still
                // runs with null posts; the error appears only if the screen is not paused.
                if (!ForumTopicDetailActivity.isPaused(this.activity)) {
                    CommonUI.showError(this.activity, message.arg1);
                }
            } else {
                // With no items to fall back on, the empty view is shown and the list update is
                // skipped by returning.
                ForumTopicDetailActivity.setEmptyVisible(this.activity, true, true);
                return;
            }
            ForumTopicDetailActivity.updatePostList(this.activity, posts, page);
        } else if ((ForumTopicDetailActivity.getMorePostRequestId(this.activity) != 0L) && (ForumTopicDetailActivity.getMorePostRequestId(this.activity) == requestId)) {
            List<Post> posts = null;
            if (ForumTopicDetailActivity.isMessageOK(message)) {
                PostListRes res = (PostListRes) message.obj;
                if (res != null)
                    posts = res.getList();
            } else if (!ForumTopicDetailActivity.isPaused(this.activity))
                CommonUI.showError(this.activity, message.arg1);
            // appendPostList is called even after a failure, then with null posts.
            ForumTopicDetailActivity.appendPostList(this.activity, posts, page);
        }
    }
}
