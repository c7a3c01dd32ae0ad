/*
 * Caches a play list row's title and duration views across recycling.
 */
package unnamed;

import android.widget.TextView;

public class PlayListViewHolder {
    TextView titleView;
    TextView durationView;

    PlayListViewHolder(){}
}
