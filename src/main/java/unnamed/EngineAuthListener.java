/*
 * Applies a successful sign-in reply to the engine. It marks sign-in as done, stores the token,
 * the user (when present), the OS release and the new-device flag in the config. It then asks for
 * file config, client config and host country. The engine's auth result is set to 0 on every code.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import com.bravero.webser.auth.api.AuthRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.util.ImageUrlUtil;

public class EngineAuthListener implements CloudCommand.OnResponseListener {

    final BTEngine engine;

    public EngineAuthListener(BTEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        if (code == 0) {
            AuthRes res = (AuthRes)data;
            // A success reply without a body skips the config writes but still runs the three
            // follow-up requests below.
            if (res != null) {
                engine.setAuthDone(true);
                String token = res.getToken();
                Config config = engine.getConfig();
                config.setToken(token);
                if (res.getUserData() != null) {
                    config.setUser(res.getUserData());
                }
                config.setOSReleaseVersion(Build.VERSION.RELEASE);
                config.setNewDevice(res.isNewDevice());
            }
            // These follow-ups run only after a successful reply, once the token has been stored.
            ImageUrlUtil.getFileConfig();
            BTEngine.singleton().getCommonMgr().refreshGetClientConfig();
            BTEngine.singleton().judgeHostCountry();
        }
        // Runs for failure too, so the result is set to 0 whatever code came back.
        BTEngine.setAuthResult(engine, 0);
    }
}
