/*
 * Caches a list row's title and duration views so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

public class AlbumItemHolder {
    TextView titleView;
    TextView durationView;

    AlbumItemHolder() {
    }
}
