/*
 * Caches the title, subtitle and left and right images of an inflated "more" row, so rebinding
 * skips findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class TextAndImageHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView leftImage;
    public ImageView rightImage;

    TextAndImageHolder() {}
}
