/*
 * Handles a post-list reply on the reported post list, resetting the load state first. A
 * successful reply whose body is non-null and whose request id equals the activity's non-zero
 * request id is treated as more posts. It goes to handleMorePosts with an end flag, and every
 * other successful reply goes to handlePostList. A failure shows the empty view when there are no
 * items, or the error from arg1 when items exist and the screen is not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportedPostListActivity;

import java.util.List;

public class ForumReportedPostListMessageHandler implements OnMessageListener {
    final ForumReportedPostListActivity activity;

    public ForumReportedPostListMessageHandler(final ForumReportedPostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        boolean chooserOptionSucess = false;
        List<Post> postList = null;
        boolean postListend = false;
        ForumReportedPostListActivity.changeLoadState(activity, 0);
        Bundle args = msg.getData();
        int requestId = args.getInt("requestId", 0);
        if (ForumReportedPostListActivity.isMessageOK(msg)) {
            PostListRes res = (PostListRes) msg.obj;
            if (res != null) {
                postList = res.getList();
                // The id check sits inside the non-null body test, so a matched reply with no body
                // falls through to handlePostList with a null list.
                if (ForumReportedPostListActivity.getRequestId(activity) != 0 &&
                        ForumReportedPostListActivity.getRequestId(activity) == requestId) {
                    chooserOptionSucess = true;
                    int count = args.getInt("count", 0);
                    // End flag example: with count 20, a reply of 20 posts gives true and a reply
                    // of 5 gives false.
                    if (postList != null && postList.size() >= count) {
                        postListend = true;
                    }
                }
            }

            if (chooserOptionSucess) {
                ForumReportedPostListActivity.handleMorePosts(activity, postList, postListend);
            } else {
                ForumReportedPostListActivity.handlePostList(activity, postList);
            }
        } else {
            if (ForumReportedPostListActivity.getItems(activity) == null ||
                    ForumReportedPostListActivity.getItems(activity).isEmpty()) {
                ForumReportedPostListActivity.changeEmptyVisible(activity, true, true);
            } else {
                if (!ForumReportedPostListActivity.isPaused(activity)) {
                    CommonUI.showError(activity, msg.arg1);
                }
            }
        }
    }
}
