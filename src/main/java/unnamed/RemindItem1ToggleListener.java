/*
 * Keeps remind item 1's switch in step with the user's remind config, which lists disabled items
 * by string id. Switching off adds "1", creating the config and its list when missing; switching
 * on removes one "1". The result is written to Config and to the engine.
 */
package unnamed;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.SettingParentingActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.view.ToggleButtonH;

import java.util.ArrayList;

public class RemindItem1ToggleListener implements ToggleButtonH.OnToggleChangeListener {
    final SettingParentingActivity activity;
    private final Config config;

    public RemindItem1ToggleListener(SettingParentingActivity activity, Config config) {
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
            // The add has no duplicate check, so switching off twice leaves two "1" entries, and a
            // later switch on removes only the first.
            offItems.add("1");
        } else {
            if (userRemindConfig != null && userRemindConfig.getOffItems() != null) {
                ArrayList<String> offItems = userRemindConfig.getOffItems();
                for (int i = 0; i < offItems.size(); i++) {
                    if ("1".equals(offItems.get(i))) {
                        offItems.remove(i);
                        break;
                    }
                }
            }
        }
        // Switching on with no stored config writes null back to both places.
        config.setUserRemindConfig(userRemindConfig);
        BTEngine.singleton().setUserRemindConfig(userRemindConfig);
    }
}
