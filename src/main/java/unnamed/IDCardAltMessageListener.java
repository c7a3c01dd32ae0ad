/*
 * Receives a message-looper callback and hands the Message unchanged to the ID-card activity's
 * onSaveResult, which does all the result handling.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallIDCardActivity;

public class IDCardAltMessageListener implements BTMessageLooper.OnMessageListener {
    final MallIDCardActivity activity;

    public IDCardAltMessageListener(MallIDCardActivity outer) {
        activity = outer;
    }

    @Override
    public void onMessage(Message msg) {
        activity.onSaveResult(msg);
    }
}
