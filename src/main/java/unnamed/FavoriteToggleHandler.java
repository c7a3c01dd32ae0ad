/*
 * Handles a request result for the topic detail screen. The wait dialog is hidden first. On
 * success it flips the activity's receiver-notify flag and shows a success tip.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.forum.ForumTopicDetailActivity;

public class FavoriteToggleHandler implements BTMessageLooper.OnMessageListener {
    final ForumTopicDetailActivity activity;

    public FavoriteToggleHandler(ForumTopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        ForumTopicDetailActivity.callHideWaitDialog(activity);
        if (ForumTopicDetailActivity.isMessageOK(msg)) {
            // The flag is inverted, not set from the response, so each success message toggles it
            // once and a second success message toggles it back.
            if (ForumTopicDetailActivity.isReceiverNotify(activity)) {
                ForumTopicDetailActivity.setReceiverNotify(activity, false);
            } else {
                ForumTopicDetailActivity.setReceiverNotify(activity, true);
            }
            CommonUI.showTipInfo(activity, R.string.toast_basic_check_success);
        } else {
            // On failure the error for the code in arg1 is shown only while the screen is in the
            // foreground.
            if (!ForumTopicDetailActivity.isInBackground(activity))
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
