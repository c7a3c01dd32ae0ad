/*
 * After a successful version request, stores the device's OS release string in the engine config.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;

public class EngineVersionListener implements CloudCommand.OnResponseListener {

    final BTEngine engine;

    public EngineVersionListener(BTEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(int id, int code, Object data) {
        // Only code 0 updates the stored release; afterResponse does nothing.
        if (code == 0) {
            BTEngine.singleton().getConfig().setOSReleaseVersion(Build.VERSION.RELEASE);
        }
    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle param) {

    }
}
