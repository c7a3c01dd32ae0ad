/*
 * Handler bound to a given looper that routes message 1 to a static call on the
 * LocalBroadcastManager it was built with and leaves every other message to Handler's default
 * handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcastHandler extends Handler {
    final LocalBroadcastManager manager;

    public LocalBroadcastHandler(LocalBroadcastManager lm,Looper looper) {
        super(looper);
        this.manager = lm;
    }

    public void handleMessage(Message msg) {
        switch(msg.what) {
            // Message 1 is handed back to the manager on this handler's looper.
            case 1:
                LocalBroadcastManager.a(manager);
                break;
            default:
                // Handler's default handleMessage does nothing, so other codes are dropped.
                super.handleMessage(msg);
        }
    }
}
