/*
 * Forwards list item clicks to the message activity with header rows subtracted from the position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.MsgActivity;

public class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MsgActivity activity;

    public MsgItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header view, tapping row 3 passes 2; tapping the header itself passes
        // -1.
        MsgActivity.accessListItemClick(activity, (ListView) parent, view, position - activity.mListView.getHeaderViewsCount(), id);
    }
}
