/*
 * Reports no menu item as a leaf and passes share text through HtmlEscaper.escape.
 */
package unnamed;

import android.view.MenuItem;

public class SearchMenuHandler extends ShareMenuActionProvider {

	@Override
	boolean isLeaf(MenuItem item) {
		return false;
	}

	@Override
	public String toShareText(CharSequence text) {
		return HtmlEscaper.escape(text);
	}

}
