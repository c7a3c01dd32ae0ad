/*
 * Clears the local session after a logout command, for every return code. It removes the user,
 * token and third-party auth, and deletes all engine databases. It also zeroes counters and cached
 * sync times and empties cached lists and module settings. Gesture data and the ad-screen manager
 * are cleared, and the engine's auth state is reset last. Farm data and the relationship list are
 * cleared only when the constructor flag is true.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.util.GesturePWDUtils;

public class LogoutListener implements CloudCommand.OnResponseListener {
    private final boolean clearFarmData;
    final UserMgr userMgr;
    public LogoutListener(UserMgr userMgr, boolean z) {
        this.userMgr = userMgr;
        this.clearFarmData = z;
    }
    @Override
    public void onResponse(int cmd, int rc, Object data) {}

    @Override
    public void afterResponse(int cmd, int rc, Object data, Bundle args) {
        // There is no return-code check, so local state is wiped even if the server call failed.
        Config config = BTEngine.singleton().getConfig();
        config.setUser(null);
        config.setToken(null);
        config.setLogout(true);
        config.setSinaAuthInfo(null);
        config.setQQAuthInfo(null);
        config.setTempUserData(null);
        BTEngine.singleton().delateAllDB();
        config.setUnreadNotiCount(0);
        config.setMallCartCount(0);
        config.setLoginType(0);
        config.setUserRemindConfig(null);
        config.setModuleSwitch("");
        config.setModuleFlag("");
        config.setHasAdjustLargeFont(false);
        // With the flag false these two lists survive the logout.
        if(clearFarmData){
            config.setFarmDataList(null);
            config.setRelationshipList(null);
        }

        GesturePWDUtils.clearGestureData();
        config.setAdScreenLocalTime(0);
        config.setRepeatedBabysNeed2Merge(null);
        config.setRepeatedBabysNot2Merge(null);
        // Zero discards the time GetuiTokenSyncListener records after each successful token sync.
        config.setLastSyncGetuiTokenTime(0);
        config.setGetuiClientId(null);
        config.setSerAppInfo("");
        config.setSearchHotKeys(null);
        config.setForumSearchHotKeys(null);
        config.setArticleSearchHotKeys(null);
        config.setRecipeSearchHotKeys(null);
        config.setUserConfigGetTime(0);
        config.setNewDevice(true);
        config.setMallSaleTip(null);
        config.setMallSaleTipId(0);
        config.setEventFlagLocalTime(0);
        config.setEventFlagCloudTime(0);
        // Event and sale local times go back to -1, while their cloud times and the other times go
        // to 0.
        config.setEventLocalTime(-1);
        config.setEventCloudTime(0);
        config.setSaleLocalTime(-1);
        config.setSaleCloudTime(0);

        BTEngine.singleton().getAdScreenMgr().clean();
        BTEngine.singleton().resetAuthDone();
    }

}
