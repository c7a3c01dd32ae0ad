/*
 * Holds the title, divider and hint views of one guardian row, so a recycled row skips its view
 * lookups.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.GuardianList;

public class GuardianItemHolder {
    final GuardianList guardianList;
    TextView titleView;
    View divider;
    TextView hintView;

    GuardianItemHolder(final GuardianList list) {
        this.guardianList = list;
    }
}
