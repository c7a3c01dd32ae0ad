/*
 * Passes every engine message it receives to AcceptInvite.handleBindResult, which interprets the
 * bind reply for the given activity.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AcceptInvite;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class AcceptInviteMessageListener implements BTMessageLooper.OnMessageListener {
    final AcceptInvite invite;

    public AcceptInviteMessageListener(AcceptInvite invite) {
        this.invite = invite;
    }

    @Override
    public void onMessage(Message msg) {
        AcceptInvite.handleBindResult(invite, msg);
    }
}
