/*
 * Per-row holder for SearchKeyAdapter that caches the key TextView, so recycled rows skip
 * findViewById.
 */
package unnamed;

import android.widget.TextView;

import com.dw.btime.shopping.FavoNewsSearchListActivity;

public class SearchKeyViewHolder {
    TextView keyText;
    final FavoNewsSearchListActivity activity;

    SearchKeyViewHolder(FavoNewsSearchListActivity activity) {
        this.activity = activity;
    }
}
