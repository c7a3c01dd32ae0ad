package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.dw.btime.shopping.media.LocationManager;

/**
 * Keeps the latest fix from one location provider and forwards each accepted fix to the
 * LocationManager's location listener. A fix at exactly latitude 0 and longitude 0 is dropped.
 * getLocation returns null until a fix arrives, and again after the provider is disabled or
 * reports out-of-service or temporarily unavailable. For the "gps" provider, the on-screen GPS
 * indicator is switched on or off, but only while the manager is recording.
 */
public class GpsLocationListener implements LocationListener{
    final LocationManager locationManager;

    String provider;
    boolean hasLocation;
    Location lastLocation;

    public GpsLocationListener(LocationManager locationManager, String provider) {
        this.locationManager = locationManager;
        hasLocation = false;
        this.provider = provider;
        // Allocated once; each accepted fix is copied in with set(), so the caller's Location
        // object is never kept.
        lastLocation = new Location(this.provider);
    }

    public void onLocationChanged(Location location) {
        // Only the exact point (0, 0) is rejected: a fix of (0.0, 12.3) passes because one
        // coordinate is non-zero.
        if (location.getLatitude() != 0.0f || location.getLongitude() != 0.0f) {
            if(null != LocationManager.getListener(locationManager) && LocationManager.isRecording(locationManager) &&
                    "gps".equals(provider)){
                LocationManager.getListener(locationManager).showGpsOnScreenIndicator(true);
            }
            if (!hasLocation) {
                Log.d("LocationManager", "Got first location.");
            }
            if(null != LocationManager.getLocListener(locationManager)){
                LocationManager.getLocListener(locationManager).onLocation(location);
            }
            // The copy happens after the listener call, so the listener sees the new fix before
            // getLocation returns it.
            lastLocation.set(location);
            hasLocation = true;
        }
    }

    public void onProviderDisabled(String provider) {
        // After this, getLocation gives null until a new fix arrives; the stored coordinates are
        // not cleared.
        hasLocation = false;
    }

    public void onProviderEnabled(String provider) {
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                // Both unavailable states invalidate the fix. AVAILABLE leaves hasLocation
                // unchanged, so a fix must arrive before getLocation returns non-null again.
                hasLocation = false;
                if(null != LocationManager.getListener(locationManager) && LocationManager.isRecording(locationManager) &&
                        "gps".equals(provider)){
                    LocationManager.getListener(locationManager).showGpsOnScreenIndicator(false);
                }
                break;
            case LocationProvider.AVAILABLE:
                break;
        }
    }

    public Location getLocation(){
        if(!hasLocation){
            return null;
        }
        // Returns the internal object, which later fixes overwrite in place.
        return lastLocation;
    }
}
