/*
 * Handles the reply to an after-sale action request. The wait dialog is hidden first. On success,
 * the message goes to dispatchInfoMessage and the activity is then marked as needing an update. On
 * failure, the error from arg1 is shown unless isPaused reports true.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleSubmitListener implements OnMessageListener {
    final MallApplySaleActivity activity;

    public MallApplySaleSubmitListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (MallApplySaleActivity.isMessageOK(msg)) {
            MallApplySaleActivity.dispatchInfoMessage(this.activity, msg);
            // The update flag is set only on success, after the message has been dispatched.
            MallApplySaleActivity.setNeedUpdate(this.activity, true);
        } else if (!MallApplySaleActivity.isPaused(this.activity)) {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
