/*
 * Passes each login result message from the looper to LoginActivity's login message handling for
 * the stored activity, with no filtering of its own.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Handler for login result.
 */
public class LoginResultHandler implements BTMessageLooper.OnMessageListener {
    final LoginActivity activity;

    public LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        LoginActivity.accessHandleLoginMessage(activity, msg);
    }
}
