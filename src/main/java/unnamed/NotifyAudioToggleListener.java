/*
 * Stores each new on or off state of the audio switch in the shared Config through
 * setNotifyAudioOn. It has no other side effect.
 */
package unnamed;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

public class NotifyAudioToggleListener implements ToggleButtonH.OnToggleChangeListener {

    final AlertAndNotify alertAndNotify;

    public NotifyAudioToggleListener(AlertAndNotify alert, Config conf){
        alertAndNotify = alert;
        config = conf;
    }

    private final Config config;

    @Override
    public void onToggle(boolean on) {
        config.setNotifyAudioOn(on);
    }
}
