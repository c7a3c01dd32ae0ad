/*
 * Row holder that caches the title TextView of one list row and is tagged onto the row view for
 * reuse.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class PrenatalCareViewHolder2 {
    final PgntPrenatalCustom custom;

    TextView textView;

    PrenatalCareViewHolder2(PgntPrenatalCustom custom) {
        this.custom = custom;
    }
}
