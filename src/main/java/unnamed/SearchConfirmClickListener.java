/*
 * Click handler for the search confirm button. When the screen's empty state is 1, it hides the
 * keyboard and closes the screen; otherwise it searches for the input's current text.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasurySearchListActivity;

public class SearchConfirmClickListener implements View.OnClickListener {
    final TreasurySearchListActivity activity;

    public SearchConfirmClickListener(TreasurySearchListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TreasurySearchListActivity.getEmptyState(activity) == 1) {
            TreasurySearchListActivity.hideKeyboardOf(activity, TreasurySearchListActivity.getSearchInput(activity));
            activity.finish();
        } else {
            // The keyword is saved before searching and the search reads it back, so both use the
            // same text, which may be empty.
            TreasurySearchListActivity.setLastKeyword(activity, TreasurySearchListActivity.getSearchInput(activity).getText().toString());
            TreasurySearchListActivity.searchKeyword(activity, TreasurySearchListActivity.getLastKeyword(activity));
        }
    }
}
