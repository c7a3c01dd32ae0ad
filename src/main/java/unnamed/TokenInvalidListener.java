/*
 * Marks the engine config's token as invalid when a message carries arg1 1008, which makes
 * NotificationHandler skip its unread-count fetch. Other codes leave the flag unchanged, and
 * nothing here clears it.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.NotificationService;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class TokenInvalidListener implements BTMessageLooper.OnMessageListener {
    final NotificationService service;

    public TokenInvalidListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.arg1 == 1008) {
            BTEngine.singleton().getConfig().setTokenInvalid(true);
        }
    }
}
