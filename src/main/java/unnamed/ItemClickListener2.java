/*
 * Adapts taps on the parent-assist task list to the activity by passing the adjusted position to
 * ParentAstTaskListActivity.accessOnItemClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.parentassist.ParentAstTaskListActivity;

/**
 * Row taps on the parent-assist task list. The list has a header view, so the position is turned
 * into an adapter position before it is handed on; taps on the header itself are ignored.
 */
public class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final ParentAstTaskListActivity activity;

    public ItemClickListener2(ParentAstTaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        // Example: with one header, a tap on list position 3 is passed on as 2. Position 0 is the
        // header, gives -1 and is dropped.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            ParentAstTaskListActivity.accessOnItemClick(activity, listView, view, pos, id);
        }
    }
}
