/*
 * Handles the reply to the return submission. The progress dialog is hidden first in every case.
 * Success sets RESULT_OK and finishes the screen, and failure shows the error for msg.arg1 unless
 * the activity is paused.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;

public class MallReturnGoodsSubmitListener implements BTMessageLooper.OnMessageListener {
    final MallReturnGoodsActivity activity;

    public MallReturnGoodsSubmitListener(MallReturnGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        MallReturnGoodsActivity.hideProgressDialogFrom(activity);
        if (MallReturnGoodsActivity.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (!MallReturnGoodsActivity.isPaused(activity)) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
