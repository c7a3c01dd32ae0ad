/*
 * Caches a row's title and up to two image views. The adapter fills firstImage or secondImage
 * depending on row type.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {
    public TextView titleView;
    public ImageView firstImage;
    public ImageView secondImage;

    ItemViewHolder() {}
}
