/*
 * Hides the keyboard for the content field, then sends message 0 to the activity's handler after a
 * 250 millisecond delay instead of acting at once.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.forum.ForumReplyPostActivity;

public class ReplySubmitClickListener implements View.OnClickListener {
    final ForumReplyPostActivity activity;

    public ReplySubmitClickListener(ForumReplyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideSoftKeyBoard(activity.mContentEt);

        // Without a handler no message is sent, and only the keyboard is hidden.
        if (activity.mHandler != null) {
            Message msg = activity.mHandler.obtainMessage(0);
            activity.mHandler.sendMessageDelayed(msg, 250);
        }
    }
}
