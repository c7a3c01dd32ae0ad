/*
 * Listener for the push switch-off request with two empty callbacks. Request id, result, response
 * and params all go unread, and the UserMgr is only stored.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.engine.CloudCommand;

/**
 * Reply to switching push off for this device; nothing is kept locally.
 */
public class CloseGetuiPushListener implements CloudCommand.OnResponseListener {
    final UserMgr userMgr;

    public CloseGetuiPushListener(UserMgr userMgr) {
        this.userMgr = userMgr;
    }

    @Override
    public void onResponse(int requestId, int result, Object data) {
    }

    @Override
    public void afterResponse(int requestId, int result, Object response, Bundle params) {
    }
}
