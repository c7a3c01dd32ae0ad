/*
 * Handles a request result by hiding the wait dialog and showing the success tip on OK or the
 * failure tip otherwise. The message's data bundle and arg1 error code are not used.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class PlainTipResultHandlerF implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public PlainTipResultHandlerF(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg))
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_success);
        else
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_fail);
    }
}
