/*
 * Handles a request result whose success sets the activity's topic-selected flag to false and
 * shows a success tip. The wait dialog is hidden first. Any failure, whatever its code, shows only
 * the generic failure tip.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class UserUnblockHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public UserUnblockHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            ForumTopicDetailActivity.setTopicSelected(activity, false);
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_success);
        } else {
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_fail);
        }
    }
}
