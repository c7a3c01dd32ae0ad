/*
 * Handles the user-data reply for RelativeInfo. On success it posts RelativeInfoColorRunnable to
 * the UI thread to restyle and re-enable the profile view, then starts an avatar load from the
 * user data. On failure it shows the error code from arg1.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RelativeInfo;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;

public class RelativeInfoUserHandler implements BTMessageLooper.OnMessageListener {
    final RelativeInfo relativeInfo;

    public RelativeInfoUserHandler(RelativeInfo info) {
        relativeInfo = info;
    }

    @Override
    public void onMessage(Message message) {
        if (RelativeInfo.isMessageOK(message)) {
            relativeInfo.runOnUiThread(new RelativeInfoColorRunnable(this));
            UserData userData;
            // The signed-in user's data comes from getMyUserData; any other user is looked up by
            // uid.
            if (RelativeInfo.getUserId(relativeInfo) == BTEngine.singleton().getUserMgr().getUID()) {
                userData = BTEngine.singleton().getUserMgr().getMyUserData();
            } else {
                userData = BTEngine.singleton().getUserMgr().getUserDataByUID(RelativeInfo.getUserId(relativeInfo));
            }
            // No avatar load is attempted when no user data is found.
            if (userData != null) {
                RelativeInfo.loadAvatar(relativeInfo, userData.getAvatar(), RelativeInfo.getUserId(relativeInfo));
            }
        } else {
            CommonUI.showError(relativeInfo, message.arg1);
        }
    }
}
