/*
 * Click handler that empties the treasury search screen's input field by setting its text to an
 * empty string.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchClearClickListener2 implements View.OnClickListener {
    final TreasurySearchListActivity activity;

    public SearchClearClickListener2(TreasurySearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TreasurySearchListActivity.getSearchInput(activity).setText("");
    }
}
