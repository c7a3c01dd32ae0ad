/*
 * Handles the reply to the apply-info submit request. The wait dialog is hidden in either case. On
 * success, closeWithResult closes the screen with a result; on failure, the error whose code is
 * carried in the message's arg1 is shown.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplyInfoEnterActivity;

public class MallApplyInfoEnterSubmitListener implements OnMessageListener {
    final MallApplyInfoEnterActivity activity;

    public MallApplyInfoEnterSubmitListener(MallApplyInfoEnterActivity mallApplyInfoEnterActivity) {
        this.activity = mallApplyInfoEnterActivity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (MallApplyInfoEnterActivity.isMessageOK(msg)) {
            MallApplyInfoEnterActivity.closeWithResult(this.activity);
        } else {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
