/*
 * Click handler for the list's trailing "more" row; each click calls LocationActivity.loadNextPage
 * with the owning adapter's activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.LocationActivity;

class LocationMoreClickListener implements View.OnClickListener {
    final LocationListAdapter owner;

    LocationMoreClickListener(LocationListAdapter locationListAdapter) {
        this.owner = locationListAdapter;
    }

    public void onClick(View v) {
        LocationActivity.loadNextPage(this.owner.activity);
    }
}
