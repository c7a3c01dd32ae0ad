/*
 * Turns a list row click on the main activity into an adapter item and passes it to the activity's
 * item click handler. Clicks are ignored while the adapter or the list view is missing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.bpgnt.PgntMainActivity;
import com.dw.btime.shopping.view.Common.Item;

public class MainItemClickListener implements AdapterView.OnItemClickListener {
    final PgntMainActivity page;

    public MainItemClickListener(PgntMainActivity activity) {
        page = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PgntMainActivity.getAdapter(page) != null && PgntMainActivity.getListView(page) != null) {
            // The click position counts header views, so they are subtracted first. With one
            // header, position 3 becomes adapter index 2, and a tap on the header gives -1 and is
            // dropped.
            position = position - PgntMainActivity.getListView(page).getHeaderViewsCount();
            if (position >= 0 && position < PgntMainActivity.getAdapter(page).getCount()) {
                Item item = (Item) PgntMainActivity.getAdapter(page).getItem(position);
                PgntMainActivity.handleItemClick(page, item);
            }
        }
    }
}
