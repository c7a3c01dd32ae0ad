/*
 * Builds a PendingIntent that launches a whole stack of activities, with extra launch flags added
 * to the first intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilderHoneycomb;

public class TaskStackPendingIntentProvider implements PendingIntentProvider {
    @Override
    public PendingIntent createPendingIntent(Context context, Intent[] intents, int requestCode, int flag, Bundle options) {
        // The flagged copy replaces element 0 of the caller's array. The original intent object
        // itself is not modified.
        intents[0] = new Intent(intents[0]).addFlags(268484608);
        return TaskStackBuilderHoneycomb.getActivitiesPendingIntent(context, requestCode, intents, flag);
    }
}
