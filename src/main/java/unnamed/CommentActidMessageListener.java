/*
 * Listens for an activity-update message. When the message succeeds and its "actid" matches the
 * activity shown in CommentActivity, it reloads that activity through refreshActivity; other ids
 * and failed messages are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class CommentActidMessageListener implements BTMessageLooper.OnMessageListener {
    final CommentActivity activity;

    public CommentActidMessageListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (CommentActivity.isMessageOK(msg)) {
            // A missing "actid" reads as 0, which only matches when the shown id is also 0.
            long id = msg.getData().getLong("actid", 0);
            if (CommentActivity.getActId(this.activity) == id) {
                CommentActivity.refreshActivity(this.activity, id);
            }
        }
    }
}
