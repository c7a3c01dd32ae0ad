/*
 * Routes a row click in the play list to the action bar's handleItemClick. It passes the action
 * bar's own list view instead of the parent that the adapter view supplied.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.view.TreasuryPlayListActionBar;

public class PlayListItemClickListener implements AdapterView.OnItemClickListener{
    final TreasuryPlayListActionBar actionBar;

    public PlayListItemClickListener(TreasuryPlayListActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TreasuryPlayListActionBar.handleItemClick(this.actionBar, TreasuryPlayListActionBar.getListView(this.actionBar), view, position, id);
    }
}
