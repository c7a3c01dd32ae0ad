/*
 * Receives location updates for the current-location view: it stores latitude and longitude on the
 * view, asks the location manager to record the location when one exists, and then starts the
 * view's address lookup. Null locations are ignored.
 */
package unnamed;

import android.location.Location;

import com.dw.btime.shopping.media.LocationManager;
import com.dw.btime.shopping.view.LocationCurrentView;

public class LocationChangeListener
    implements LocationManager.LocListener
{

    final LocationCurrentView locationView;

    public LocationChangeListener(LocationCurrentView locationcurrentview)
    {
        super();
        locationView = locationcurrentview;
    }

    @Override
    public void onLocation(Location location)
    {
        if (location != null)
        {
            locationView.mLatitude = location.getLatitude();
            locationView.mLongitude = location.getLongitude();
            if (LocationCurrentView.getLocationManager(locationView) != null)
                LocationCurrentView.getLocationManager(locationView).recordLocation(false);
            locationView.getLocationAddress();
        }
    }
}
