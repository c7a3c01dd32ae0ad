/*
 * Answers a toast request from a Timer thread. It builds a "callback" message that copies the
 * original message's i field and carries the body {"toastCallBack":"true"}. The message is then
 * handed to bridge.a_3.a.
 */
package unnamed;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastCallbackTask extends TimerTask {
    final com.alipay.sdk.authjs.c bridge;
    final com.alipay.sdk.authjs.a message;

    ToastCallbackTask(com.alipay.sdk.authjs.c bridge, com.alipay.sdk.authjs.a message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final void run() {
        JSONObject result = new JSONObject();
        try {
            // The value is the string "true", not a JSON boolean. With a non-null key this put
            // does not throw; the catch exists only because JSONException is checked.
            result.put("toastCallBack", "true");
        } catch (JSONException e) {
        }
        com.alipay.sdk.authjs.a callback = new com.alipay.sdk.authjs.a("callback");
        callback.i = this.message.i;
        callback.m = result;
        this.bridge.a_3.a(callback);
    }
}
