/*
 * Caches a text row's two text views so recycled rows skip lookups.
 */
package unnamed;

import android.widget.TextView;

public class MallApplySaleTextHolder {
    public TextView titleView;
    public TextView subtitleView;

    MallApplySaleTextHolder() {
    }
}
