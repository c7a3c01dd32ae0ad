/*
 * Switching off adds reminder item "7" to UserRemindConfig's off-items list, creating what is
 * missing. Switching on removes the first "7" from that list. After either change, the config is
 * stored in Config and handed to the engine so both hold the same object.
 */
package unnamed;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

import java.util.ArrayList;

public class RemindItem7ToggleListener implements ToggleButtonH.OnToggleChangeListener {

    final AlertAndNotify alertAndNotify;

    public RemindItem7ToggleListener(AlertAndNotify alert, Config conf){
        alertAndNotify = alert;
        config = conf;
    }

    private final Config config;
    @Override
    public void onToggle(boolean on) {
        UserRemindConfig userremind = config.getUserRemindConfig();
        if(!on) {
            if(userremind == null) {
                userremind = new UserRemindConfig();
            }
            ArrayList<String> offItems = userremind.getOffItems();
            if(offItems == null) {
                offItems = new ArrayList<String>();
                userremind.setOffItems(offItems);
            }
            // Appended even when "7" is already listed. Two off toggles give two entries, and a
            // single on toggle then leaves one behind.
            offItems.add("7");
        }else {
            if(userremind != null && userremind.getOffItems() != null) {
                ArrayList<String> offItems = userremind.getOffItems();
                for (int i = 0; i < offItems.size(); i++) {
                    String item = offItems.get(i);
                    if("7".equals(item)) {
                        offItems.remove(i);
                        break;
                    }
                }
            }
        }
        // Executed on both paths. If no config existed when switching on, null is stored and sent.
        config.setUserRemindConfig(userremind);
        BTEngine.singleton().setUserRemindConfig(userremind);
    }
}
