/*
 * Handles the reply to an address save request. The wait dialog is hidden in both branches. On
 * success the activity returns RESULT_OK with the address id in an "id" extra and finishes. On
 * failure, submitting is cleared and the error code from arg1 is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallCreateAddressActivity;

public class AddressSaveResultHandler implements BTMessageLooper.OnMessageListener {
    final MallCreateAddressActivity activity;

    public AddressSaveResultHandler(MallCreateAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();
        if (MallCreateAddressActivity.isMessageOK(msg)) {
            Intent intent = new Intent();
            // The id is read from the activity when the reply arrives, so the caller receives
            // whatever id the activity holds then.
            intent.putExtra("id", MallCreateAddressActivity.getAddressId(activity));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            MallCreateAddressActivity.setSubmitting(activity, false);
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
