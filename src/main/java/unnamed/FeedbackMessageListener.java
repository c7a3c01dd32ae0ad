/*
 * Handles the reply to the feedback upload that FeedbackSendListener starts. The progress dialog
 * is hidden on every reply. On success an event is logged, a sent tip is shown and the screen
 * closes; otherwise the error for the code in arg1 is shown and the screen stays open.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Feedback;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class FeedbackMessageListener implements BTMessageLooper.OnMessageListener {
    final Feedback activity;

    public FeedbackMessageListener(Feedback activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        activity.hideProgressDialog();
        if (Feedback.isMessageOK(msg)) {
            Flurry.logEvent("Feedback successfully");
            CommonUI.showTipInfo(activity, (int) R.string.info_send_succ);
            activity.finish();
            return;
        }
        CommonUI.showError(activity, msg.arg1);
    }
}
