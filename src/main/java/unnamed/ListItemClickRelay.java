/*
 * Forwards item clicks from an AdapterView to a ListFragment's onListItemClick, so the fragment's
 * list handling also runs for this view.
 */
package unnamed;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

// ============================================
// List Item Click Relay
// ============================================

public class ListItemClickRelay implements AdapterView.OnItemClickListener {
    final ListFragment fragment;

    public ListItemClickRelay(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View itemView, int position, long id) {
        // The cast requires the listener to be attached to a ListView; any other AdapterView
        // throws ClassCastException here.
        this.fragment.onListItemClick((ListView) parentView, itemView, position, id);
    }
}
