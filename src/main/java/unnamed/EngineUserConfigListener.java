/*
 * Records in the engine config whether the user-config request succeeded.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;

public class EngineUserConfigListener implements CloudCommand.OnResponseListener {

    final BTEngine engine;

    public EngineUserConfigListener(BTEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        Config c = BTEngine.singleton().getConfig();
        // Any code other than 0 stores false, so a failed request clears an earlier true.
        if (code == 0) {
            c.setUserConfigSetState(true);
        } else {
            c.setUserConfigSetState(false);
        }
    }

}
