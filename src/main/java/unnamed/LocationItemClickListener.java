/*
 * Forwards list item clicks to LocationActivity.onItemClick with the same view, position and id.
 * It casts the source to ListView, so it may only be attached to a ListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.LocationActivity;

public class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationActivity activity;

    public LocationItemClickListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LocationActivity.onItemClick(this.activity, (ListView) adapterView, view, position, id);
    }
}
