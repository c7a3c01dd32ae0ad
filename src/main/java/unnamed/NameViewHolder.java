/*
 * Holds the name TextView of one history row and is stored as that row's tag, so the adapter can
 * reuse recycled rows.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.FirstTimeInput;

public class NameViewHolder {
    final FirstTimeInput activity;
    TextView nameView;

    NameViewHolder(FirstTimeInput firstTimeInput) {
        this.activity = firstTimeInput;
    }
}
