/*
 * Item click handler that subtracts the list's header view count from the clicked position before
 * passing it to the screen. With one header, a click at position 1 arrives as index 0, the first
 * data row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;

public class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final PgntPrenatalCustom custom;

    public SearchResultItemClickListener(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PgntPrenatalCustom.onListItemClick(custom, (ListView)parent, view, position - PgntPrenatalCustom.getListView(custom).getHeaderViewsCount(), id);
    }
}
