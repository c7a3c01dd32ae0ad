/*
 * Loads the user remind config as a separate thread. When the config's set-state is false, it
 * copies the stored remind config into the engine, skipping a null one; otherwise it asks the
 * engine for the config. It then clears the activity's remind thread reference.
 */
package unnamed;

import com.bravero.webser.remind.api.UserRemindConfig;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.Config;

/**
 * Thread that loads the user remind config.
 */
public class UserRemindThread extends Thread {
    final MainTabActivity activity;

    public UserRemindThread(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Config config = BTEngine.singleton().getConfig();
        if (!config.getUserConfigSetState()) {
            UserRemindConfig config1 = config.getUserRemindConfig();
            if (config1 != null) {
                BTEngine.singleton().setUserRemindConfig(config1);
            }
        } else {
            BTEngine.singleton().getUserRemindConfig(false);
        }
        // This runs after either branch, so the reference is cleared once the work is done.
        MainTabActivity.setRemindThread(activity, null);
    }
}
