/*
 * Runs on the UI thread after a reply-related request succeeds. It counts the cached groups, tells
 * the user how many of 20 group slots are left, and then goes on with the reply the user started.
 */
package unnamed;

import com.bravero.webser.forum.api.ForumGroup;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

import java.util.List;

class GroupCountTipRunnable implements Runnable {
    final ReplyRequestResultHandler outer;
    private final int position;
    private final boolean isReply;

    GroupCountTipRunnable(ReplyRequestResultHandler outer, boolean isReply, int position) {
        this.outer = outer;
        this.isReply = isReply;
        this.position = position;
    }

    @Override
    public void run() {
        int leftCount = 0;
        // A null list counts as zero groups.
        List<ForumGroup> groups = BTEngine.singleton().getForumMgr().getGroupsByTag(-1);
        if (groups != null) {
            leftCount = groups.size();
        }
        // At 20 or more a fixed no-slots tip is shown. Otherwise the remainder fills the format
        // string, so 5 cached groups gives 20 - 5 = 15.
        if (leftCount >= 20) {
            CommonUI.showTipInfo(outer.activity, R.string.str_forum_error_group_count_text_no_left);
        } else {
            CommonUI.showTipInfo(outer.activity, outer.activity.getResources().getString(R.string.str_forum_error_group_count_text, 20 - leftCount));
        }
        // The reply is opened in both cases, using the isReply flag and position that came from
        // the result message.
        ForumTopicDetailActivity.callOnReplyClick(outer.activity,isReply, ForumTopicDetailActivity.getTopicId(outer.activity), position);
    }
}
