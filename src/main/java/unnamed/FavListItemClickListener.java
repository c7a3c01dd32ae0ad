/*
 * Passes list clicks on to the favourites activity with positions counted from the first data
 * item.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.treasury.TreasuryFavListActivity;

public class FavListItemClickListener implements AdapterView.OnItemClickListener {
    final TreasuryFavListActivity activity;

    public FavListItemClickListener(TreasuryFavListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// The header count is subtracted to turn a list position into an item index. With 1
		// header, position 3 becomes item 2, and a header tap becomes a negative index.
		activity.onListItemClick((ListView) adapterView, v, position-activity.mListView.getHeaderViewsCount(), id, true);
	}
}
