/*
 * Handles the reply to the return application submit. The wait dialog is hidden first. On success,
 * the screen finishes with a result when isFromEdit is true and calls gotoApplySale otherwise,
 * then shows the submitted tip. On failure, the error from arg1 is shown unless mPause is set.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnSubmitListener implements OnMessageListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnSubmitListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        if (MallApplyReturnActivity.isMessageOK(msg)) {
            if (MallApplyReturnActivity.isFromEdit(this.activity)) {
                MallApplyReturnActivity.finishWithResult(this.activity);
            } else {
                MallApplyReturnActivity.gotoApplySale(this.activity);
            }
            // The tip follows both success branches, so it appears whether the screen finished
            // with a result or went on to gotoApplySale.
            CommonUI.showTipInfo(this.activity, R.string.str_apply_submit);
        } else if (!this.activity.mPause) {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
