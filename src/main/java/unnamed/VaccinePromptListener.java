/*
 * Opens VaccineActivity once a vaccine prompt request completes, provided the timeline is not
 * paused and the vaccine list is loaded.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.VaccineActivity;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class VaccinePromptListener implements OnMessageListener {
	final TimeLineActivity activity;

	public VaccinePromptListener(TimeLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message message) {
        // A reply that arrives while paused is dropped whole, so the wait dialog is not hidden and
        // no error is shown.
        if (!this.activity.mPause) {
            this.activity.hideWaitDialog();
            if (TimeLineActivity.isMessageOK(message)) {
                if (TimeLineActivity.checkVaccineListLoaded(this.activity)) {
                    Intent intent = new Intent(this.activity,
                            VaccineActivity.class);
                    intent.putExtra("bid", this.activity.mCurBid);
                    // from_vacc_prompt is passed as 0, and request code 35 is the same one
                    // VaccineClickListener uses, so both report back under one code.
                    intent.putExtra("from_vacc_prompt", 0);
                    if (!TimeLineActivity.isInTab(this.activity)) {
                        this.activity.startActivityForResult(intent,
                                35);
                    } else if (TimeLineActivity.getMainTab(this.activity) !=
                            null) {
                        TimeLineActivity.getMainTab(this.activity).startActivityForResult(
                                intent, 35);
                    }
                }
            } else {
                // Any non-OK result shows the error from arg1.
                CommonUI.showError(this.activity, message.arg1);
            }
        }
    }
}
