/*
 * Caches the child views of one CouponActionBarAdapter row so they need not be looked up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class CouponViewHolder {
	public TextView titleView;
	public TextView descView;
	public TextView actionButton;
	public TextView priceView;
	public ImageView iconView;

	CouponViewHolder() {
	}
}
