/*
 * Handles a reply tied to the list view's add request id. It closes the wait dialog. On success or
 * code 9009 it reloads groups and posts a tip runnable to the UI thread. Other codes show an
 * error.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.forum.view.ForumGroupListView;

public class ForumGroupQuitMessageListener implements BTMessageLooper.OnMessageListener {
    final ForumGroupListView view;
    private final BaseActivity activity;

    public ForumGroupQuitMessageListener(ForumGroupListView forumgrouplistview, BaseActivity baseactivity) {
        view = forumgrouplistview;
        activity = baseactivity;
    }

    public void onMessage(Message message) {
        ForumGroupListView.dismissWaitDialog(view);
        int i = message.getData().getInt("requestId", 0);
        // Replies with a different requestId, or arriving while the stored id is 0, are ignored
        // once the dialog has closed.
        if (ForumGroupListView.getAddRequestId(view) != 0 && ForumGroupListView.getAddRequestId(view) == i)
            if (ErrorCode.isOK(message.arg1) || message.arg1 == 9009) {
                ForumGroupListView.reloadGroups(view);
                activity.runOnUiThread(new ForumGroupQuitTipRunnable(this, activity));
            } else {
                CommonUI.showError(activity, message.arg1);
            }
    }
}
