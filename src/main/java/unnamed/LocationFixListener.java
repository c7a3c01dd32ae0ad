/*
 * Handles a location fix in five steps: it stores the coordinates, records the fix through the
 * location manager, and decides whether the current position counts as available. It then swaps in
 * a saved photo or activity location, depending on the location type, and starts reverse
 * geocoding. A null fix is ignored. Availability depends on the distance from the fix to those
 * saved locations, with 1000.0 as the threshold.
 */
package unnamed;

import android.location.Location;

import com.dw.btime.shopping.LocationActivity;
import com.dw.btime.shopping.media.LocationManager.LocListener;
import com.dw.btime.shopping.util.Utils;

public class LocationFixListener implements LocListener {
    final LocationActivity activity;

    public LocationFixListener(LocationActivity activity2) {
        this.activity = activity2;
    }

    public void onLocation(Location l) {
        if (l != null) {
            LocationActivity.setLatitude(this.activity, l.getLatitude());
            LocationActivity.setLongitude(this.activity, l.getLongitude());
            if (LocationActivity.getLocationManager(this.activity) != null) {
                LocationActivity.getLocationManager(this.activity).recordLocation(false);
            }
            // The flag is reset before the distance checks, so each fix decides afresh. A photo
            // location 1500 away sets it true, and an activity location 400 away then turns it
            // back to false. With no photo location, an activity location 1200 away sets it true.
            LocationActivity.setCurrentAvailable(this.activity, false);
            if (LocationActivity.getPhotoLocation(this.activity) != null) {
                double distance = Utils.getDistance(LocationActivity.getPhotoLocation(this.activity).latitude, LocationActivity.getPhotoLocation(this.activity).longitude, LocationActivity.getLatitude(this.activity), LocationActivity.getLongitude(this.activity));
                if (distance >= 1000.0d) {
                    LocationActivity.setCurrentAvailable(this.activity, true);
                }
            }
            if (LocationActivity.getActivityLocation(this.activity) != null) {
                double adistance = Utils.getDistance(LocationActivity.getActivityLocation(this.activity).latitude, LocationActivity.getActivityLocation(this.activity).longitude, LocationActivity.getLatitude(this.activity), LocationActivity.getLongitude(this.activity));
                if (LocationActivity.getPhotoLocation(this.activity) != null) {
                    if (LocationActivity.isCurrentAvailable(this.activity) && adistance < 1000.0d) {
                        LocationActivity.setCurrentAvailable(this.activity, false);
                    }
                } else if (adistance >= 1000.0d) {
                    LocationActivity.setCurrentAvailable(this.activity, true);
                }
            }
            // The overwrite comes after the distance checks, so they still measure from the real
            // fix. Type 3 uses the activity location, type 2 uses the photo location, and any
            // other type keeps the fix.
            if (LocationActivity.getLocType(this.activity) == 3) {
                LocationActivity.setLatitude(this.activity, LocationActivity.getActivityLocation(this.activity).latitude);
                LocationActivity.setLongitude(this.activity, LocationActivity.getActivityLocation(this.activity).longitude);
            } else if (LocationActivity.getLocType(this.activity) == 2) {
                LocationActivity.setLatitude(this.activity, LocationActivity.getPhotoLocation(this.activity).latitude);
                LocationActivity.setLongitude(this.activity, LocationActivity.getPhotoLocation(this.activity).longitude);
            }
            LocationActivity.reverseGeocode(this.activity);
        }
    }
}
