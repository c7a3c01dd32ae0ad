/*
 * Neither onResponse nor afterResponse does anything, so this listener reads nothing from the
 * verification-code reply. The UserMgr passed in is only kept in a field.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.UserMgr;

/**
 * Reply to checking a phone verification code; the phone screen reads the account it names.
 */
public class CheckVertifyCodeListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public CheckVertifyCodeListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
