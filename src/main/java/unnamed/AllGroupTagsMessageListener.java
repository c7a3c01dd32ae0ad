/*
 * Handles the reply to a group-tag request. It hides the bottom loading view, then on success
 * reads the tags now held by the forum manager and passes them to updateTags. On failure it shows
 * an error if tag items are already present, or the tag empty view if there are none.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.forum.api.ForumGroupTag;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.ForumAllGroupListActivity;

import java.util.List;

public class AllGroupTagsMessageListener implements OnMessageListener {
    final ForumAllGroupListActivity activity;

    public AllGroupTagsMessageListener(ForumAllGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        ForumAllGroupListActivity.setBottomLoadingVisible(this.activity, 0);
        if(ForumAllGroupListActivity.isMessageOK(message)) {
            // The tags are read from the manager, not from the message, so the message only
            // signals success.
            List<ForumGroupTag> groupTags = BTEngine.singleton().getForumMgr().getGroupTags();
            ForumAllGroupListActivity.updateTags(this.activity, groupTags, true);
        } else if(ForumAllGroupListActivity.getTagItems(this.activity) != null && !ForumAllGroupListActivity.getTagItems(this.activity).isEmpty()) {
            CommonUI.showError(this.activity, message.arg1);
        } else {
            ForumAllGroupListActivity.setTagEmptyVisible(this.activity, true, true);
        }

    }
}
