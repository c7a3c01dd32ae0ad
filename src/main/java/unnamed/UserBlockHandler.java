/*
 * Handles a request result whose success sets the activity's topic-selected flag to true and shows
 * a success tip. The wait dialog is always hidden first.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class UserBlockHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public UserBlockHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            ForumTopicDetailActivity.setTopicSelected(activity, true);
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_success);
        } else if (msg.arg1 == 9007) {
            CommonUI.showError(activity, msg.arg1);
        } else {
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_fail);
        }
    }
}
