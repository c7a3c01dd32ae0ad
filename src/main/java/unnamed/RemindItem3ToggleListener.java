/*
 * Keeps remind item 3's switch in step with the remind config's off list. Off appends "3",
 * creating the config and list when absent; on removes the first "3" found. The config goes to
 * Config and the engine before a broadcast announces the change.
 */
package unnamed;

import android.content.Intent;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.SettingParentingActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

import java.util.ArrayList;

public class RemindItem3ToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final SettingParentingActivity activity;
    private final Config config;

    public RemindItem3ToggleListener(SettingParentingActivity activity, Config config) {
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void onToggle(boolean on) {
        UserRemindConfig userRemindConfig = config.getUserRemindConfig();
        if (!on) {
            if (userRemindConfig == null) {
                userRemindConfig = new UserRemindConfig();
            }
            ArrayList<String> offItems = userRemindConfig.getOffItems();
            if (offItems == null) {
                offItems = new ArrayList<String>();
                userRemindConfig.setOffItems(offItems);
            }
            // Appended without checking for an existing "3", so duplicates can build up and need
            // one on toggle each to clear.
            offItems.add("3");
        } else {
            if (userRemindConfig != null && userRemindConfig.getOffItems() != null) {
                ArrayList<String> offItems = userRemindConfig.getOffItems();
                for (int i = 0; i < offItems.size(); i++) {
                    if ("3".equals(offItems.get(i))) {
                        offItems.remove(i);
                        break;
                    }
                }
            }
        }
        // If the switch is turned on while no config exists, null is stored in both places.
        config.setUserRemindConfig(userRemindConfig);
        BTEngine.singleton().setUserRemindConfig(userRemindConfig);

        // Broadcast only after both writes, so any receiver reading the config sees the new off
        // list.
        activity.sendBroadcast(new Intent("action_alert_notify_changed"));
    }
}
