/*
 * Forwards each list item click to LocationBaseView.dispatchItemClick along with the view this
 * listener was built for; the cast requires the adapter view to be a ListView.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dw.btime.shopping.view.LocationBaseView;

public class LocationItemClickListener2 implements AdapterView.OnItemClickListener {
    final LocationBaseView view;

    public LocationItemClickListener2(LocationBaseView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View convertView, int position, long id) {
        LocationBaseView.dispatchItemClick(view, (ListView) adapterView, convertView, position, id);
    }
}
