/*
 * Handles the reply to a group list load. On success it refreshes banners and reloads groups. On
 * error it either shows the empty view or, when rows exist, an error message.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupLoadMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumGroupListView view;
    private final BaseActivity activity;

    public ForumGroupLoadMessageListener(ForumGroupListView forumgrouplistview, BaseActivity baseactivity) {
        view = forumgrouplistview;
        activity = baseactivity;
    }

    public void onMessage(Message message) {
        // Refresh state is reset before the result is checked, so it ends for every outcome,
        // including replies that are neither OK nor an error.
        ForumGroupListView.setRefreshState(view, 0, false, false);
        if (ForumGroupListView.isMessageOk(view, message)) {
            ForumGroupListView.refreshBanners(view);
            ForumGroupListView.reloadGroups(view);
        } else
        if (ForumGroupListView.isMessageError(view, message))
            if (ForumGroupListView.getItems(view) == null || ForumGroupListView.getItems(view).isEmpty()) {
                // With no rows to show, the empty view replaces the error message.
                ForumGroupListView.setEmptyVisible(view, true, true);
            } else {
                // No error is shown while the view is paused.
                if (!ForumGroupListView.isPaused(view))
                    CommonUI.showError(activity, message.arg1);
            }
    }
}
