/*
 * Cloud response listener for the phone-unbind request. onResponse changes local data only when
 * ErrorCode.isOK(result) is true, so a failure leaves the stored user as it was. afterResponse is
 * empty.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.ErrorCode;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Reply to unbinding the account's phone: once the server agrees, the stored user loses its phone
 * too, so the account screens show it unbound.
 */
public class UnbindPhoneResponseListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public UnbindPhoneResponseListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
        if (ErrorCode.isOK(result)) {
            Config config = BTEngine.singleton().getConfig();
            UserData user = config.getUser();
            // With no stored user there is nothing to update, and the reply is dropped.
            if (user != null) {
                user.setPhone(null);
                // setUser is called after the change, so Config is handed the user without a
                // phone.
                config.setUser(user);
            }
        }
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
