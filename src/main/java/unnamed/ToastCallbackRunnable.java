/*
 * Handles a "toast" message from the page. Its "content" is shown as an Android Toast, and a
 * ToastCallbackTask is scheduled on a new Timer to send a reply message through the bridge. A null
 * message, or one whose k is not "toast", shows nothing.
 */
package unnamed;

import android.widget.Toast;

import com.alipay.sdk.authjs.a$a;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastCallbackRunnable implements Runnable {
    final com.alipay.sdk.authjs.c bridge;
    final com.alipay.sdk.authjs.a message;

    public ToastCallbackRunnable(com.alipay.sdk.authjs.c bridge, com.alipay.sdk.authjs.a message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final void run() {
        com.alipay.sdk.authjs.c bridge = this.bridge;
        com.alipay.sdk.authjs.a message = this.message;
        if (message != null && "toast".equals(message.k)) {
            JSONObject params = message.m;
            String content = params.optString("content");
            int duration = params.optInt("duration");
            // Durations of 2500 or more map to Toast.LENGTH_LONG (1), and shorter ones to
            // LENGTH_SHORT (0). For example, 3000 gives 1; a missing "duration" reads as 0 through
            // optInt and gives 0.
            int i = duration >= 2500 ? 1 : 0;
            Toast.makeText(bridge.b, content, i).show();
            // The Timer delay is that same i in milliseconds, so the reply task runs almost at
            // once on the Timer's own thread.
            new Timer().schedule(new ToastCallbackTask(bridge, message), i);
        }
        int status = a$a.a;
        if (status != a$a.a) {
            try {
                this.bridge.a(this.message.i, status);
            } catch (JSONException e) {
            }
        }
    }
}
