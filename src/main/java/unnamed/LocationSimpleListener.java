/*
 * Plain location callback that stores the fix's coordinates, records the fix through the
 * activity's location manager and starts reverse geocoding, with no availability or location-type
 * handling. It expects a non-null fix and an existing location manager.
 */
package unnamed;

import android.location.Location;

import com.dw.btime.shopping.LocationActivity;
import com.dw.btime.shopping.media.LocationManager.LocListener;

public class LocationSimpleListener implements LocListener {
    final LocationActivity activity;

    public LocationSimpleListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onLocation(Location l) {
        LocationActivity.setLatitude(this.activity, l.getLatitude());
        LocationActivity.setLongitude(this.activity, l.getLongitude());
        LocationActivity.getLocationManager(this.activity).recordLocation(false);
        LocationActivity.reverseGeocode(this.activity);
    }
}
