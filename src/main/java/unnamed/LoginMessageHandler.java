/*
 * Forwards every auth message from the message looper to LoginActivity's auth handling for the
 * stored activity, keeping no state of its own.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Message handler for login messages.
 */
public class LoginMessageHandler implements BTMessageLooper.OnMessageListener {
    final LoginActivity activity;

    public LoginMessageHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        LoginActivity.accessHandleAuthMessage(activity, msg);
    }
}
