/*
 * Dispatches messages for ModernAsyncTask, and each message's obj must be an AsyncTaskParams. For
 * what 1 it passes the task and its first param to ModernAsyncTask.c; for what 2 it calls the
 * task's b with all params; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ModernAsyncTask;

public class TaskMessageHandler extends Handler {
    private TaskMessageHandler() {
    }

    /**
     * The access argument is not stored; it only selects this public constructor.
     */
    public TaskMessageHandler(AsyncTaskAccess access) {
        this();
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the switch, so a message whose obj is not an AsyncTaskParams throws
        // even for ignored codes.
        AsyncTaskParams asyncTaskParams = (AsyncTaskParams) msg.obj;
        switch (msg.what) {
            case 1:
                ModernAsyncTask.c(asyncTaskParams.task, asyncTaskParams.params[0]);
                return;
            case 2:
                asyncTaskParams.task.b(asyncTaskParams.params);
                return;
            default:
                return;
        }
    }

}
