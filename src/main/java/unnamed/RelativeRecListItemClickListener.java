/*
 * Turns a row click in RelativeRecListActivity into an openPersonInfo call, with the position made
 * relative to the data items.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dw.btime.shopping.RelativeRecListActivity;

public class RelativeRecListItemClickListener implements OnItemClickListener {

    RelativeRecListActivity activity;

    public RelativeRecListItemClickListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Header rows are counted in position, so they are subtracted: with one header, position 1
        // becomes index 0, and tapping the header gives -1.
        int index = position - RelativeRecListActivity.getListView(this.activity).getHeaderViewsCount();
        RelativeRecListActivity.openPersonInfo(this.activity, (ListView) parent, view, index, id);
    }

}
