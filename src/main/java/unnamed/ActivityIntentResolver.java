/*
 * Resolves, checks and applies an Activity's Intent, and resolves an ActivityInfo's name, by
 * delegating to ActivityIntentHelper. Whenever the helper yields null for an Intent or a name, the
 * base class's behavior is used instead.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

public class ActivityIntentResolver extends ActivityIntentResolverBase {
    @Override
    public Intent resolveIntent(Activity activity) {
        Intent intent = ActivityIntentHelper.resolveIntent(activity);
        // A null from the helper means it offers no Intent for this activity, so the inherited
        // resolution supplies one instead.
        if (intent == null) {
            intent = getDefaultIntent(activity);
        }
        return intent;
    }

    Intent getDefaultIntent(Activity activity) {
        return super.resolveIntent(activity);
    }

    @Override
    public boolean checkIntent(Activity activity, Intent intent) {
        return ActivityIntentHelper.checkIntent(activity, intent);
    }

    @Override
    public void applyIntent(Activity activity, Intent intent) {
        ActivityIntentHelper.applyIntent(activity, intent);
    }

    @Override
    public String resolveName(Context context, ActivityInfo activityInfo) {
        String resolve = ActivityIntentHelper.resolveName(activityInfo);
        if (resolve == null) {
            resolve = super.resolveName(context, activityInfo);
        }
        return resolve;
    }
}
