/*
 * Handles a post-list reply on the report-management screen and decides whether it answers the
 * pending load-more request or is a plain refresh. The load state is reset first, whatever the
 * outcome. On success, a non-zero pending request id equal to the reply's id sends the list to
 * setPosts with an end flag. Any other successful reply rebuilds the post items. A failure shows
 * the empty view when there are no items, or else the error from arg1 while the screen is not
 * paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumReportMgrActivity;

import java.util.List;

public class ForumReportMgrPostListHandler implements OnMessageListener {
    final ForumReportMgrActivity activity;

    public ForumReportMgrPostListHandler(final ForumReportMgrActivity forum) {
        this.activity = forum;
    }

    @Override
    public void onMessage(Message msg) {
        boolean chooserOptionSucess = false;
        List<Post> postList = null;
        boolean postListend = false;
        ForumReportMgrActivity.applyLoadState(activity, 0, false, false);
        Bundle args = msg.getData();
        int requestId = args.getInt("requestId", 0);
        if (ForumReportMgrActivity.isMessageOK(msg)) {
            PostListRes res = (PostListRes) msg.obj;
            if (res != null) {
                postList = res.getList();
            }
            // The id check runs even when the response body is null, so a matched reply with no
            // body still reaches setPosts with a null list.
            if (ForumReportMgrActivity.getPendingRequestId(activity) != 0 &&
                    ForumReportMgrActivity.getPendingRequestId(activity) == requestId) {
                chooserOptionSucess = true;
                int count = args.getInt("count", 0);
                // End flag example: with count 20, a reply of 20 posts gives true and a reply of
                // 12 gives false.
                if (postList != null && postList.size() >= count) {
                    postListend = true;
                }
            }

            if (chooserOptionSucess) {
                ForumReportMgrActivity.setPosts(activity, postList, postListend);
            } else {
                ForumReportMgrActivity.rebuildPostItems(activity, postList);
            }
        } else {
            if (ForumReportMgrActivity.getItems(activity) == null ||
                    ForumReportMgrActivity.getItems(activity).isEmpty()) {
                ForumReportMgrActivity.updateEmptyView(activity, true, true);
            } else {
                if (!ForumReportMgrActivity.isPaused(activity)) {
                    CommonUI.showError(activity, msg.arg1);
                }

            }
        }
    }
}
