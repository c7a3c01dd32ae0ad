/*
 * Reacts to a delete reply only when its "actid" matches the shown activity. On success it returns
 * that id with a deleted flag as an OK result and finishes; on error it shows the error code.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * The shown activity was deleted (/acti/del): the detail closes and tells its caller which
 * activity is gone.
 */
public class ActivityDeleteReceiver implements BTMessageLooper.OnMessageListener {

    final CommentActivity activity;

    public ActivityDeleteReceiver(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        long actId = msg.getData().getLong("actid", 0);
        // A missing "actid" reads as 0, so it matches only if the shown activity's id is also 0.
        // Replies for other activities are ignored and leave the wait dialog as it is.
        if (actId != CommentActivity.getActivityId(activity)) {
            return;
        }
        // The wait dialog is hidden for both outcomes, before the result is checked.
        activity.hideWaitDialog();
        if (CommentActivity.isMessageOK(msg)) {
            Intent data = new Intent();
            data.putExtra("actId", actId);
            data.putExtra("deleted", true);
            activity.setResult(android.app.Activity.RESULT_OK, data);
            activity.finish();
        } else if (CommentActivity.isMessageError(msg)) {
            // msg.arg1 carries the error code that is shown. A message that is neither OK nor an
            // error leaves the screen open with no feedback.
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
