/*
 * Handles the message that ends a report submission. It first clears the submitting flag and
 * dismisses the wait dialog. Then it either finishes the activity with a success result or shows
 * the error whose code is in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.event.EventCreateReportActivity;

public class EventCreateReportMessageListener implements BTMessageLooper.OnMessageListener {
    final EventCreateReportActivity activity;

    public EventCreateReportMessageListener(EventCreateReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // State is cleared before branching, so after a failure the form is no longer marked as
        // submitting and can be sent again.
        EventCreateReportActivity.setSubmitting(this.activity, false);
        EventCreateReportActivity.dismissWaitDialog(this.activity);
        if (EventCreateReportActivity.isMessageOK(msg)) {
            // -1 is Activity.RESULT_OK.
            this.activity.setResult(-1);
            this.activity.finish();
        } else {
            int errorCode = msg.arg1;
            CommonUI.showError(this.activity, errorCode);
        }
    }
}
