/*
 * Click handler for the search confirm button that either closes the search activity or runs a
 * search, depending on the activity's input-empty state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchConfirmClickListener implements View.OnClickListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchConfirmClickListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        // State 1 makes the button a back action, and RESULT_OK is set only if the refresh flag is
        // raised; otherwise the caller gets the default result.
        if (ForumSearchListActivity.getInputEmptyState(searchActivity) == 1) {
            //ret
            if (ForumSearchListActivity.isRefreshing(searchActivity)) {
                searchActivity.setResult(Activity.RESULT_OK);
            }
            searchActivity.finish();
        } else {
            //检索
            ForumSearchListActivity.setKeyword(searchActivity, ForumSearchListActivity.getSearchInput(searchActivity).getText().toString());
            // The keyword was just stored from the input text, so this search and the later "more"
            // paging in the result click listener read the same keyword.
            ForumSearchListActivity.searchByTextFor(searchActivity, ForumSearchListActivity.getKeyword(searchActivity));
        }
    }
}
