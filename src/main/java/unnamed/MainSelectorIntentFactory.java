/*
 * Wraps Intent.makeMainSelectorActivity, building a main-launcher intent whose selector uses the
 * given action and category.
 */
package unnamed;

import android.content.Intent;

class MainSelectorIntentFactory {
    public static android.content.Intent createMainSelectorIntent(java.lang.String s, java.lang.String s1) {
        return Intent.makeMainSelectorActivity(s, s1);
    }
}
