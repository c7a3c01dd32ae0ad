/*
 * Converts a row click in RelativeSelectListActivity into a data index and passes it to
 * callOnItemClick together with the list, the row view and the id.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dw.btime.shopping.RelativeSelectListActivity;

public class RelativeSelectListItemClickListener  implements OnItemClickListener {

    RelativeSelectListActivity activity;

    public RelativeSelectListItemClickListener(final RelativeSelectListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Header rows are subtracted: with two headers, position 2 becomes index 0 and a header
        // tap gives a negative index.
        int index = (int) (position - RelativeSelectListActivity.getListView(this.activity).getHeaderViewsCount());
        RelativeSelectListActivity.callOnItemClick(this.activity, (ListView)parent, view, index, id);
    }

}
