/*
 * Looper callback that forwards the received Message as is to the ID-card activity's onSaveResult,
 * leaving all interpretation of it to the activity.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardMessageListener implements BTMessageLooper.OnMessageListener {
    final MallIDCardActivity activity;

    public IDCardMessageListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onMessage(Message msg) {
        activity.onSaveResult(msg);
    }
}
