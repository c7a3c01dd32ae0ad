/*
 * Forwards list item clicks to the activity's onListItemClick; the cast requires the listener to
 * be attached to a ListView, or a ClassCastException is thrown.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.SelectBabyBaseActivity;

public class SelectBabyBaseItemClickListener implements AdapterView.OnItemClickListener {
    final SelectBabyBaseActivity activity;

    public SelectBabyBaseItemClickListener(SelectBabyBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onListItemClick((ListView) parent, view, position, id);
    }
}
