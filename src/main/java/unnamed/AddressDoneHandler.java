/*
 * Handles the reply to an address request on MallCreateAddressActivity. It always hides the wait
 * dialog first, then either finishes with RESULT_OK or clears the submitting flag and shows the
 * error code carried in arg1.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressDoneHandler implements BTMessageLooper.OnMessageListener {
    final MallCreateAddressActivity activity;

    public AddressDoneHandler(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MallCreateAddressActivity.isMessageOK(msg)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // Clearing the submitting flag after a failure lets the user submit the form again.
            MallCreateAddressActivity.setSubmitting(activity, false);
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
