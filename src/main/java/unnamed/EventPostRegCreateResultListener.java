/*
 * Handles the result message of a post-creation request. If the activity's topic type is nonzero,
 * it hides the wait dialog first. On success it returns the post id and the share_to_wx flag as an
 * OK result and closes the screen. On an error it shows the error for msg.arg1.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.event.EventPostRegCreateActivity;

public class EventPostRegCreateResultListener implements BTMessageLooper.OnMessageListener {
    final EventPostRegCreateActivity activity;

    public EventPostRegCreateResultListener(EventPostRegCreateActivity eventPostRegCreateActivity) {
        this.activity = eventPostRegCreateActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // A topic type of 0 makes the whole message ignored, and the wait dialog is left as it is.
        if (EventPostRegCreateActivity.getTopicType(this.activity) != 0) {
            this.activity.hideWaitDialog();
            long eventId = msg.getData().getLong("event_post_id", 0);
            if (EventPostRegCreateActivity.isMessageOK(msg)) {
                Intent intent = new Intent();
                intent.putExtra("event_post_id", eventId);
                intent.putExtra("share_to_wx", EventPostRegCreateActivity.isSendEnabled(this.activity));
                // -1 is Activity.RESULT_OK, so the caller receives the intent extras set just
                // above.
                this.activity.setResult(-1, intent);
                this.activity.finish();
            } else if (!EventPostRegCreateActivity.isMessageError(msg)) {
            } else {
                // Errors are shown only while the activity is not paused. A message that is
                // neither OK nor an error does nothing beyond hiding the dialog.
                if (!EventPostRegCreateActivity.isPaused(this.activity)) {
                    CommonUI.showError(this.activity, msg.arg1);
                }
            }
        }
    }
}
