/*
 * Share setup that binds the share intent to a menu item. For an item without a submenu, it also
 * sets a chooser intent as the item's own intent.
 */
package unnamed;

import android.support.v4.app.ShareCompat.IntentBuilder;
import android.view.MenuItem;

public class ShareMenuActionProvider extends HtmlShareHelper {
	@Override
	public void configureShare(MenuItem item, IntentBuilder shareIntentBuilder) {
		ShareIntentBinder.bindShareIntent(item, shareIntentBuilder.getActivity(), shareIntentBuilder.getIntent());
		if (isLeaf(item)) {
			item.setIntent(shareIntentBuilder.createChooserIntent());
		}
	}

	boolean isLeaf(MenuItem item) {
		return !item.hasSubMenu();
	}
}
