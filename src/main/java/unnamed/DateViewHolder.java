/*
 * Holder tag that caches the TextView of one date row so the row can be reused.
 */
package unnamed;

import android.widget.TextView;

public class DateViewHolder {
	public TextView textView;

	DateViewHolder() {
	}
}
