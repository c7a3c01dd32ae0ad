/*
 * Reapplies the activity's current location type by passing getLocType back into
 * selectLocationType when run.
 */
package unnamed;

import com.dw.btime.shopping.LocationActivity;

public class LocationRefreshRunnable implements Runnable {
    final LocationActivity activity;

    public LocationRefreshRunnable(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        LocationActivity.selectLocationType(this.activity, LocationActivity.getLocType(this.activity));
    }
}
