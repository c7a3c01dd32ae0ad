/*
 * Stores each new on or off state of the vibrate switch in the shared Config through
 * setNotifyVibrateOn. Nothing else happens on a toggle.
 */
package unnamed;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

public class NotifyVibrateToggleListener implements ToggleButtonH.OnToggleChangeListener {

    final AlertAndNotify alertAndNotify;

    public NotifyVibrateToggleListener(AlertAndNotify alert, Config conf){
        alertAndNotify = alert;
        config = conf;
    }

    private final Config config;
    @Override
    public void onToggle(boolean on) {
        config.setNotifyVibrateOn(on);
    }
}
