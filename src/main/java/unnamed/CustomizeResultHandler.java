/*
 * Handles the reply to a customize request. It hides the wait dialog, then on success returns
 * RESULT_OK and finishes. On failure it shows the error code from arg1 and leaves the screen open.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCustomizeActivity;

public class CustomizeResultHandler implements BTMessageLooper.OnMessageListener {
    final MallCustomizeActivity activity;

    public CustomizeResultHandler(MallCustomizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MallCustomizeActivity.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
