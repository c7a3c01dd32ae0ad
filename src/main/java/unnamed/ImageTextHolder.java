/*
 * Caches the image view and title text view of one row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder {
    public ImageView image;
    public TextView title;
}
