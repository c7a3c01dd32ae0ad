/*
 * On a successful reply, stores the server's region flag in the engine config.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.commons.api.HostRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;

public class EngineHostListener implements CloudCommand.OnResponseListener {

    final BTEngine engine;

    public EngineHostListener(BTEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {
        if (code == 0) {
            HostRes res = (HostRes)data;
            // The config is left unchanged when there is no reply or the reply carries no flag.
            if (res != null && res.getIsChina() != null) {
                BTEngine.singleton().getConfig().setChina(res.getIsChina());
            }
        }
    }
}
