/*
 * Hands a whole array of intents, plus an options bundle, straight to the given context's
 * startActivities.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {
    public static void startActivities(Context context, Intent[] intents, Bundle bundle) {
        context.startActivities(intents, bundle);
    }
}
