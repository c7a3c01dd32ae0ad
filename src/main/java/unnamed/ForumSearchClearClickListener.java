/*
 * Click handler that empties the search activity's input field whenever the bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchClearClickListener implements View.OnClickListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchClearClickListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onClick(View v) {
        ForumSearchListActivity.getSearchInput(searchActivity).setText("");
    }
}
