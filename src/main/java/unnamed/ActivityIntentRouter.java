/*
 * Builds component intents by handing the source and component strings unchanged to
 * MainSelectorIntentFactory.createMainSelectorIntent.
 */
package unnamed;

import android.content.Intent;

public class ActivityIntentRouter extends ComponentIntentProvider {
    @Override
    public Intent createIntent(String from, String component) {
        return MainSelectorIntentFactory.createMainSelectorIntent(from, component);
    }

}
