/*
 * Forwards list item clicks to the news activity's click handling.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.LitNewsActivity;

public class LitNewsItemClickListener implements AdapterView.OnItemClickListener {
    final LitNewsActivity activity;

    public LitNewsItemClickListener(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The cast requires this listener to be set on a ListView; any other AdapterView throws
        // ClassCastException.
        LitNewsActivity.handleListItemClick(activity, (ListView) adapterView, view, i, l);
    }
}
