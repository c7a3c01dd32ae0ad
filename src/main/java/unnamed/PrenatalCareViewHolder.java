package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's icon, label, sub-label and check views so they are looked up only once, plus a
 * selected flag that starts false.
 */
public class PrenatalCareViewHolder {
    public ImageView iconView;
    public TextView labelView;
    public ImageView checkView;
    public TextView subLabelView;
    public boolean selected;

    public PrenatalCareViewHolder() {
        selected = false;
    }
}
