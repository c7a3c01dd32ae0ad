/*
 * Applies the reply to the user reminder-config request. On success it records the fetch time and,
 * if the reply belongs to the signed-in user, stores that user's reminder config.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.bravero.webser.remind.api.UserRemindConfigRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;

public class EngineUserRemindListener implements CloudCommand.OnResponseListener {

    final BTEngine engine;

    public EngineUserRemindListener(BTEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        if (code == 0) {
            Config c = BTEngine.singleton().getConfig();
            // The fetch time is recorded on every success, even when the reply is skipped below
            // for a different or missing user id.
            c.setUserConfigGetTime(System.currentTimeMillis());
            UserRemindConfigRes res = (UserRemindConfigRes) data;
            if (res != null && res.getUID() != null &&
                    res.getUID() == BTEngine.singleton().getUserMgr().getUID()) {
                UserRemindConfig config = res.getConfig();
                // A reply for the current user with no config stores a newly constructed config
                // instead of leaving the old one.
                if (config == null) {
                    config = new UserRemindConfig();
                }
                c.setUserRemindConfig(config);
            }
        }
    }
}
