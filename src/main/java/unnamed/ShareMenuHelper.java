/*
 * Declares two operations: attaching a share intent builder to a menu item, and turning a title
 * into share text.
 */
package unnamed;

import android.support.v4.app.ShareCompat;
import android.support.v4.app.ShareCompat.IntentBuilder;
import android.view.MenuItem;

public interface ShareMenuHelper {

    void configureShare(MenuItem item, ShareCompat.IntentBuilder intentBuilder);

    String toShareText(CharSequence title);

}
