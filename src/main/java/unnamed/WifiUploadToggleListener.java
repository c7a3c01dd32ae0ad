/*
 * Saves the Wi-Fi-only upload switch in the engine config, then calls startUpload, and logs a WIFI
 * event with Switch set to on or off.
 */
package unnamed;

import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.view.ToggleButtonH;

import java.util.HashMap;

public class WifiUploadToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final Setting setting;

    public WifiUploadToggleListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onToggle(boolean on) {
        BTEngine.singleton().getConfig().setIsUploadInWifi(on);
        // Called after the config write, so startUpload runs with the new switch value already
        // stored.
        BTEngine.singleton().getActivityMgr().startUpload();

        String value = on ? "on" : "off";
        HashMap<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("Switch", value);
        Flurry.logEvent("WIFI", eventMap);
    }
}
