/*
 * Handles the reply to the after-sale screen's load request. The bottom bar and the wait dialog
 * are hidden first. A successful message goes to dispatchInfoMessage. A failure shows the empty
 * view and, unless isPaused reports true, the error carried in arg1.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleLoadListener implements OnMessageListener {
    final MallApplySaleActivity activity;

    public MallApplySaleLoadListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onMessage(Message msg) {
        // This runs before the result is checked, so the bottom bar is hidden on failure too.
        MallApplySaleActivity.triggerBottomBarVisible(this.activity, false);
        this.activity.hideWaitDialog();
        if (MallApplySaleActivity.isMessageOK(msg)) {
            MallApplySaleActivity.dispatchInfoMessage(this.activity, msg);
            return;
        }
        this.activity.setEmptyVisible(true, true);
        if (!MallApplySaleActivity.isPaused(this.activity)) {
            CommonUI.showError(this.activity, msg.arg1);
        }
    }
}
