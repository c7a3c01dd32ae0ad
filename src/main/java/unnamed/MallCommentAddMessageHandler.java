/*
 * Handles the reply to a goods-comment add request. It first dismisses the wait dialog that
 * MallCommentOkListener showed, then finishes the comment screen on success. On failure it shows
 * the error code from arg1, but only while the screen isn't paused.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCommentActivity;

public class MallCommentAddMessageHandler implements BTMessageLooper.OnMessageListener {
    final MallCommentActivity activity;

    public MallCommentAddMessageHandler(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MallCommentActivity.isMessageOK(msg)) {
            MallCommentActivity.finishFromHelper(activity);
        } else if (!activity.mPause) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
