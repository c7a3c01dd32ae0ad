/*
 * Attaches a share intent to a menu item. It reuses the item's ShareActionProvider when it already
 * has one, and otherwise creates one for the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.widget.ShareActionProvider;

/**
 * Binds a share intent to a menu item through a ShareActionProvider.
 */
class ShareIntentBinder {
    public static void bindShareIntent(MenuItem shareItem, Activity activity, Intent shareIntent) {

        ShareActionProvider provider;
        final ActionProvider itemProvider = shareItem.getActionProvider();
        // Any other kind of provider, or none, is replaced by a new ShareActionProvider.
        if (!(itemProvider instanceof ShareActionProvider)) {
            provider = new ShareActionProvider(activity);
        } else {
            provider = (ShareActionProvider) itemProvider;
        }
        // The history file name includes the activity's class name, so each screen class keeps its
        // own share history.
        provider.setShareHistoryFileName(".sharecompat_" + activity.getClass().getName());
        provider.setShareIntent(shareIntent);
        shareItem.setActionProvider(provider);
    }
}
