/*
 * Looper callback for Register's register reply that drops stale or cancelled replies before
 * handing the message to onLoginDone.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.Register;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * "/user/reg" result for Register: a reply to the request this screen sent, unless cancelled,
 * goes to onLoginDone.
 */
public class RegisterReceiver implements BTMessageLooper.OnMessageListener {
    final Register activity;

    public RegisterReceiver(Register activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Reads 0 when the bundle has no id, which matches only if the stored id is also 0.
        int requestId = msg.getData().getInt("requestId", 0);
        if (activity.mRegisterRequest.cancelled || requestId != activity.mRegisterRequest.requestId) {
            return;
        }
        activity.onLoginDone(msg);
    }
}
