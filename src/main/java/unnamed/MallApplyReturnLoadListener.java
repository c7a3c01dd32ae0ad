/*
 * Handles the reply to the return screen's load request. The progress indicator is hidden first. A
 * successful message goes to handleApplyResult. A failure shows the empty view and, unless mPause
 * is set, the error carried in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplyReturnActivity;

public class MallApplyReturnLoadListener implements OnMessageListener {
    final MallApplyReturnActivity activity;

    public MallApplyReturnLoadListener(MallApplyReturnActivity mallApplyReturnActivity) {
        this.activity = mallApplyReturnActivity;
    }

    @Override
    public void onMessage(Message msg) {
        MallApplyReturnActivity.setProgressVisible(this.activity, false);
        if (MallApplyReturnActivity.isMessageOK(msg)) {
            MallApplyReturnActivity.handleApplyResult(this.activity, msg);
            return;
        }
        this.activity.setEmptyVisible(true, true);
        // While mPause is true, a failure only shows the empty view and shows no error tip.
        if (!this.activity.mPause) {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
