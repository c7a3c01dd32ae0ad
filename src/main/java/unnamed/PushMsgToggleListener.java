/*
 * Handles the push-message switch in three steps. It saves the new state in Config, starts or
 * stops the engine's push service to match, and then has AlertAndNotify show or hide its
 * remind-related views by the same flag.
 */
package unnamed;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

public class PushMsgToggleListener implements ToggleButtonH.OnToggleChangeListener {

    final AlertAndNotify alertAndNotify;

    public PushMsgToggleListener(AlertAndNotify alert, Config conf){
        alertAndNotify = alert;
        config = conf;
    }

    private final Config config;

    @Override
    public void onToggle(boolean on) {
        config.setNofiMsgOn(on);
        if(on) {
            BTEngine.singleton().openGetuiPushService(false, true);
        }else {
            BTEngine.singleton().closeGetuiPushService();
        }
        AlertAndNotify.applyRemindVisibility(alertAndNotify, on);
    }
}
