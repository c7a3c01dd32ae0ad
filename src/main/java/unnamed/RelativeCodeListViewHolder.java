/*
 * Per-row holder for RelativeCodeListAdapter that keeps the label and divider views, found once at
 * inflation and stored as the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.dw.btime.shopping.RelativeCodeList;

public class RelativeCodeListViewHolder {
    TextView label;
    View divider;
    final RelativeCodeList relativeCodeList;

    RelativeCodeListViewHolder(RelativeCodeList list) {
        relativeCodeList = list;
    }
}
