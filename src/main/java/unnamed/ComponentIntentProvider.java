/*
 * Supplies intents for a component name by delegating to IntentHelper: a main-activity intent for
 * the component and a restart-task intent for its task.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public class ComponentIntentProvider extends ComponentIntentBase {
    @Override
    public Intent getComponentIntent(ComponentName name) {
        return IntentHelper.makeMainActivityIntent(name);
    }

    @Override
    public Intent getComponentTaskIntent(ComponentName name) {
        return IntentHelper.makeRestartActivityTaskIntent(name);
    }
}
