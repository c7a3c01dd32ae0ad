/*
 * Fills in and runs a search from a tapped hot-key suggestion. The suggestion's key becomes the
 * last keyword, is written into the input with the cursor at its end, and is searched. An empty
 * key clears the input instead of searching.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchSuggestItemListener implements AdapterView.OnItemClickListener {
    final TreasurySearchListActivity activity;

    public SearchSuggestItemListener(TreasurySearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // No adapter, or a null item at the position, ends the click.
        if (TreasurySearchListActivity.getHotKeyAdapter(activity) == null
                || TreasurySearchListActivity.getHotKeyAdapter(activity).getItem(pos) == null) {
            return;
        }
        LibSearchKey key = (LibSearchKey) TreasurySearchListActivity.getHotKeyAdapter(activity).getItem(pos);
        if (key != null) {
            TreasurySearchListActivity.setLastKeyword(activity, key.getKey());
            if (!TextUtils.isEmpty(TreasurySearchListActivity.getLastKeyword(activity))) {
                TreasurySearchListActivity.getSearchInput(activity).setText(TreasurySearchListActivity.getLastKeyword(activity));
                // The cursor goes after the last character, e.g. index 4 for a four-letter
                // keyword.
                TreasurySearchListActivity.getSearchInput(activity).setSelection(TreasurySearchListActivity.getLastKeyword(activity).length());
                TreasurySearchListActivity.searchKeyword(activity, TreasurySearchListActivity.getLastKeyword(activity));
            } else {
                // The stored last keyword stays empty or null here, and no search runs.
                TreasurySearchListActivity.getSearchInput(activity).setText("");
            }
        }
    }
}
