/*
 * Item click handler for the hot-key list: it reads the tapped LibSearchKey from the activity's
 * hot-key adapter and stores its key as the current keyword. It then puts the key into the search
 * input with the cursor at the end and starts a search.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.bravero.webser.library.api.LibSearchKey;
import com.dw.btime.shopping.forum.ForumSearchListActivity;

public class ForumSearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final ForumSearchListActivity searchActivity;

    public ForumSearchHistoryItemClickListener(ForumSearchListActivity searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Returns early when there is no adapter or no item at this position; the adapter is
        // looked up again on each access.
        if (ForumSearchListActivity.getHotKeyAdapter(searchActivity) == null
                || ForumSearchListActivity.getHotKeyAdapter(searchActivity).getItem(position) == null) {
            return;
        }

        LibSearchKey item
                = (LibSearchKey) ForumSearchListActivity.getHotKeyAdapter(searchActivity).getItem(position);
        if (item != null) {
            ForumSearchListActivity.setKeyword(searchActivity, item.getKey());
            // An empty or null key clears the input instead of searching, but that empty keyword
            // has already been stored on the activity.
            if (!TextUtils.isEmpty(ForumSearchListActivity.getKeyword(searchActivity))) {
                ForumSearchListActivity.getSearchInput(searchActivity).setText(ForumSearchListActivity.getKeyword(searchActivity));
                // Setting the selection to the key's length places the cursor just after the
                // inserted text.
                ForumSearchListActivity.getSearchInput(searchActivity).setSelection(ForumSearchListActivity.getKeyword(searchActivity).length());
                ForumSearchListActivity.searchByTextFor(searchActivity, ForumSearchListActivity.getKeyword(searchActivity));
            } else {
                ForumSearchListActivity.getSearchInput(searchActivity).setText("");
            }
        }
    }

}
