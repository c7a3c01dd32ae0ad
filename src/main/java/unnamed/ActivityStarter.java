/*
 * Forwards an intent array to the given context's startActivities in one static call.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class ActivityStarter {
    public static void startActivities(Context context, Intent[] intent) {
        context.startActivities(intent);
    }
}
