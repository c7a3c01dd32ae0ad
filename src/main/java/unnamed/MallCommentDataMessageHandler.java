/*
 * Handles the reply that loads comment data for the comment screen. The progress indicator is
 * hidden before the result is checked, so it disappears on failure too. A successful reply passes
 * the response's MallComment to the activity for display; a null response object skips display.
 * Failures show the arg1 error code unless the screen is paused.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallCommentRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCommentActivity;

public class MallCommentDataMessageHandler implements BTMessageLooper.OnMessageListener {
    final MallCommentActivity activity;

    public MallCommentDataMessageHandler(MallCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.mProgress.setVisibility(View.GONE);
        if (MallCommentActivity.isMessageOK(msg)) {
            MallCommentRes result = (MallCommentRes) msg.obj;
            if (result != null) {
                MallComment data = result.getData();
                MallCommentActivity.showCommentFromHelper(activity,data);
            }
        } else if (!activity.mPause) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
