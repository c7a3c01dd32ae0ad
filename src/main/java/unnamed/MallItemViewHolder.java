/*
 * Plain holder for a row's text and icon views; both fields are public and are set by callers.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class MallItemViewHolder {
	public TextView text;
	public ImageView icon;
}
