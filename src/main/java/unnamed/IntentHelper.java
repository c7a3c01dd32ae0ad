/*
 * Static wrappers over Intent.makeMainActivity and Intent.makeRestartActivityTask. The second also
 * starts a new task and clears any existing one.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

class IntentHelper {
    public static Intent makeMainActivityIntent(ComponentName cname) {
        return Intent.makeMainActivity(cname);
    }
    public static Intent makeRestartActivityTaskIntent(ComponentName cname) {
        return Intent.makeRestartActivityTask(cname);
    }
}
