/*
 * Looper callback for ParentAstTaskListActivity's complete-task reply. The request id is set to 0
 * before the result is checked, so it is cleared on both success and failure. On success nothing
 * else happens, because the row already shows the new state.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Reply to /parent/task/status/completed (marking a task done). It clears the outstanding request so the next tap in that direction is
 * accepted. On failure the rows are rebuilt from the manager's cache, which undoes the optimistic
 * change, and the error is shown.
 */
public class TaskCompletedReceiver implements BTMessageLooper.OnMessageListener {
    final ParentAstTaskListActivity activity;

    public TaskCompletedReceiver(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ParentAstTaskListActivity.accessSetCompleteTaskRequest(activity, 0);
        if (!ParentAstTaskListActivity.isMessageOK(msg)) {
            ParentAstTaskListActivity.accessLoadItems(activity);
            // The error is not shown while the activity is paused, but the rows are still
            // reloaded.
            if (!ParentAstTaskListActivity.accessPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
